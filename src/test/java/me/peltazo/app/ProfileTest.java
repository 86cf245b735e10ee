/*
 * Opens a user profile from the first row of Home's list and checks the details the server
 * returns, then follow, chat and call. A second test opens a profile by an unknown uid and expects
 * the error page with no header detail. Screens.signIn saves the account before launch, so the
 * screen after launch is the home screen.
 */
package me.peltazo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import java.util.List;
import me.peltazo.app.ui.activity.call.PreOutgoingCallActivity;
import me.peltazo.app.ui.activity.message.TextChatActivity;
import me.peltazo.app.ui.activity.profile.UserProfileActivity;
import me.peltazo.app.view.pagestate.TNetworkErrorView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** G1 a profile opened from Home: the server's detail (1005), follow, chat and call. */
@RunWith(AppTestRunner.class)
public class ProfileTest {

    @Before
    public void newRun() {
        Screens.newRun();
    }

    @Test
    public void aProfileOpensFromHomeWithTheServersDetail() throws Exception {
        String user = Screens.signIn("google:g1-user", "G1 User").getToken();
        Activity main = Screens.next(Screens.launch());
        RecyclerView anchors = main.findViewById(R.id.recyclerView);
        // The first row must be laid out before it can be clicked.
        Screens.waitUntil(() -> anchors.findViewHolderForAdapterPosition(0) != null, 10_000);
        anchors.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity profile = Screens.next(main);
        assertTrue(profile instanceof UserProfileActivity);
        // The texts are read once the name appears, so the detail has arrived.
        Screens.waitUntil(() -> Screens.shown(profile).contains("Asha"), 10_000);
        List<String> shown = Screens.shown(profile);
        assertTrue(shown.toString(), shown.containsAll(List.of("ID: 10001", "India", "Music and long talks.")));

        profile.findViewById(R.id.followIcon).performClick();
        // following asks the server for the account's follows; the wait ends when the response
        // holds the quoted name.
        Screens.waitUntil(() -> following(user).contains("\"Asha\""), 5_000);
        profile.findViewById(R.id.profileChatButton).performClick();
        // getNextStartedActivity takes the chat intent without starting the screen, so the
        // following Screens.next sees the call intent.
        assertEquals(TextChatActivity.class.getName(),
                shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
        profile.findViewById(R.id.profileCallButton).performClick();
        Activity call = Screens.next(profile);
        assertTrue(call instanceof PreOutgoingCallActivity);
    }

    @Test
    public void aProfileTheServerCannotFindShowsTheErrorPage() throws Exception {
        Screens.signIn("google:g1-missing", "G1 Missing");
        // An unknown uid, 99999, opened directly with from set to 0.
        Activity profile = Screens.start(new Intent(RuntimeEnvironment.getApplication(), UserProfileActivity.class)
                .putExtra("uid", "99999").putExtra("from", "0"));
        Screens.waitUntil(() -> {
            TNetworkErrorView error = EditProfileTest.find(profile.getWindow().getDecorView(), TNetworkErrorView.class);
            return error != null && error.isShown();
        }, 5_000);
        assertEquals(0, ((ViewGroup) profile.findViewById(R.id.profileHeaderContainer)).getChildCount()); // no detail
    }

    /**
     * Wraps checked exceptions so the call can run inside a BooleanSupplier, which cannot throw
     * them.
     */
    private static String following(String token) {
        try {
            return AppTestRunner.SERVER.call(token, "1009", "type", "20");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
