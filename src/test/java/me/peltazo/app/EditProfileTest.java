/*
 * Robolectric tests for the profile editor opened from the Me tab, run against the stub server.
 * meTab taps the fourth tab and returns the MeFragment once its view and binding exist. editor
 * looks two fragment managers deep for the editor that is showing. Because the shown editor is
 * replaced on each step, the tests call editor(me) again after every click. clickItem and find
 * walk view trees, and crop runs the real crop activity on the app's request and hands its result
 * back. Outcomes are checked through server call 1004 and through what Me shows.
 */
package me.peltazo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import app.account.AccountManager;
import java.io.File;
import java.io.FileOutputStream;
import com.google.gson.JsonParser;
import me.peltazo.app.databinding.FragmentEditBirthdayBinding;
import me.peltazo.app.databinding.FragmentEditProfileBinding;
import me.peltazo.app.databinding.FragmentEditUsernameBinding;
import me.peltazo.app.databinding.FragmentMeBinding;
import me.peltazo.app.ui.fragment.base.BaseFragment;
import me.peltazo.app.ui.fragment.main.MeFragment;
import me.peltazo.app.ui.fragment.me.EditBirthdayFragment;
import me.peltazo.app.ui.fragment.me.EditProfileFragment;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import stubserver.Payments;

/** G2 edit profile from Me: an avatar from the gallery, cropped, uploaded (1017), stored (1024) and shown; the birthday once. */
@RunWith(AppTestRunner.class)
public class EditProfileTest {

    @Before
    public void newRun() {
        Screens.newRun();
        // Granting these up front lets the gallery and camera flows start without a runtime
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
    }

    @Test
    public void anAvatarFromTheGalleryIsCroppedUploadedStoredAndShown() throws Exception {
        String token = Screens.signIn("google:g2-user", "G2 User").getToken();
        FragmentActivity main = (FragmentActivity) Screens.next(Screens.launch());
        MeFragment me = meTab(main);
        ((FragmentMeBinding) me.getBinding()).skinImageFourth.performClick();
        Fragment editor = editor(me);
        ((FragmentEditProfileBinding) ((BaseFragment) editor).getBinding()).avatarView.performClick();
        clickItem(ShadowDialog.getLatestDialog().getWindow().getDecorView(), 0); // from the gallery

        // A real 4×4 PNG is written so the returned URI points at a file the app can decode and
        // crop.
        File picked = new File(main.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The app's gallery request is taken from the shadow so it can be checked and then
        // answered.
        ShadowActivity.IntentForResult gallery = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        // This delivers RESULT_OK with the file's URI, as if the user had picked the picture.
        shadowOf(main).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        crop(main);

        FragmentEditProfileBinding views = (FragmentEditProfileBinding) ((BaseFragment) editor).getBinding();
        // idText sends the profile (1024), and it is clicked only once it is enabled after the
        // crop.
        Screens.waitUntil(() -> views.idText.isEnabled(), 10_000);
        views.idText.performClick();
        // A one-element array lets the lambda keep the last avatar value it read, for the next
        // wait.
        String[] stored = new String[1];
        // This waits until the server's stored avatar contains a "files/" path, which means the
        // upload and the 1024 store both happened.
        Screens.waitUntil(() -> (stored[0] = avatar(token)).contains("files/"), 10_000);
        // Me's image controller mentions the stored path once it loads the new avatar from the
        // server's value.
        Screens.waitUntil(() -> String.valueOf(((FragmentMeBinding) me.getBinding()).avatarView.getController())
                .contains(stored[0]), 5_000);
    }

    @Test
    public void aVipUsersNewNameIsStoredAndShown() throws Exception {
        // The account is first signed in on the server directly so the VIP purchase can be
        // recorded before the app signs in.
        String token = AppTestRunner.SERVER.signIn("google:g2-vip", "Old Name");
        Payments.markPurchasePaid(AppTestRunner.SERVER, "g2-vip-order");
        // 6015 submits the paid order as a one-month VIP purchase for this account.
        AppTestRunner.SERVER.call(token, "6015", "purchaseData", "{\"purchaseToken\":\"g2-vip-order\",\"productId\":\"vip_1_month\"}");
        // The app then signs in to the same account, which already has VIP.
        Screens.signIn("google:g2-vip", "Old Name");
        FragmentActivity main = (FragmentActivity) Screens.next(Screens.launch());
        MeFragment me = meTab(main);
        ((FragmentMeBinding) me.getBinding()).skinImageFourth.performClick();
        ((FragmentEditProfileBinding) ((BaseFragment) editor(me)).getBinding()).actionLayout.performClick();
        // After the click the editor is the username one, so it is fetched again.
        FragmentEditUsernameBinding name = (FragmentEditUsernameBinding) ((BaseFragment) editor(me)).getBinding();
        name.usernameInput.setText("Short");
        assertFalse(name.nameText.isEnabled()); // six characters at least
        name.usernameInput.setText("New Name");
        name.nameText.performClick();

        FragmentEditProfileBinding profile = (FragmentEditProfileBinding) ((BaseFragment) editor(me)).getBinding();
        // After the name is confirmed, the profile editor shows it in signText.
        assertEquals("New Name", profile.signText.getText().toString());
        profile.infoLayout.performClick(); // a birthday picked next keeps the new name
        FragmentEditBirthdayBinding date = (FragmentEditBirthdayBinding) ((BaseFragment) editor(me)).getBinding();
        date.dayWheel.setSelected(90, true); // the years' wheel: 1990
        date.headerText.performClick();
        profile = (FragmentEditProfileBinding) ((BaseFragment) editor(me)).getBinding();
        assertEquals("New Name", profile.signText.getText().toString());
        // nameText shows the birthday here; 90 steps on the years' wheel gives 1990-01-01.
        assertEquals("1990-01-01", profile.nameText.getText().toString());
        profile.idText.performClick();
        // This waits for Main to show the saved name, then the server's copy is checked.
        Screens.waitUntil(() -> Screens.shown(main).contains("New Name"), 10_000);
        // 1004 is matched as raw JSON text, for both the name and the birthday.
        assertTrue(AppTestRunner.SERVER.call(token, "1004").contains("\"username\":\"New Name\""));
        assertTrue(AppTestRunner.SERVER.call(token, "1004").contains("\"birthday\":\"1990-01-01\""));
    }

    @Test
    public void aRegisteredUserChangesTheBirthdayOnceAndThenCannot() throws Exception {
        String token = Screens.signIn("google:g2-birthday", "G2 Birthday").getToken(); // born 1995-01-01
        FragmentActivity main = (FragmentActivity) Screens.next(Screens.launch());
        MeFragment me = meTab(main);
        FragmentMeBinding meViews = (FragmentMeBinding) me.getBinding();
        meViews.skinImageFourth.performClick();
        ((FragmentEditProfileBinding) ((BaseFragment) editor(me)).getBinding()).infoLayout.performClick(); // the birthday editor
        FragmentEditBirthdayBinding date = (FragmentEditBirthdayBinding) ((BaseFragment) editor(me)).getBinding();
        date.dayWheel.setSelected(90, true); // the years' wheel: 1990
        date.headerText.performClick();
        FragmentEditProfileBinding profile = (FragmentEditProfileBinding) ((BaseFragment) editor(me)).getBinding();
        assertEquals("1990-01-01", profile.nameText.getText().toString());
        profile.idText.performClick(); // 1024
        // ChatSteps.call yields JSON with currentUser at the top, unlike the raw text that avatar
        // unwraps from data.
        Screens.waitUntil(() -> ChatSteps.INSTANCE.call(token, "1004").getAsJsonObject("currentUser").get("birthday")
                .getAsString().equals("1990-01-01"), 10_000);

        meViews.refreshLayout.startRefresh(); // Me fetches the account again
        // Once the refreshed account arrives, AccountManager reports the one-time change as used
        // up.
        Screens.waitUntil(() -> !AccountManager.INSTANCE.isGenderChangeable(), 5_000);
        ChatSteps.INSTANCE.afterDebounce();
        meViews.skinImageFourth.performClick();
        profile = (FragmentEditProfileBinding) ((BaseFragment) editor(me)).getBinding();
        // With the change used up, the profile editor hides imageView.
        assertFalse(profile.imageView.isShown());
        profile.infoLayout.performClick();
        // Tapping the birthday row now leaves the profile editor in place.
        assertTrue(editor(me) instanceof EditProfileFragment); // no birthday editor
    }

    @Test
    public void theScreenTurnsWhileAnEditorShows() throws Exception {
        Screens.signIn("google:g2-turn", "G2 Turn");
        FragmentActivity main = (FragmentActivity) Screens.next(Screens.launch());
        MeFragment me = meTab(main);
        ((FragmentMeBinding) me.getBinding()).skinImageFourth.performClick();
        // This waits until the profile editor is showing before the activity is recreated.
        editor(me);
        main = (FragmentActivity) Screens.recreate(main); // the profile editor shows
        me = meTab(main); // Main builds its pages anew
        ChatSteps.INSTANCE.afterDebounce();
        ((FragmentMeBinding) me.getBinding()).skinImageFourth.performClick();
        ((FragmentEditProfileBinding) ((BaseFragment) editor(me)).getBinding()).infoLayout.performClick();
        // After recreation, the same path still reaches the birthday editor.
        assertTrue(editor(me) instanceof EditBirthdayFragment);
        main = (FragmentActivity) Screens.recreate(main); // the birthday editor shows
        // The second recreation, with the birthday editor open, must still bring back a visible Me
        // tab.
        assertTrue(meTab(main).requireView().isShown());
    }

    private static String avatar(String token) {
        try {
            // The raw 1004 reply is parsed and unwrapped through data, then currentUser, to get
            // the avatar string.
            return JsonParser.parseString(AppTestRunner.SERVER.call(token, "1004")).getAsJsonObject().getAsJsonObject("data")
                    .getAsJsonObject("currentUser").get("avatar").getAsString();
        } catch (Exception e) {
            // Parse errors or a missing field become a test failure.
            throw new AssertionError(e);
        }
    }

    /** The Me tab of Main, shown. */
    static MeFragment meTab(FragmentActivity main) {
        // Position 3 of Main's tab bar is Me.
        RecyclerView tabs = main.findViewById(R.id.recycler_view);
        // The tab bar may not be laid out yet, so this waits for the row to be bound before
        // clicking it.
        Screens.waitUntil(() -> tabs.findViewHolderForAdapterPosition(3) != null, 5_000);
        tabs.findViewHolderForAdapterPosition(3).itemView.performClick();
        MeFragment[] me = new MeFragment[1];
        Screens.waitUntil(() -> {
            // Every fragment is scanned, and the last MeFragment that has a view wins.
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof MeFragment && f.getView() != null) me[0] = (MeFragment) f;
            }
            // The binding is checked too, because callers cast and use it at once.
            return me[0] != null && ((FragmentMeBinding) me[0].getBinding()) != null;
        }, 5_000);
        return me[0];
    }

    private static Fragment editor(MeFragment me) {
        Fragment[] editor = new Fragment[1];
        Screens.waitUntil(() -> {
            // Me's child manager holds the dialog under the tag "MeFragment"; the dialog's own
            // child manager holds the current editor.
            Fragment dialog = me.getChildFragmentManager().findFragmentByTag("MeFragment");
            editor[0] = dialog == null ? null : dialog.getChildFragmentManager().findFragmentByTag("EditProfileDialogFragment");
            // The wait lasts until the editor has a view, so callers can read its binding at once.
            return editor[0] != null && editor[0].getView() != null;
        }, 5_000);
        return editor[0];
    }

    /** Clicks the item at this position of the first list in the view. */
    static void clickItem(View root, int position) {
        // find searches depth-first, so the first RecyclerView in tree order is used.
        RecyclerView list = find(root, RecyclerView.class);
        // The row must be bound before its view can be clicked.
        Screens.waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null, 5_000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    static <T extends View> T find(View view, Class<T> type) {
        // The view itself is checked before its children, and null comes back when no view of the
        // type exists.
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The crop screen the app started takes the picture as it is; its result goes back to the app. */
    private static void crop(Activity host) {
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        Screens.waitUntil(() -> {
            request[0] = shadowOf(host).getNextStartedActivityForResult();
            // Started activities with request code -1 are passed over; only a for-result start
            // counts as the crop request.
            return request[0] != null && request[0].requestCode != -1;
        }, 5_000);
        // setup takes the crop activity through create, start and resume with the app's own
        // intent.
        Activity crop = Robolectric.buildActivity(com.yalantis.ucrop.UCropActivity.class, request[0].intent).setup().get();
        // The crop activity finishes by itself, and its result is then read from the shadow.
        Screens.waitUntil(crop::isFinishing, 5_000);
        // The crop's result code and intent go back to the host as its activity result.
        shadowOf(host).receiveResult(request[0].intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
    }
}
