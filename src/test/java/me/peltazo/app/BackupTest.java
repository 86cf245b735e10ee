/*
 * Drives the backup of chats at logout and their restore at the next sign-in through the app's
 * screens, against SERVER. settingsWithAChat has a second account send the user a text, so the
 * chat list holds a chat with "10001" before Settings opens. The tests then log out with backup,
 * restore with nothing backed up, or back up from Privacy. Screens.newRun starts each test, and
 * the first test calls it again between logout and sign-in, so the restore happens in a new run of
 * the app.
 */
package me.peltazo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import app.chatuser.ChatUserRepository;
import app.chatuser.MessageRepository;
import app.dialog.LogoutDialog;
import app.prefs.AppPreferences;
import java.util.List;
import me.peltazo.app.databinding.DialogLogoutBinding;
import me.peltazo.app.databinding.FragmentPrivacyBinding;
import me.peltazo.app.databinding.FragmentSettingsBinding;
import me.peltazo.app.db.model.DbChatUser;
import me.peltazo.app.db.model.DbMessage;
import me.peltazo.app.ui.activity.login.LoginActivity;
import me.peltazo.app.view.settings.SettingsItemView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** G5 the chats backed up when the user logs out (1017 target 320) and restored at the next sign-in (1018). */
@RunWith(AppTestRunner.class)
public class BackupTest {

    @Before
    public void newRun() {
        Screens.newRun();
    }

    @Test
    public void theChatsBackedUpAtLogoutComeBackAtTheNextSignIn() throws Exception {
        FragmentActivity settings = settingsWithAChat("g5-user", "G5 User");

        ((FragmentSettingsBinding) SettingsTest.binding(settings)).versionText.performClick(); // log out
        DialogLogoutBinding dialog = (DialogLogoutBinding) ((LogoutDialog) ShadowDialog.getLatestDialog()).getBinding();
        assertTrue(dialog.agreeCheckBox.isChecked()); // back up first
        // Confirming with the box checked leads through the splash screen to the login screen.
        dialog.titleText.performClick();
        Activity splash = Screens.next(settings);
        assertTrue(Screens.next(splash) instanceof LoginActivity);
        // After logout the local chat list no longer holds the chat, so finding it later shows
        // that it came back from the backup.
        assertFalse(hasChatWith("10001"));

        // A new run of the app, in which the same account signs in again.
        Screens.newRun();
        String token = Screens.signIn("google:g5-user", "G5 User").getToken();
        // The server's answer to 1018 for this account must contain a files/ path, so a backup
        // exists before the app tries to restore it.
        assertTrue(AppTestRunner.SERVER.call(token, "1018", "target", "320").contains("files/"));
        FragmentActivity main = (FragmentActivity) Screens.next(Screens.launch());
        RecyclerView tabs = main.findViewById(R.id.recycler_view);
        Screens.waitUntil(() -> tabs.findViewHolderForAdapterPosition(2) != null, 5_000);
        tabs.findViewHolderForAdapterPosition(2).itemView.performClick(); // messages
        // The third tab (position 2) is messages; opening it starts the restore, which clears
        // needRestoreBackup, given up to 10 s.
        Screens.waitUntil(() -> !AppPreferences.INSTANCE.getNeedRestoreBackup(), 10_000);
        // A non-zero last restore time shows that a restore completed.
        assertNotEquals(0L, AppPreferences.INSTANCE.getLastRestoreDataTime());
        assertTrue(hasChatWith("10001"));
        List<DbMessage> messages = MessageRepository.INSTANCE.getAllMessages(); // the server sends none until a chat opens
        // A null list fails the check; String.valueOf keeps a null content from throwing.
        assertTrue(messages != null && messages.stream().anyMatch(m -> String.valueOf(m.getContent()).contains("Hello from Asha")));
    }

    @Test
    public void withoutABackupNothingIsRestored() throws Exception {
        // A fresh account with no chat, so it has no backup.
        FragmentActivity settings = SettingsTest.settings("google:g5-new");
        ((FragmentSettingsBinding) SettingsTest.binding(settings)).logoutItem.performClick(); // Privacy
        FragmentActivity privacy = (FragmentActivity) Screens.next(settings);
        ((FragmentPrivacyBinding) SettingsTest.binding(privacy)).readReceiptItem.performClick(); // restore
        LanguageTest.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Confirm");
        // String.valueOf turns a missing toast text into a string that never matches, so the poll
        // keeps waiting.
        Screens.waitUntil(() -> "No backup found".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 5_000);
        // A failed restore records no restore time.
        assertEquals(0L, AppPreferences.INSTANCE.getLastRestoreDataTime());
    }

    @Test
    public void theTimeOfABackupFromPrivacyShowsAboveTheRowsDescription() throws Exception {
        FragmentActivity settings = settingsWithAChat("g5-privacy", "G5 Privacy");
        ((FragmentSettingsBinding) SettingsTest.binding(settings)).logoutItem.performClick(); // Privacy
        FragmentActivity privacy = (FragmentActivity) Screens.next(settings);
        SettingsItemView row = ((FragmentPrivacyBinding) SettingsTest.binding(privacy)).visibilityItem;
        row.performClick(); // back up
        LanguageTest.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Confirm");
        // The row's value changes to the backup time once the backup finishes, given up to 10 s.
        Screens.waitUntil(() -> row.getValue().startsWith("Last time: "), 10_000);
        // Waiting for layout lets the positions settle, so the comparison below uses laid-out
        // coordinates.
        Screens.waitUntil(() -> !row.isLayoutRequested(), 1_000);
        View value = row.findViewById(R.id.valueView), desc = row.findViewById(R.id.descView);
        assertTrue(value.getBottom() <= desc.getTop()); // on the key's line, above the description
    }

    /** Settings of the user of account (named name) whom Asha has written, once the app holds their chat. */
    private static FragmentActivity settingsWithAChat(String account, String name) throws Exception {
        // Both accounts are signed in on the server; the second sends a text to the user's server
        // id.
        String token = AppTestRunner.SERVER.signIn("google:" + account, name);
        String asha = AppTestRunner.SERVER.signIn("google:asha", "Asha");
        AppTestRunner.SERVER.call(asha, "4003", "receiveUserId", String.valueOf(AppTestRunner.SERVER.userId(token)),
                "type", "text", "content", "Hello from Asha");
        // The app is given up to 10 s to sync that chat before Settings is handed back.
        FragmentActivity settings = SettingsTest.settings("google:" + account);
        Screens.waitUntil(() -> hasChatWith("10001"), 10_000);
        return settings;
    }

    private static boolean hasChatWith(String userId) {
        // A null chat list counts as no chat.
        List<DbChatUser> chats = ChatUserRepository.INSTANCE.getChatUsers();
        return chats != null && chats.stream().anyMatch(chat -> userId.equals(chat.getUserId()));
    }
}
