/*
 * Exercises the Me tab against the test server. The tests cover the name, serial and starting
 * balance it shows, and a balance that changes after a web payment is completed on the server's
 * side. They also cover the VIP offer giving way to the VIP badge after a pull to refresh, once
 * the account holds a paid subscription. The menu rows and the store icon must each start the
 * expected screen. Every test signs in, launches, follows to Main and opens tab 3 through
 * HomeTest.openTab before reading the fragment's binding.
 */
package me.peltazo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import androidx.recyclerview.widget.RecyclerView;
import java.util.List;
import me.peltazo.app.databinding.FragmentMeBinding;
import me.peltazo.app.db.model.DbAccount;
import me.peltazo.app.ui.activity.pay.CoinStoreActivity;
import me.peltazo.app.ui.fragment.main.MeFragment;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import stubserver.Payments;

/** C5 Me: the account summary, the balance the server refreshes (6003), the VIP offer, the menus. */
@RunWith(AppTestRunner.class)
public class MeTest {

    @Before
    public void newRun() {
        Screens.newRun();
    }

    @Test
    public void meShowsTheAccountAndTheBalanceAfterARecharge() throws Exception {
        DbAccount account = Screens.signIn("google:c5-user", "C5 User");
        Activity main = Screens.next(Screens.launch());
        MeFragment me = HomeTest.openTab(main, 3, MeFragment.class);
        FragmentMeBinding binding = (FragmentMeBinding) me.getBinding();
        List<String> shown = Screens.shownIn(me.requireView());
        // The starting balance of 100 and the serial returned by the sign-in must both appear.
        assertTrue(shown.toString(), shown.containsAll(List.of("C5 User", "ID: " + account.getSerial(),
                main.getString(R.string.my_coins, "100"))));
        // The VIP offer's coin count is shown later than the rest, so it is waited for.
        Screens.waitUntil(() -> Screens.shownIn(me.requireView()).contains(main.getString(R.string.vip_subscription_give_count, "300")), 5_000);

        // Completing coins_550 on the server raises the balance from 100 to 650; the page must
        // pick this up within ten seconds without a manual refresh.
        Payments.completeWebPay(AppTestRunner.SERVER, account.getId(), "coins_550");
        Screens.waitUntil(() -> binding.skinTextThird.getText().toString().equals(main.getString(R.string.my_coins, "650")), 10_000);
    }

    @Test
    public void aPullAfterBecomingVipShowsTheBadgeInsteadOfTheOffer() throws Exception {
        DbAccount account = Screens.signIn("google:c5-vip", "C5 Vip");
        Activity main = Screens.next(Screens.launch());
        MeFragment me = HomeTest.openTab(main, 3, MeFragment.class);
        FragmentMeBinding binding = (FragmentMeBinding) me.getBinding();
        // The first view stub holds the offer, and it must be inflated and visible before the
        // account becomes VIP.
        Screens.waitUntil(() -> binding.viewStubProxyFirst.isInflated() && binding.viewStubProxyFirst.getRoot().isShown(), 5_000);

        // The token is marked paid first, so the server accepts the subscription submitted under
        // that same token.
        Payments.markPurchasePaid(AppTestRunner.SERVER, "c5-vip-purchase");
        AppTestRunner.SERVER.call(account.getToken(), "6015", "purchaseData",
                "{\"purchaseToken\":\"c5-vip-purchase\",\"productId\":\"vip_1_month\"}");
        // A pull to refresh is simulated so that the page reloads the account.
        binding.refreshLayout.startRefresh();
        Screens.waitUntil(() -> binding.viewStubProxySecond.isInflated() && binding.viewStubProxySecond.getRoot().isShown(), 5_000);
        // The offer stub must no longer be shown once the badge is.
        assertFalse(binding.viewStubProxyFirst.getRoot().isShown());
    }

    @Test
    public void theMenusOpenTheCoinStoreCoinHistoryCallHistorySettingsAndShareTheStorePage() throws Exception {
        Screens.signIn("google:c5-menus", "C5 Menus");
        Activity main = Screens.next(Screens.launch());
        MeFragment me = HomeTest.openTab(main, 3, MeFragment.class);
        FragmentMeBinding binding = (FragmentMeBinding) me.getBinding();
        RecyclerView menus = binding.recyclerView;
        Screens.waitUntil(() -> menus.findViewHolderForAdapterPosition(3) != null, 5_000);
        // Each pair is an adapter position and an index into the expected routes: rows 0, 1 and 3
        // open coin history, call history and settings, and row 2 is the share row checked below.
        for (int[] menu : new int[][] {{0, 0}, {1, 1}, {3, 2}}) {
            menus.findViewHolderForAdapterPosition(menu[0]).itemView.performClick();
            // getNextStartedActivity takes the intent off Robolectric's queue, so each check sees
            // only the intent from its own click.
            Intent opened = shadowOf(main).getNextStartedActivity();
            assertEquals(List.of("page://me/coin_history", "page://me/call_history", "page://settings").get(menu[1]),
                    opened.getStringExtra("route"));
        }
        // The shared link must use https and carry the app's own package as its id query
        // parameter.
        menus.findViewHolderForAdapterPosition(2).itemView.performClick(); // share: the app's page on the store
        Uri shared = shadowOf(main).getNextStartedActivity().getData();
        assertEquals("https", shared.getScheme());
        assertEquals(main.getPackageName(), shared.getQueryParameter("id"));
        // The store icon opens the coin store activity directly, not by route.
        binding.skinImageSecond.performClick();
        assertEquals(CoinStoreActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
