/*
 * Drives the Languages page, reached from Settings through General, under Robolectric against the
 * test server. One test picks a native language from its list. It then checks that the account
 * manager and the server's answer both carry the new code. The other test picks an app language,
 * confirms the dialog and checks that the app comes back up in that locale. The languages helper
 * walks the screens in order, each Screens.next taking the activity the previous click started,
 * and row waits for a list row to be bound before returning its view.
 */
package me.peltazo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import app.account.AccountManager;
import me.peltazo.app.databinding.FragmentGeneralBinding;
import me.peltazo.app.databinding.FragmentSettingsBinding;
import me.peltazo.app.ui.activity.MainActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

/** G4 the languages from Settings → General → Languages: the native language (9, 1014) and the app language. */
@RunWith(AppTestRunner.class)
public class LanguageTest {

    @Before
    public void newRun() {
        Screens.newRun();
    }

    @Test
    public void aNewNativeLanguageIsStored() throws Exception {
        String token = AppTestRunner.SERVER.signIn("google:g4-native", "G4 Native");
        FragmentActivity languages = languages("google:g4-native");
        row(languages, 0).performClick(); // my native language
        // The click starts a new activity, and the choices page is the page shown inside it.
        FragmentActivity choices = (FragmentActivity) Screens.next(languages);
        RecyclerView list = EditProfileTest.find(SettingsTest.page(choices).requireView(), RecyclerView.class);
        // The loop below reads exactly four rows, so the wait holds until the adapter exists and
        // reports a count of 4.
        Screens.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4, 5_000);
        // Spanish is found by its shown text rather than by a fixed position; if no row matches,
        // spanish stays -1.
        int spanish = -1;
        for (int i = 0; i < 4; i++) {
            if (Screens.shownIn(row(choices, i)).contains("Español")) spanish = i;
        }
        row(choices, spanish).performClick();
        // The stored code is polled for up to five seconds because the click's effect is not
        // immediate.
        Screens.waitUntil(() -> "es".equals(AccountManager.INSTANCE.getNativeLangCode()), 5_000);
        // The server's record is checked as well, by looking for the JSON field in the raw answer
        // text.
        assertTrue(AppTestRunner.SERVER.call(token, "1004").contains("\"nativeLang\":\"es\""));
    }

    @Test
    public void anotherAppLanguageRestartsTheAppInIt() throws Exception {
        FragmentActivity languages = languages("google:g4-app");
        // Position 0 is the native language row; position 2 opens the app language list.
        row(languages, 2).performClick(); // app language
        FragmentActivity choices = (FragmentActivity) Screens.next(languages);
        // The page's view must exist before row can look inside it.
        Screens.waitUntil(() -> SettingsTest.page(choices).getView() != null, 5_000);
        // The final assertion checks this row's language as the code ar.
        row(choices, 2).performClick(); // العربية
        // The change waits on a confirm dialog; clickText searches the dialog's whole view tree
        // for the label.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Confirm");
        // Confirming restarts through a splash activity, which then starts Main; each next follows
        // one hop.
        Activity splash = Screens.next(choices);
        Activity main = Screens.next(splash);
        assertTrue(main instanceof MainActivity);
        // The first locale of Main's configuration shows that the restart applied the choice.
        assertEquals("ar", main.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    /** Signed in, from Me → Settings → General to the Languages page. */
    private static FragmentActivity languages(String idToken) throws Exception {
        FragmentActivity settings = SettingsTest.settings(idToken);
        ((FragmentSettingsBinding) SettingsTest.binding(settings)).chatItem.performClick(); // General
        // General opens in its own activity, so the next click is made on that activity's binding.
        FragmentActivity general = (FragmentActivity) Screens.next(settings);
        ((FragmentGeneralBinding) SettingsTest.binding(general)).settingsItemThird.performClick();
        return (FragmentActivity) Screens.next(general);
    }

    private static View row(FragmentActivity container, int position) {
        RecyclerView list = EditProfileTest.find(SettingsTest.page(container).requireView(), RecyclerView.class);
        // A view holder exists only once the list has laid out that position, so it is polled for
        // before itemView is read.
        Screens.waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null, 5_000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Walks the view tree depth first and clicks every TextView whose text equals the label
     * exactly, not just the first one; views of any other kind are ignored.
     */
    static void clickText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) clickText(((ViewGroup) view).getChildAt(i), text);
        }
    }
}
