/*
 * Robolectric tests for the Home tab, against the stub server's anchor data. openTab taps a tab of
 * Main and waits for the resumed fragment of the wanted type. anchors waits until Home's list
 * holds at least a given number of items. The tests cover the filter dialog's language choice,
 * opening a profile, paging in steps of 40 with a final "loaded all" toast, pull to refresh, and
 * the language bar that appears after scrolling.
 */
package me.peltazo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import java.util.List;
import me.peltazo.app.ui.activity.profile.UserProfileActivity;
import me.peltazo.app.ui.fragment.main.HomeFragment;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** C2 Home: the server's anchors by tab and filter, paging, pull to refresh, a profile. */
@RunWith(AppTestRunner.class)
public class HomeTest {

    @Before
    public void newRun() {
        Screens.newRun();
    }

    /** Main, its tab at {@code index} tapped; the fragment of that tab once it shows. */
    static <T extends Fragment> T openTab(Activity main, int index, Class<T> type) {
        // The tab bar is a RecyclerView, and index picks its row.
        RecyclerView tabs = main.findViewById(R.id.recycler_view);
        Screens.waitUntil(() -> tabs.findViewHolderForAdapterPosition(index) != null, 5_000);
        tabs.findViewHolderForAdapterPosition(index).itemView.performClick();
        Fragment[] found = new Fragment[1];
        Screens.waitUntil(() -> {
            for (Fragment fragment : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
                // Only a resumed fragment counts, so a tab that exists but is not in front is
                // ignored.
                if (type.isInstance(fragment) && fragment.isResumed()) found[0] = fragment;
            }
            return found[0] != null;
        }, 5_000);
        return type.cast(found[0]);
    }

    private static RecyclerView anchors(HomeFragment home, int atLeast) {
        RecyclerView list = home.requireView().findViewById(R.id.recyclerView);
        // The adapter may be set late, so both its presence and its count are waited on.
        Screens.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= atLeast, 10_000);
        return list;
    }

    @Test
    public void homeListsTheAnchorsAFilterNarrowsThemAndATapOpensTheProfile() throws Exception {
        Screens.signIn("google:c2-user", "C2 User");
        Activity main = Screens.next(Screens.launch());
        HomeFragment home = openTab(main, 0, HomeFragment.class);
        List<String> shown = Screens.shownIn(anchors(home, 6));
        // The default data includes these six anchors, and all of them must be shown.
        assertTrue(shown.toString(), shown.containsAll(List.of("Asha", "Lucia", "Emma", "Priya", "Sofia", "Olivia")));

        home.requireView().findViewById(R.id.skinImageSecond).performClick();
        Screens.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5_000);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The second child of filterLayout holds the language choices, four of them once they are
        // loaded.
        ViewGroup languages = (ViewGroup) ((ViewGroup) dialog.findViewById(R.id.filterLayout)).getChildAt(1);
        Screens.waitUntil(() -> languages.getChildCount() == 4, 2_000);
        languages.getChildAt(2).performClick(); // "Spanish"
        // The dialog is closed after the choice, and the list below then narrows.
        ShadowDialog.getLatestDialog().dismiss();

        RecyclerView list = home.requireView().findViewById(R.id.recyclerView);
        // Two Spanish anchors remain after the filter.
        Screens.waitUntil(() -> list.getAdapter().getItemCount() == 2, 10_000);
        shown = Screens.shownIn(list);
        assertTrue(shown.toString(), shown.containsAll(List.of("Lucia", "Sofia")));
        assertFalse(shown.toString(), shown.contains("Asha"));

        Screens.waitUntil(() -> list.findViewHolderForAdapterPosition(0) != null, 5_000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity profile = Screens.next(main);
        assertTrue(profile instanceof UserProfileActivity);
        // The first filtered row opens the profile with uid 10002 as an extra.
        assertEquals("10002", profile.getIntent().getStringExtra("uid"));
    }

    @Test
    public void aSecondPageLoadsAfterTheFirstFortyAndAPullRefreshesToTheFirst() throws Exception {
        // The server is set to 45 anchors, and the returned count is kept as the expected total.
        int total = AppTestRunner.SERVER.anchorCount(45);
        Screens.signIn("google:c2-pager", "C2 Pager");
        Activity main = Screens.next(Screens.launch());
        HomeFragment home = openTab(main, 0, HomeFragment.class);
        RecyclerView list = anchors(home, 40);
        // The first page holds 40 items.
        assertEquals(40, list.getAdapter().getItemCount());
        TwinklingRefreshLayout refresh = home.requireView().findViewById(R.id.refreshLayout);

        refresh.startLoadMore();
        // Loading more adds the remaining 5, so 40 + 5 = 45.
        Screens.waitUntil(() -> list.getAdapter().getItemCount() == total, 10_000);
        refresh.startLoadMore();
        // A further load finds nothing new and shows the loaded_all toast, with the count
        // unchanged.
        Screens.waitUntil(() -> main.getString(R.string.loaded_all).equals(ShadowToast.getTextOfLatestToast()), 10_000);
        assertEquals(total, list.getAdapter().getItemCount());

        refresh.startRefresh();
        // Refreshing goes back to the first page of 40.
        Screens.waitUntil(() -> list.getAdapter().getItemCount() == 40, 10_000);
    }

    @Test
    public void scrollingPastTheHeaderShowsTheLanguageBarWhoseChoiceNarrowsTheList() throws Exception {
        AppTestRunner.SERVER.anchorCount(45);
        Screens.signIn("google:c2-scroller", "C2 Scroller");
        Activity main = Screens.next(Screens.launch());
        HomeFragment home = openTab(main, 0, HomeFragment.class);
        RecyclerView list = anchors(home, 40);
        RecyclerView bar = home.requireView().findViewById(R.id.filterRecyclerView);
        // The bar is hidden while the list's header is in view.
        assertFalse(bar.isShown());

        // Scrolling 2,000 pixels moves past the header, and the bar then shows.
        list.scrollBy(0, 2_000);
        Screens.waitUntil(bar::isShown, 2_000);
        Screens.waitUntil(() -> bar.findViewHolderForAdapterPosition(3) != null, 2_000);
        bar.findViewHolderForAdapterPosition(3).itemView.performClick(); // "English"
        // The English choice leaves two anchors.
        Screens.waitUntil(() -> list.getAdapter().getItemCount() == 2, 10_000);
        assertTrue(Screens.shownIn(list).containsAll(List.of("Emma", "Olivia")));
        list.scrollBy(0, -2_000);
        assertTrue(bar.isShown()); // a language other than the first keeps the bar
    }
}
