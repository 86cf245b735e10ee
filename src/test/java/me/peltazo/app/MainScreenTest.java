/*
 * Checks Main's tab bar and its update prompt under Robolectric with the test server. The first
 * test checks that the first tab shows a bitmap icon and that clicking tabs moves the view pager.
 * It also checks that a message from a second account makes the third tab's badge visible, and
 * that Back does not finish Main. The second test offers a forced update before launch and looks
 * for its text in the latest dialog. It resets the offer in a finally block so that later tests
 * see none.
 */
package me.peltazo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import java.util.List;
import me.peltazo.app.db.model.DbAccount;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

/** C1 the main tabs, the unread badge and Back; A3 the update check when Main opens. */
@RunWith(AppTestRunner.class)
public class MainScreenTest {

    @Before
    public void newRun() {
        Screens.newRun();
    }

    @Test
    public void tabsSwitchTheBadgeShowsUnreadAndBackKeepsTheApp() throws Exception {
        DbAccount account = Screens.signIn("google:c1-user", "C1 User");
        Activity main = Screens.next(Screens.launch());
        RecyclerView tabs = main.findViewById(R.id.recycler_view);
        ViewPager2 pages = main.findViewById(R.id.view_pager);
        // Tab holders are bound lazily, so the test waits for the last position it uses before
        // reading any of them.
        Screens.waitUntil(() -> tabs.findViewHolderForAdapterPosition(3) != null, 5_000);
        // The tab item's second child is read as its icon and must hold a bitmap.
        assertTrue(((ImageView) ((ViewGroup) tabs.findViewHolderForAdapterPosition(0).itemView).getChildAt(1))
                .getDrawable() instanceof BitmapDrawable);

        tabs.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertEquals(3, pages.getCurrentItem());
        tabs.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(2, pages.getCurrentItem());

        // The item's third child is the badge; it starts hidden because no message has arrived
        // yet.
        View badge = ((ViewGroup) tabs.findViewHolderForAdapterPosition(2).itemView).getChildAt(2);
        assertEquals(View.GONE, badge.getVisibility());
        String sender = AppTestRunner.SERVER.signIn("google:c1-sender", "Sender");
        // A second account sends a text to this one through the server, and the app picks it up
        // without any action from the test; the wait allows ten seconds.
        AppTestRunner.SERVER.call(sender, "4003", "receiveUserId", String.valueOf(account.getId()), "type", "text",
                "content", "hello");
        Screens.waitUntil(() -> badge.getVisibility() == View.VISIBLE, 10_000);

        // Back is sent straight to onKeyDown, and Main must stay open rather than finish.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(main.isFinishing());
    }

    @Test
    public void aForcedUpdateTheStoreCannotInstallShowsTheAppsOwnPrompt() throws Exception {
        // The offer is set before launch so that Main sees it when it opens.
        AppTestRunner.SERVER.offerUpdate(99999, true, "https://play.google.com/store/apps/details?id=me.peltazo.app",
                "Version 6 is out");
        try {
            Screens.signIn("google:a3-user", "A3 User");
            Screens.next(Screens.launch());
            Screens.waitUntil(() -> ShadowDialog.getLatestDialog() != null, 5_000);
            List<String> shown = Screens.shownIn(ShadowDialog.getLatestDialog().getWindow().getDecorView());
            assertTrue(shown.toString(), shown.contains("Version 6 is out"));
        } finally {
            // Runs even when an assertion fails, so the update offer does not reach the next test.
            AppTestRunner.SERVER.offerUpdate(0, false, "", "");
        }
    }
}
