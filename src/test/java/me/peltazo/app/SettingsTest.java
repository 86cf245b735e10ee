/*
 * Tests the settings pages opened from the Me tab's menu. Each page is a FragmentContainer, read
 * through page and binding. Every test first signs the user in on the test server and keeps that
 * token in a field, then signs the app in with the same provider token through settings. Results
 * are checked on screen and on the server: through stored calls for saved values and through the
 * server's feedback sink. page waits until the first fragment has a view, so binding is read only
 * after that.
 */
package me.peltazo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import java.util.List;
import java.util.Map;
import me.peltazo.app.databinding.FragmentFeedbackBinding;
import me.peltazo.app.databinding.FragmentMeBinding;
import me.peltazo.app.databinding.FragmentNotificationBinding;
import me.peltazo.app.databinding.FragmentPrivacyBinding;
import me.peltazo.app.databinding.FragmentSettingsBinding;
import me.peltazo.app.databinding.ItemBlockListBinding;
import me.peltazo.app.ui.fragment.base.BaseFragment;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.facebook.login.LoginManager;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** G3 the settings pages through FragmentContainer's routes, from Me → Settings. */
@RunWith(AppTestRunner.class)
public class SettingsTest {

    /**
     * Set at the start of each test. stored reads it, so stored must not run before the test
     * assigns it.
     */
    private String token;

    @Before
    public void newRun() {
        Screens.newRun();
    }

    @Test
    public void unblockingARowOfTheBlockListRemovesIt() throws Exception {
        token = AppTestRunner.SERVER.signIn("google:g3-block", "G3 Block");
        // Server-side setup with target user 10002 before the app opens, giving the block list the
        // row this test later removes.
        AppTestRunner.SERVER.call(token, "3008", "targetUserId", "10002");
        FragmentActivity settings = settings("google:g3-block");
        ((FragmentSettingsBinding) binding(settings)).logoutItem.performClick(); // Privacy
        FragmentActivity privacy = (FragmentActivity) Screens.next(settings);
        ((FragmentPrivacyBinding) binding(privacy)).onlineStatusItem.performClick(); // Block list
        FragmentActivity blocked = (FragmentActivity) Screens.next(privacy);
        RecyclerView rows = EditProfileTest.find(page(blocked).requireView(), RecyclerView.class);
        // The first row's view holder exists only once the adapter is filled and laid out, hence
        // the wait before reading the screen.
        Screens.waitUntil(() -> rows.findViewHolderForAdapterPosition(0) != null, 5_000);
        assertTrue(Screens.shown(blocked).contains("Lucia"));

        ((ItemBlockListBinding) androidx.databinding.DataBindingUtil.getBinding(
                rows.findViewHolderForAdapterPosition(0).itemView)).imageView.performClick();
        // The only row was at position 0, so after its imageView is clicked the adapter must end
        // up with zero items.
        Screens.waitUntil(() -> rows.getAdapter().getItemCount() == 0, 5_000);
        // The server's first page of 20 is checked as well, so a row removed only from the adapter
        // would still fail the test.
        assertFalse(AppTestRunner.SERVER.call(token, "3007", "pageNumber", "1", "pageSize", "20").contains("Lucia"));
    }

    @Test
    public void theReminderSettingIsStored() throws Exception {
        token = AppTestRunner.SERVER.signIn("google:g3-remind", "G3 Remind");
        FragmentActivity settings = settings("google:g3-remind");
        ((FragmentSettingsBinding) binding(settings)).aboutItem.performClick(); // Notifications
        FragmentActivity notification = (FragmentActivity) Screens.next(settings);
        FragmentNotificationBinding views = (FragmentNotificationBinding) binding(notification);
        // isShown is false when the view or any ancestor is not visible, which is the state
        // expected before reminders are turned on.
        assertFalse(views.badgeItem.isShown()); // reminders are off for a new user
        views.previewItem.performClick();
        // The raw response string is searched, so the key spelling and the absence of spaces
        // around the colon matter. The badge row must also become visible.
        Screens.waitUntil(() -> stored().contains("\"isReminder\":true") && views.badgeItem.isShown(), 5_000);
        views.badgeItem.performClick();
        // Picks the dialog item at index 2; the test expects that choice to store
        // reminderFrequency 6.
        EditProfileTest.clickItem(ShadowDialog.getLatestDialog().getWindow().getDecorView(), 2);
        Screens.waitUntil(() -> stored().contains("\"reminderFrequency\":6"), 5_000);
    }

    @Test
    public void aFacebookAccountIsConnected() throws Exception {
        token = AppTestRunner.SERVER.signIn("google:g3-connect", "G3 Connect");
        FragmentActivity settings = settings("google:g3-connect");
        ((FragmentSettingsBinding) binding(settings)).accountItem.performClick();
        FragmentActivity accounts = (FragmentActivity) Screens.next(settings);
        RecyclerView rows = EditProfileTest.find(page(accounts).requireView(), RecyclerView.class);
        Screens.waitUntil(() -> rows.findViewHolderForAdapterPosition(1) != null, 5_000);
        // The Facebook row's text before connecting. The last wait only needs it to change, not to
        // match a set label.
        List<String> before = Screens.shownIn(rows.findViewHolderForAdapterPosition(1).itemView);

        // Prepared before the row is clicked, because the login starts on that click.
        LoginManager.setLoginAccount("G3 Connect", "g3.connect@example.com");
        rows.findViewHolderForAdapterPosition(1).itemView.performClick(); // Facebook
        ShadowActivity.IntentForResult login = shadowOf(accounts).getNextStartedActivityForResult();
        // The provider's page never runs. Its own request intent is handed back with RESULT_OK,
        // and the screen takes that as a finished login.
        shadowOf(accounts).receiveResult(login.intent, Activity.RESULT_OK, login.intent);
        // The server is asked on path 1019, and the test waits until the answer contains provider
        // 20.
        Screens.waitUntil(() -> stored("1019").contains("\"provider\":20"), 5_000);
        Screens.waitUntil(() -> !Screens.shownIn(rows.findViewHolderForAdapterPosition(1).itemView).equals(before), 5_000);
    }

    @Test
    public void aFeedbackIsSentOnlyWithContentAndContact() throws Exception {
        token = AppTestRunner.SERVER.signIn("google:g3-feedback", "G3 Feedback");
        FragmentActivity settings = settings("google:g3-feedback");
        ((FragmentSettingsBinding) binding(settings)).privacyItem.performClick(); // Feedback
        FragmentActivity feedback = (FragmentActivity) Screens.next(settings);
        FragmentFeedbackBinding views = (FragmentFeedbackBinding) binding(feedback);
        views.contactInput.setText("g3@example.com");
        // hintText is the send control. It stays disabled while only the contact field is filled.
        assertFalse(views.hintText.isEnabled()); // no content yet
        views.contentInput.setText("The call dropped twice.");
        views.hintText.performClick();
        // The page finishing is the sign that sending completed.
        Screens.waitUntil(feedback::isFinishing, 5_000);
        List<Map<String, String>> sent = AppTestRunner.SERVER.sink("feedback");
        // The sink can hold records from other users, so only this token's userId is kept, which
        // makes the count of one meaningful.
        sent.removeIf(record -> !record.get("userId").equals(String.valueOf(AppTestRunner.SERVER.userId(token))));
        assertEquals(1, sent.size());
        assertEquals("The call dropped twice.", sent.get(0).get("content"));
        assertEquals("g3@example.com", sent.get(0).get("email"));
    }

    private String stored() {
        return stored("1004");
    }

    private String stored(String path) {
        try {
            return AppTestRunner.SERVER.call(token, path);
        } catch (Exception e) {
            // Checked exceptions become AssertionError so stored can run inside the waitUntil
            // lambdas of the callers.
            throw new AssertionError(e);
        }
    }

    /** Signed in, from the launcher to Main, Me, and its Settings item. */
    static FragmentActivity settings(String idToken) throws Exception {
        Screens.signIn(idToken, idToken);
        FragmentActivity main = (FragmentActivity) Screens.next(Screens.launch());
        RecyclerView menu = ((FragmentMeBinding) EditProfileTest.meTab(main).getBinding()).recyclerView;
        // The holder at position 3 of the Me menu must exist before it can be clicked. Its screen
        // is what settings returns.
        Screens.waitUntil(() -> menu.findViewHolderForAdapterPosition(3) != null, 5_000);
        menu.findViewHolderForAdapterPosition(3).itemView.performClick();
        return (FragmentActivity) Screens.next(main);
    }

    /** The page a FragmentContainer shows, once its view is made. */
    static BaseFragment page(FragmentActivity container) {
        // Both checks are needed: a fragment can be added before its view is created, and its
        // binding is not ready until then.
        Screens.waitUntil(() -> !container.getSupportFragmentManager().getFragments().isEmpty()
                && container.getSupportFragmentManager().getFragments().get(0).getView() != null, 5_000);
        return (BaseFragment) container.getSupportFragmentManager().getFragments().get(0);
    }

    static Object binding(FragmentActivity container) {
        return page(container).getBinding();
    }
}
