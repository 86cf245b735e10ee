/*
 * Tests what the launcher opens and how the app reacts to events from outside. The events are a
 * deferred link in the launch intent, a session the server ended, a tapped push routed through the
 * FCM navigator, and a friend's message that becomes a notification. Each test starts with
 * Screens.newRun, signs in on the app or the test server as needed, and follows Screens.next from
 * the launched activity. The expired-session test swaps in a JVM SecurityManager around one click
 * to catch the app's exit.
 */
package me.peltazo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import app.account.AccountManager;
import app.prefs.AppPreferences;
import com.opensource.svgaplayer.SVGAImageView;
import java.security.Permission;
import me.peltazo.app.bean.user.TextChatUser;
import me.peltazo.app.db.model.DbAccount;
import me.peltazo.app.ui.activity.MainActivity;
import me.peltazo.app.ui.activity.RoutingActivity;
import me.peltazo.app.ui.activity.fcm.FCMNavigatorActivity;
import me.peltazo.app.ui.activity.login.LoginActivity;
import me.peltazo.app.ui.activity.login.LoginExpiredActivity;
import me.peltazo.app.ui.activity.message.TextChatActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A1, A2, A6, A7: what the start opens, a session the server ended, a message notification and a tapped push. */
@RunWith(AppTestRunner.class)
public class StartTest {

    @Before
    public void newRun() {
        Screens.newRun();
    }

    @Test
    public void withoutAccountTheSplashOpensLoginAndTheDeferredLinkIsLookedUpOnce() {
        Activity splash = Screens.launch();
        assertTrue(splash instanceof RoutingActivity);
        SVGAImageView animation = splash.findViewById(R.id.loadingAnimation_routing);
        // The splash animation must be running before the splash moves on to Login.
        Screens.waitUntil(animation::isAnimating, 5_000);
        // With no saved account, the splash's next screen must be Login.
        assertTrue(Screens.next(splash) instanceof LoginActivity);
        // A2: no link opened the app, so none is found; the lookup is not repeated on later launches.
        Screens.waitUntil(() -> !AppPreferences.INSTANCE.getCheckDynamicLink(), 5_000);
    }

    @Test
    public void aLinkThatOpensTheAppOnItsFirstLaunchKeepsItsChannelAndSharer() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launcher intent carries a dynamic-link URL whose link parameter is the encoded share
        // URL with channel and sharedUserSerial in its query.
        Screens.start(launcher.setData(Uri.parse("https://peltazo.page.link/?link="
                + Uri.encode("https://peltazo.me/share?channel=friends&sharedUserSerial=10001"))));
        // Waits until the link check is done; the two stored values must then match the inner
        // link's query.
        Screens.waitUntil(() -> !AppPreferences.INSTANCE.getCheckDynamicLink(), 5_000);
        assertEquals("friends", AppPreferences.INSTANCE.getPromotionChannel());
        assertEquals("10001", AppPreferences.INSTANCE.getSharedUserSerial()); // the register call (1002) sends it
    }

    @Test
    public void withSavedAccountTheSplashOpensMainWithItsTabs() throws Exception {
        Screens.signIn("google:a1-user", "A1 User");
        Activity main = Screens.next(Screens.launch());
        assertTrue(main instanceof MainActivity);
        // Main's tab bar and its pager must both hold four entries.
        assertEquals(4, ((RecyclerView) main.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        assertEquals(4, ((ViewPager2) main.findViewById(R.id.view_pager)).getAdapter().getItemCount());
    }

    @Test
    public void aSessionTheServerEndedOpensLoginExpiredOverMain() throws Exception {
        DbAccount account = Screens.signIn("google:a6-user", "A6 User");
        Activity main = Screens.next(Screens.launch());
        RecyclerView tabs = main.findViewById(R.id.recycler_view);
        // Tab view holders exist only after layout, and position 3 is the one clicked below.
        Screens.waitUntil(() -> tabs.findViewHolderForAdapterPosition(3) != null, 5_000);
        AppTestRunner.SERVER.call(account.getToken(), "1003"); // signed out elsewhere

        tabs.findViewHolderForAdapterPosition(3).itemView.performClick(); // Me refreshes the account
        Activity expired = Screens.next(main);
        // The expired screen opens from Main, on top of it.
        assertTrue(expired instanceof LoginExpiredActivity);
        // The local account is already dropped by the time the expired screen opens.
        assertFalse(AccountManager.INSTANCE.hasAccount());
        Screens.waitUntil(() -> ShadowDialog.getLatestDialog() != null, 2_000);
        // The dialog cannot be cancelled, so its button is the only way out.
        assertFalse(shadowOf(ShadowDialog.getLatestDialog()).isCancelable());
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(Screens.shownIn(dialog).contains(expired.getString(R.string.common_login_expired)));

        // "Got it" restarts the app: it starts the launcher and ends the process (here the exit is refused).
        System.setSecurityManager(new SecurityManager() {
            // Every other permission check passes, so the replacement manager blocks only exit.
            @Override
            public void checkPermission(Permission permission) {}

            @Override
            public void checkExit(int status) {
                // Turns System.exit into a SecurityException, which the catch below takes as proof
                // the app tried to end.
                throw new SecurityException("exit " + status);
            }
        });
        try {
            LanguageTest.clickText(dialog, expired.getString(R.string.common_get_it));
            // Reached only if the click never tried to exit.
            fail("the app goes on after its restart");
        } catch (SecurityException exited) {
            // Removing the manager in the catch lets later tests exit normally again.
            System.setSecurityManager(null);
        }
        Screens.background();
        // The intent the restart started from the application context is taken and started, as a
        // fresh launch.
        Intent relaunch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity splash = Screens.start(relaunch);
        assertTrue(splash instanceof RoutingActivity);
        // After the restart there is no account, so the splash opens Login.
        assertTrue(Screens.next(splash) instanceof LoginActivity);
    }

    @Test
    public void aTappedPushOpensItsChatAndTheTokenIsRegistered() throws Exception {
        DbAccount account = Screens.signIn("google:a7-user", "A7 User");
        long sender = AppTestRunner.SERVER.userId(AppTestRunner.SERVER.signIn("google:a7-sender", "Sender"));
        // The fake tap is sent only after the app has sent this user's push token to the server.
        Screens.waitUntil(() -> AppTestRunner.SERVER.pushToken(account.getId()) != null, 5_000);

        // The tap is an explicit action and package with a JSON data extra whose targetId is the
        // sender's id.
        Intent tap = new Intent("me.peltazo.app.FCM_NAVIGATOR").setPackage("me.peltazo.app")
                .putExtra("data", "{\"type\":10,\"targetId\":\"" + sender + "\",\"title\":\"Sender\",\"icon\":\"\"}");
        // Resolving through the package manager starts whichever activity the manifest registers
        // for that action; the test expects the FCM navigator.
        ActivityInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(tap, 0).activityInfo;
        tap.setClassName(target.packageName, target.name);
        Activity navigator = Screens.start(tap);
        assertTrue(navigator instanceof FCMNavigatorActivity);
        // The navigator only forwards: it starts TextChatActivity for the sender and finishes
        // itself.
        Intent opened = shadowOf(navigator).getNextStartedActivity();
        assertEquals(TextChatActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(String.valueOf(sender), ((TextChatUser) opened.getSerializableExtra("text_chat_user")).getUserId());
        assertTrue(navigator.isFinishing());
    }

    @Test
    public void aFriendsMessageShowsANotificationThatOpensItsChat() throws Exception {
        DbAccount account = Screens.signIn("google:a7-notified", "A7 Notified");
        String friend = AppTestRunner.SERVER.signIn("google:a7-friend", "Friend");
        long friendId = AppTestRunner.SERVER.userId(friend);
        // The 3010 call runs in both directions, each user targeting the other, before any message
        // is sent.
        AppTestRunner.SERVER.call(friend, "3010", "targetUserId", String.valueOf(account.getId()));
        AppTestRunner.SERVER.call(account.getToken(), "3010", "targetUserId", String.valueOf(friendId));
        Activity main = Screens.next(Screens.launch());
        RecyclerView tabs = main.findViewById(R.id.recycler_view);
        Screens.waitUntil(() -> tabs.findViewHolderForAdapterPosition(2) != null, 5_000);
        tabs.findViewHolderForAdapterPosition(2).itemView.performClick(); // the message list looks for a backup first
        // The message is sent only after needRestoreBackup has cleared.
        Screens.waitUntil(() -> !AppPreferences.INSTANCE.getNeedRestoreBackup(), 5_000);

        // Sent through the server as the friend to the signed-in account, so it reaches the app
        // from outside.
        AppTestRunner.SERVER.call(friend, "4003", "receiveUserId", String.valueOf(account.getId()), "type", "text",
                "content", "Are you there?");
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        Notification[] shown = new Notification[1];
        // Each poll scans all notifications for text equal to the message with an [en] prefix. The
        // one-element array lets the lambda keep the match.
        Screens.waitUntil(() -> {
            for (Notification n : shadowOf(manager).getAllNotifications()) {
                if ("[en] Are you there?".equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))) shown[0] = n;
            }
            return shown[0] != null;
        }, 10_000);
        assertEquals("Friend", String.valueOf(shown[0].extras.getCharSequence(Notification.EXTRA_TITLE)));
        // The content intent's saved intent shows where a tap would lead without firing it.
        Intent opens = shadowOf(shown[0].contentIntent).getSavedIntent();
        assertEquals(TextChatActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals(String.valueOf(friendId), ((TextChatUser) opens.getSerializableExtra("text_chat_user")).getUserId());
    }
}
