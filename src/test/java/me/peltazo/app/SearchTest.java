/*
 * Tests the search screen end to end. Each test signs in a fresh account, goes from Main's Home
 * tab to the search screen, then types or taps a query. It checks three places the query lands:
 * the history row, the result screen and the stored search records in the database. The helpers
 * below are the shared steps. history reads the view that loadingStub inflates, and results reads
 * the first fragment of the activity the search opens, so a test must search before it reads
 * results.
 */
package me.peltazo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import database.DatabaseHolder;
import java.util.ArrayList;
import java.util.List;
import me.peltazo.app.databinding.ActivitySearchBinding;
import me.peltazo.app.databinding.FragmentHomeBinding;
import me.peltazo.app.db.model.DbSearch;
import me.peltazo.app.ui.activity.search.SearchActivity;
import me.peltazo.app.ui.fragment.main.HomeFragment;
import me.peltazo.app.ui.fragment.search.SearchResultFragment;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** C4 Search: by keyword and by tag (18), its history (at most 9 shown, delete all), recommended hosts (19). */
@RunWith(AppTestRunner.class)
public class SearchTest {

    @Before
    public void newRun() {
        Screens.newRun();
    }

    /** Signed in, Main, Home, its search button: the search screen once its recommendations show. */
    private static SearchActivity openSearch(String idToken) throws Exception {
        Screens.signIn(idToken, idToken);
        Activity main = Screens.next(Screens.launch());
        HomeFragment home = HomeTest.openTab(main, 0, HomeFragment.class);
        ((FragmentHomeBinding) home.getBinding()).skinImageThird.performClick();
        // The Home image click above starts the search screen, and this takes it as the next
        // activity; the cast fails at once if another screen opened.
        SearchActivity search = (SearchActivity) Screens.next(main);
        // findViewById returns null until the view with hostList is in the hierarchy, so callers
        // never get a search screen without its recommendations list.
        Screens.waitUntil(() -> search.findViewById(R.id.hostList) != null, 10_000);
        return search;
    }

    private static ActivitySearchBinding binding(Activity search) {
        // Data binding ties the binding to the layout's root, which is the first child of the
        // content frame, so the binding is found from the activity alone.
        return DataBindingUtil.getBinding(((ViewGroup) search.findViewById(android.R.id.content)).getChildAt(0));
    }

    private static void searchFor(Activity search, String keyword) {
        binding(search).searchInput.setText(keyword);
        // Setting the text sends nothing; the search IME action submits it, as the keyboard's
        // search key would. The text goes in untrimmed, so trimming and blank checks are left to
        // the screen.
        binding(search).searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** The history row of the search screen, newest first. */
    private static List<String> history(Activity search) {
        List<String> shown = new ArrayList<>();
        View layout = binding(search).loadingStub.getRoot();
        // A stub that is not inflated, or a hidden history view, gives an empty list rather than
        // null, so callers can test isEmpty.
        if (layout == null || layout.getVisibility() != View.VISIBLE) return shown;
        ViewGroup row = layout.findViewById(R.id.contentLayout);
        // Every child of contentLayout is cast to TextView and read in view order, which the tests
        // take as newest first.
        for (int i = 0; i < row.getChildCount(); i++) shown.add(((TextView) row.getChildAt(i)).getText().toString());
        return shown;
    }

    /** The users the result screen lists, once it has loaded. */
    private static List<String> results(Activity container) {
        // The result screen's first fragment is cast straight to SearchResultFragment, so any
        // other first fragment fails with ClassCastException.
        SearchResultFragment fragment = (SearchResultFragment) ((FragmentActivity) container).getSupportFragmentManager().getFragments().get(0);
        Screens.waitUntil(() -> fragment.getView() != null, 5_000);
        RecyclerView list = fragment.requireView().findViewById(R.id.recycler_list);
        // The wait needs at least one item, so a search expected to find nobody would time out
        // here rather than return an empty list.
        Screens.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0, 10_000);
        return Screens.shownIn(list);
    }

    @Test
    public void aKeywordFindsTheUserAndStaysInTheHistoryBesideTheRecommendedHosts() throws Exception {
        SearchActivity search = openSearch("google:c4-user");
        RecyclerView hosts = search.findViewById(R.id.hostList);
        Screens.waitUntil(() -> hosts.getAdapter().getItemCount() > 0, 5_000);
        assertTrue(Screens.shownIn(hosts).contains("Asha"));

        // The spaces around the keyword test trimming: both the history entry and the saved record
        // must read "luc" without them.
        searchFor(search, " luc ");
        assertEquals("luc", history(search).get(0));
        List<String> found = results(Screens.next(search));
        assertTrue(found.toString(), found.contains("Lucia"));
        assertFalse(found.toString(), found.contains("Asha"));
        // The database write can land after the screens update, so the saved row is polled for
        // instead of read once.
        Screens.waitUntil(() -> DatabaseHolder.INSTANCE.getDatabase().searchDao().getAll().stream()
                .anyMatch(saved -> "luc".equals(saved.getKeyword())), 5_000);
    }

    @Test
    public void aTagFindsItsUsersAndIsKeptInTheHistory() throws Exception {
        SearchActivity search = openSearch("google:c4-tagger");
        // Tags sit in the view that emptyStub inflated. If no tag reads Funny, funny stays null
        // and the click below throws NullPointerException.
        ViewGroup tags = binding(search).emptyStub.getRoot().findViewById(R.id.contentLayout);
        TextView funny = null;
        for (int i = 0; i < tags.getChildCount(); i++) {
            if (((TextView) tags.getChildAt(i)).getText().toString().equals("Funny")) funny = (TextView) tags.getChildAt(i);
        }
        funny.performClick();
        assertEquals("Funny", history(search).get(0));
        List<String> found = results(Screens.next(search));
        assertTrue(found.toString(), found.containsAll(List.of("Asha", "Emma")));
        assertFalse(found.toString(), found.contains("Lucia"));
    }

    @Test
    public void aBlankSearchIsNotSentAndTheHistoryShowsNineUntilDeleted() throws Exception {
        SearchActivity search = openSearch("google:c4-history");
        searchFor(search, "   ");
        // A null next started activity means the blank search opened no result screen.
        assertNull(shadowOf(search).getNextStartedActivity());

        // Ten searches against a cap of nine: word1, the oldest, must drop off while word10 leads.
        for (int i = 1; i <= 10; i++) searchFor(search, "word" + i);
        List<String> shown = history(search);
        assertEquals(9, shown.size());
        assertEquals(List.of("word10", "word9", "word8", "word7", "word6", "word5", "word4", "word3", "word2"), shown);

        // searchIcon inside the history view clears it. Both the shown row and the stored records
        // must end up empty.
        binding(search).loadingStub.getRoot().findViewById(R.id.searchIcon).performClick();
        assertTrue(history(search).isEmpty());
        Screens.waitUntil(() -> DatabaseHolder.INSTANCE.getDatabase().searchDao().getAll().isEmpty(), 5_000);
    }
}
