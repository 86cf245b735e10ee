/*
 * Checks the Rank tab of the home screen: the hot-anchor page with its top anchor and follow
 * button, the rich-user page in daily and weekly periods, and the follow badge on a list row. page
 * waits for a resumed child fragment of a given type. ranked gathers what a page shows plus the
 * usernames of its list. following asks the server what the signed-in account follows. Spenders
 * are made by signing in on the server and sending gifts through call 5002, so they appear on the
 * rich page.
 */
package me.peltazo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import java.util.ArrayList;
import java.util.List;
import me.peltazo.app.adapter.base.BaseAdapter;
import me.peltazo.app.bean.rank.RankAnchor;
import me.peltazo.app.bean.user.BaseUser;
import me.peltazo.app.databinding.ItemRankAnchorBinding;
import me.peltazo.app.db.model.DbAccount;
import me.peltazo.app.ui.activity.profile.UserProfileActivity;
import me.peltazo.app.ui.fragment.main.rank.RankFragment;
import me.peltazo.app.ui.fragment.main.rank.RankHotFragment;
import me.peltazo.app.ui.fragment.main.rank.RankRichFragment;
import me.peltazo.app.view.rank.RankTopAnchorView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

/** C3 Rank: hot anchors and rich users, daily and weekly, and the follow toggle (1006). */
@RunWith(AppTestRunner.class)
public class RankTest {

    @Before
    public void newRun() {
        Screens.newRun();
    }

    private static <T extends Fragment> T page(RankFragment rank, Class<T> type) {
        // A one-element array lets the lambda keep its result; the last resumed match wins, and a
        // 5 s timeout fails before the cast.
        Fragment[] found = new Fragment[1];
        Screens.waitUntil(() -> {
            for (Fragment fragment : rank.getChildFragmentManager().getFragments()) {
                if (type.isInstance(fragment) && fragment.isResumed()) found[0] = fragment;
            }
            return found[0] != null;
        }, 5_000);
        return type.cast(found[0]);
    }

    /** The users a rank page holds: the names it shows (its top three) and the users of its list. */
    private static List<String> ranked(Fragment page) {
        // Copied so names can be added; shownIn's output also holds a "[list of n]" entry for each
        // list with an adapter.
        List<String> names = new ArrayList<>(Screens.shownIn(page.requireView()));
        RecyclerView list = page.requireView().findViewById(R.id.recycler_list);
        // Without an adapter only the shown texts count.
        if (list.getAdapter() != null) {
            for (Object user : ((BaseAdapter<?>) list.getAdapter()).getItems()) names.add(((BaseUser) user).getUsername());
        }
        return names;
    }

    private static String following(DbAccount me) throws Exception {
        // Passes type inside the path string rather than as a name and value pair.
        return AppTestRunner.SERVER.call(me.getToken(), "1009?type=20");
    }

    @Test
    public void hotAnchorsAndRichUsersShowDailyAndWeeklyAndAFollowIsStored() throws Exception {
        // One spender: the rich page shows as many top users as there are, fewer than three too.
        String spender = AppTestRunner.SERVER.signIn("google:c3-spender1", "C3 Spender 1");
        // Three of gift 2 to user 10003 make this account a rich user before the app starts.
        AppTestRunner.SERVER.call(spender, "5002", "toUserId", "10003", "giftId", "2", "amount", "3", "scene", "im");
        DbAccount me = Screens.signIn("google:c3-user", "C3 User");
        Activity main = Screens.next(Screens.launch());
        RankFragment rank = HomeTest.openTab(main, 1, RankFragment.class);
        RankHotFragment hot = page(rank, RankHotFragment.class);
        RankTopAnchorView top = hot.requireView().findViewById(R.id.top_anchor);
        // The top anchor's data arrives from the server before it can be followed.
        Screens.waitUntil(() -> top.getMAnchor() != null, 10_000);
        assertTrue(ranked(hot).contains("Emma"));
        Screens.dragPausesPicturesUntilTheListRests(hot.requireView().findViewById(R.id.recycler_list));

        top.findViewById(R.id.follow_btn).performClick();
        // Read from the same anchor object whose following flag the wait below watches.
        String followed = top.getMAnchor().getUserId();
        Screens.waitUntil(() -> top.getMAnchor().getFollowing(), 5_000);
        // The server's follow list must hold the anchor's userId in its JSON form.
        assertTrue(following(me).contains("\"userId\":\"" + followed + "\""));

        // The divider text shows the period label checked after the switch to weekly.
        TextView period = rank.requireView().findViewById(R.id.divider);
        RecyclerView tabs = rank.requireView().findViewById(R.id.rank_tabs);
        Screens.waitUntil(() -> tabs.findViewHolderForAdapterPosition(1) != null, 5_000);
        // Tab 1 of the rank tabs opens the rich page.
        tabs.findViewHolderForAdapterPosition(1).itemView.performClick();
        RankRichFragment rich = page(rank, RankRichFragment.class);
        Screens.waitUntil(() -> ranked(rich).contains("C3 Spender 1"), 10_000);
        Screens.waitUntil(() -> ShadowDialog.getLatestDialog() != null, 5_000); // the daily reward, told once
        // The reward dialog text is formatted with 1000, 500 and 200.
        assertTrue(Screens.shownIn(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(main.getString(R.string.rank_reward_message, "1000", "500", "200")));
        String late = AppTestRunner.SERVER.signIn("google:c3-late", "C3 Late Spender");
        // A second spender, added after the rich page loaded, shows only after the weekly reload.
        AppTestRunner.SERVER.call(late, "5002", "toUserId", "10003", "giftId", "1", "amount", "1", "scene", "im");
        // Clicking title_text switches the rich page from daily to weekly.
        rank.requireView().findViewById(R.id.title_text).performClick();
        assertEquals("weekly", rich.getPeriod());
        assertEquals(main.getString(R.string.my_rank_weekly), period.getText().toString());
        Screens.waitUntil(() -> ranked(rich).contains("C3 Late Spender"), 10_000);
    }

    @Test
    public void theFollowBadgeOfARowFollowsThenUnfollowsAndTheRowOpensTheProfile() throws Exception {
        DbAccount me = Screens.signIn("google:c3-toggler", "C3 Toggler");
        Activity main = Screens.next(Screens.launch());
        RankHotFragment hot = page(HomeTest.openTab(main, 1, RankFragment.class), RankHotFragment.class);
        RecyclerView rows = hot.requireView().findViewById(R.id.recycler_list);
        Screens.waitUntil(() -> rows.findViewHolderForAdapterPosition(0) != null, 10_000);
        // The adapter's own item, so its following flag reflects the badge's change.
        RankAnchor anchor = (RankAnchor) ((BaseAdapter<?>) rows.getAdapter()).getItems().get(0);
        ImageView badge = DataBindingUtil.<ItemRankAnchorBinding>getBinding(rows.findViewHolderForAdapterPosition(0).itemView).badgeView;
        String stored = "\"userId\":\"" + anchor.getUserId() + "\"";

        // Follows on the first pass and unfollows on the second, checking the server and the
        // badge's drawable each time.
        for (boolean follow : new boolean[] {true, false}) {
            // clicked is new on each pass, so the wait counts from that pass.
            long clicked = System.currentTimeMillis();
            Screens.waitUntil(() -> System.currentTimeMillis() - clicked > 600, 2_000); // past the click debounce
            badge.performClick();
            Screens.waitUntil(() -> anchor.getFollowing() == follow, 5_000);
            assertEquals(follow, following(me).contains(stored));
            assertEquals(follow ? R.drawable.ic_follow_zd : R.drawable.ic_unfollow_zd,
                    shadowOf(badge.getDrawable()).getCreatedFromResId());
        }
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity profile = Screens.next(main);
        assertTrue(profile instanceof UserProfileActivity);
        // The row opens the profile of the same anchor, passed as uid.
        assertEquals(anchor.getUserId(), profile.getIntent().getStringExtra("uid"));
    }
}
