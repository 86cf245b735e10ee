/*
 * Plays the coin store, the not-enough-coins screen, the VIP dialogs and the one-time offer
 * against the test server and a BillingClient that the test drives. product builds ProductDetails
 * from Play-shaped JSON, and PlayStore answers the billing calls BillingManager makes and lets a
 * test finish an opened flow with pay. PayTest resets BillingManager's singleton state before each
 * test; a test that needs a store installs a PlayStore through playStoreAnswers. Without one, the
 * served builder finds no store, so Google Play flows end in the unavailable message. Balances are
 * checked both on screen and through the server's answer, read by balance.
 */
package me.peltazo.app

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.account.AccountManager
import app.billing.BillingManager
import app.im.IMManager
import channel.EngineCache
import com.android.billingclient.api.*
import com.google.gson.JsonParser
import dialog.ChannelSelectDialog
import java.net.URL
import me.peltazo.app.SignInSteps.layOut
import me.peltazo.app.SignInSteps.viewWithText
import me.peltazo.app.databinding.ActivityInsufficientCoinBinding
import me.peltazo.app.databinding.ActivityTextChatBinding
import me.peltazo.app.databinding.DialogFragmentGiftBinding
import me.peltazo.app.databinding.DialogFragmentOneTimeOfferBinding
import me.peltazo.app.databinding.DialogFragmentVipSubscriptionBinding
import me.peltazo.app.databinding.DialogFragmentVipSubscriptionSuccessBinding
import me.peltazo.app.databinding.FragmentMeBinding
import me.peltazo.app.ui.activity.base.BaseActivity
import me.peltazo.app.ui.activity.pay.CoinStoreActivity
import me.peltazo.app.ui.activity.pay.InsufficientCoinActivity
import me.peltazo.app.ui.dialog.tip.EditDialog
import me.peltazo.app.ui.fragment.gift.GiftDialogFragment
import me.peltazo.app.ui.fragment.main.MeFragment
import me.peltazo.app.ui.fragment.pay.OneTimeOfferDialogFragment
import me.peltazo.app.ui.fragment.pay.VipSubscriptionDialogFragment
import me.peltazo.app.ui.fragment.pay.VipSubscriptionSuccessDialogFragment
import me.peltazo.app.ui.fragment.pay.VipSubscriptionOneMonthDialogFragment
import me.peltazo.app.databinding.ItemCoinSkuVipBinding
import androidx.databinding.DataBindingUtil
import me.peltazo.app.ui.fragment.record.CoinRecordFragment
import me.peltazo.app.viewmodel.userinfo.UserInfoViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.Payments

/** The billing library as it is served: it finds no store under the test host. */
private val SERVED_BILLING = BillingManager.clientBuilder

/** A product as Google Play describes it ([offerToken] makes it a subscription). */
fun product(id: String, price: String, micros: Long, offerToken: String? = null): ProductDetails {
    // The price fields shared by both product kinds; the currency is always USD, and the shown
    // price is used as given, for example US$0.99 with 990000 micros.
    val pricing = "\"formattedPrice\":\"$price\",\"priceAmountMicros\":$micros,\"priceCurrencyCode\":\"USD\""
    // Without an offer token the product is a one-time purchase. With one, it is a subscription
    // with a single base plan m, whose one pricing phase carries the price with a P1M period.
    val offer = if (offerToken == null) "\"type\":\"inapp\",\"oneTimePurchaseOfferDetails\":{$pricing}"
    else "\"type\":\"subs\",\"subscriptionOfferDetails\":[{\"basePlanId\":\"m\",\"offerIdToken\":\"$offerToken\",\"offerTags\":[]," +
        "\"pricingPhases\":[{$pricing,\"billingPeriod\":\"P1M\",\"recurrenceMode\":1,\"billingCycleCount\":0}]}]"
    // The title and the name both repeat the id, and the description is empty.
    val json = "{\"productId\":\"$id\",\"title\":\"$id\",\"name\":\"$id\",\"description\":\"\",$offer}"
    // The String constructor is not public, so reflection opens it, and the constructor parses the
    // JSON.
    return ProductDetails::class.java.getDeclaredConstructor(String::class.java).apply { isAccessible = true }.newInstance(json)
}

/**
 * Google Play as a test plays it through BillingManager.clientBuilder: it connects, describes the products of its
 * catalogue, and a purchase flow it opened ends when the test answers it ([pay]).
 */
class PlayStore(private val catalogue: Map<String, ProductDetails>) : BillingClient() {
    /**
     * The single OK result shared by every answer the store gives.
     */
    private val ok = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build()
    /**
     * Set by startConnection and cleared by endConnection; isReady and getConnectionState both
     * report it.
     */
    private var connected = false
    /**
     * Counts launchBillingFlow calls; tests wait on it to know a flow was opened before they call
     * pay.
     */
    var flows = 0

    /** The user pays for [productId] in the store's flow; the store reports the purchase under [token]. */
    fun pay(productId: String, token: String) = BillingManager.onPurchasesUpdated(ok, mutableListOf(Purchase(
        "{\"orderId\":\"GPA.$token\",\"packageName\":\"me.peltazo.app\",\"productId\":\"$productId\",\"purchaseTime\":1," +
            "\"purchaseState\":0,\"purchaseToken\":\"$token\",\"acknowledged\":false}", "signature")))

    override fun startConnection(listener: BillingClientStateListener) {
        // Connects at once and reports setup as OK synchronously, on the caller's thread.
        connected = true
        listener.onBillingSetupFinished(ok)
    }
    override fun isReady() = connected
    override fun getConnectionState() = if (connected) ConnectionState.CONNECTED else ConnectionState.DISCONNECTED
    override fun endConnection() { connected = false }
    /**
     * Every feature is reported as supported.
     */
    override fun isFeatureSupported(feature: String) = ok
    // The library names the getters of a query's products zza (the product id).
    override fun queryProductDetailsAsync(params: QueryProductDetailsParams, listener: ProductDetailsResponseListener) =
        listener.onProductDetailsResponse(ok, params.zza().mapNotNull { catalogue[(it as QueryProductDetailsParams.Product).zza()] })
    /**
     * Opening a flow shows nothing and succeeds; the purchase arrives only when the test calls
     * pay.
     */
    override fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult = ok.also { flows++ }
    /**
     * Owned purchases are always reported as an empty list.
     */
    override fun queryPurchasesAsync(params: QueryPurchasesParams, listener: PurchasesResponseListener) =
        listener.onQueryPurchasesResponse(ok, mutableListOf())
    /**
     * Consuming succeeds and hands back the token it was given.
     */
    override fun consumeAsync(params: ConsumeParams, listener: ConsumeResponseListener) = listener.onConsumeResponse(ok, params.purchaseToken)
    /**
     * Acknowledging always succeeds.
     */
    override fun acknowledgePurchase(params: AcknowledgePurchaseParams, listener: AcknowledgePurchaseResponseListener) =
        listener.onAcknowledgePurchaseResponse(ok)
    /**
     * These methods throw, so a test fails if the app calls any of them.
     */
    override fun showInAppMessages(a: Activity, p: InAppMessageParams, l: InAppMessageResponseListener) = throw UnsupportedOperationException()
    override fun launchPriceChangeConfirmationFlow(a: Activity, p: PriceChangeFlowParams, l: PriceChangeConfirmationListener) = throw UnsupportedOperationException()
    override fun queryPurchaseHistoryAsync(p: QueryPurchaseHistoryParams, l: PurchaseHistoryResponseListener) = throw UnsupportedOperationException()
    override fun queryPurchaseHistoryAsync(p: String, l: PurchaseHistoryResponseListener) = throw UnsupportedOperationException()
    override fun queryPurchasesAsync(p: String, l: PurchasesResponseListener) = throw UnsupportedOperationException()
    override fun querySkuDetailsAsync(p: SkuDetailsParams, l: SkuDetailsResponseListener) = throw UnsupportedOperationException()
}

/** F1-F4: the coin store, the not-enough-coins screen, VIP and the coin records. */
@RunWith(AppTestRunner::class)
class PayTest {

    /**
     * The test server shared by the whole run.
     */
    private val server = AppTestRunner.SERVER
    /**
     * Set by openMe and notEnoughCoins; balance sends it, so one of them must run before balance
     * is called.
     */
    private var token = ""

    @Before
    fun newRun() {
        IMManager.release() // an earlier test's IM session is closed, as in a new process
        // Waits until the engine cached under main is gone before the run is reset.
        Screens.waitUntil({ EngineCache.get("main") == null }, 5_000)
        Screens.newRun()
        // BillingManager is the app's singleton: a new run starts it with no store connection, as a new process does.
        val field = { name: String -> BillingManager::class.java.getDeclaredField(name).apply { isAccessible = true } }
        // Clearing client drops any billing client that an earlier test installed.
        field("client").set(BillingManager, null)
        // The registered callbacks and queued operations are emptied through reflection, because
        // these maps live on the singleton across tests.
        for (name in listOf("callbacks", "pendingOps")) (field(name).get(BillingManager) as MutableMap<*, *>).clear()
        // The builder is put back to the served one; a test that wants a store replaces it
        // afterwards through playStoreAnswers.
        BillingManager.clientBuilder = SERVED_BILLING
    }

    /** From here on Google Play answers, as the test plays it, with the products of [catalogue]. */
    private fun playStoreAnswers(vararg catalogue: ProductDetails) =
        PlayStore(catalogue.associateBy { it.productId }).also { play -> BillingManager.clientBuilder = { play } }

    /** Signs in, starts the app and opens the Me tab of Main; returns Main and the Me page. */
    private fun openMe(name: String): Pair<Activity, FragmentMeBinding> {
        // The sign-in's token is kept for balance and must not be null.
        token = Screens.signIn("google:$name", name).token!!
        val main = Screens.next(Screens.launch())
        val tabs = main.findViewById<RecyclerView>(R.id.recycler_view)!!
        // Tab 3 is clicked only once its holder is bound.
        Screens.waitUntil({ tabs.findViewHolderForAdapterPosition(3) != null }, 5_000)
        tabs.findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        // The fragment list is read again on each look, because Me is added only after the click.
        val me = shownFragment<MeFragment> { (main as FragmentActivity).supportFragmentManager.fragments }
        return main to me.getBinding() as FragmentMeBinding
    }

    /** The fragment of type [T] among [fragments] (read again at each look), once its view is made. */
    private inline fun <reified T : Fragment> shownFragment(crossinline fragments: () -> List<Fragment>): T {
        // found is written inside the condition, so the instance that satisfied it is the one
        // returned; if several qualify, the first with a view wins.
        var found: T? = null
        Screens.waitUntil({ fragments().filterIsInstance<T>().firstOrNull { it.view != null }.also { found = it } != null }, 5_000)
        return found!!
    }

    /**
     * Both are set by openStore and read by later steps that leave the store or reopen it from Me.
     */
    private lateinit var main: Activity
    private lateinit var me: FragmentMeBinding

    /** Main → Me → the coin store, its sku list shown. */
    private fun openStore(name: String): CoinStoreActivity {
        openMe(name).let { main = it.first; me = it.second }
        // Me's store icon opens the coin store.
        me.skinImageSecond.performClick()
        val store = Screens.next(main) as CoinStoreActivity
        val list = skus(store)
        // The sku list fills after the store opens, so the wait holds until it has at least one
        // item.
        Screens.waitUntil({ (list.adapter?.itemCount ?: 0) > 0 }, 5_000)
        // Laying out the list binds its rows, so their holders can be looked up by position.
        layOut(list)
        return store
    }

    private fun skus(store: Activity) = store.findViewById<RecyclerView>(R.id.recyclerView_coinStore)!!

    /** Taps the sku at [position] and then the channel named [channel] in the dialog that lists them. */
    private fun payWith(store: Activity, position: Int, channel: String): List<String> {
        // The dialog shown before the tap is kept, so the wait below accepts only a new channel
        // dialog and not one left over from an earlier payment.
        val previous = ShadowDialog.getLatestDialog()
        skus(store).findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        Screens.waitUntil({ ShadowDialog.getLatestDialog() is ChannelSelectDialog && ShadowDialog.getLatestDialog() != previous }, 5_000)
        val dialog = ShadowDialog.getLatestDialog()
        val channels = dialog.findViewById<RecyclerView>(R.id.channelList)!!
        layOut(channels)
        // The channel texts are read before a click can dismiss the dialog.
        val shown = Screens.shownIn(channels)
        (0 until channels.adapter!!.itemCount).map { channels.findViewHolderForAdapterPosition(it)!!.itemView }
            .first { viewWithText(it, channel) != null }.performClick()
        // The returned texts start with the list's size, followed by each channel's label.
        return shown
    }

    /**
     * Asks the server with the signed-in token and reads data.diamond as a string.
     */
    private fun balance() = JsonParser.parseString(server.call(token, "6003")).asJsonObject["data"].asJsonObject["diamond"].asString

    private fun shownInDialog(dialog: Dialog) = Screens.shownIn(dialog.window!!.decorView)

    @Test
    fun theStoreListsTheSkusAndChannelsAndGooglePlayEndsUnpaid() {
        val store = openStore("f1-google")
        // The shown texts in order are the balance, the list's size, then each sku's coins and
        // price, with the fourth being VIP's 300 bonus coins. Without a store the prices carry no
        // US prefix, unlike the test that installs a PlayStore.
        assertEquals(listOf("My coins: 100", "[list of 4]", "100", "$0.99", "550", "$4.99", "1200", "$9.99", "300", "$9.99"),
            Screens.shown(store))
        // Position 3 is the VIP item, and its binding's background opens the one-month details.
        val vipItem = skus(store).findViewHolderForAdapterPosition(3)!!.itemView
        (DataBindingUtil.getBinding<ItemCoinSkuVipBinding>(vipItem)!!).bgView.performClick() // the VIP item's details
        val month = shownFragment<VipSubscriptionOneMonthDialogFragment> { store.supportFragmentManager.fragments }
        assertTrue(Screens.shownIn(month.dialog!!.window!!.decorView).containsAll(listOf("300 bonus coins", "$9.99")))
        month.dismiss()

        // Sku 1 is paid through Google Play while the served billing finds no store.
        val channels = payWith(store, 1, "Google Play")
        assertEquals(listOf("[list of 3]"), channels.take(1))
        assertTrue(channels.toString(), channels.containsAll(listOf("Card", "UPI", "Google Play")))
        // The channel dialog gives way to another dialog, and that dialog carries the unavailable
        // message.
        Screens.waitUntil({ ShadowDialog.getLatestDialog() !is ChannelSelectDialog }, 5_000)
        assertTrue(shownInDialog(ShadowDialog.getLatestDialog()).contains("Google Play billing is not available on this device"))
        // The failed flow leaves the balance at 100, both on the server and on screen.
        assertEquals("100", balance())
        assertTrue(Screens.shown(store).contains("My coins: 100"))

        ChatSteps.afterDebounce()
        (DataBindingUtil.getBinding<ItemCoinSkuVipBinding>(skus(store).findViewHolderForAdapterPosition(3)!!.itemView)!!)
            .bgView.performClick()
        shownFragment<VipSubscriptionOneMonthDialogFragment> { store.supportFragmentManager.fragments }
        val turned = Screens.recreate(store) as CoinStoreActivity // the phone turns with the details open
        // The recreated activity's fragment manager must hold the details dialog again, with the
        // same texts.
        val again = shownFragment<VipSubscriptionOneMonthDialogFragment> { turned.supportFragmentManager.fragments }
        assertTrue(Screens.shownIn(again.dialog!!.window!!.decorView).containsAll(listOf("300 bonus coins", "$9.99")))
    }

    @Test
    fun webPayAsksForThePanOnceStoresItOpensTheUnpaidPageAndAPaymentTheTestCompletesReachesBalanceAndRecords() {
        val store = openStore("f1-web")
        // Paying by Card first asks for a PAN in an EditDialog.
        payWith(store, 0, "Card")
        Screens.waitUntil({ ShadowDialog.getLatestDialog() is EditDialog }, 5_000)
        val pan = ShadowDialog.getLatestDialog() as EditDialog
        assertTrue(shownInDialog(pan).contains("Enter your PAN number"))
        // The view with id cancelButton acts as the confirm button in this dialog, and it starts
        // disabled.
        val confirm = pan.findViewById<View>(R.id.cancelButton)!!
        assertFalse(confirm.isEnabled) // an empty PAN is refused
        pan.findViewById<EditText>(R.id.editText)!!.setText("ABCDE1234F")
        confirm.performClick()
        var page: Intent? = null
        // The started intent is captured inside the wait, because reading it takes it off
        // Robolectric's queue.
        Screens.waitUntil({ shadowOf(store).nextStartedActivity?.also { page = it } != null }, 5_000)
        assertEquals(Intent.ACTION_VIEW, page!!.action)
        // The page's address is fetched, and its body must report the payment as not paid.
        assertTrue(URL(page!!.dataString).readText().contains("not paid"))
        assertEquals("100", balance())

        payWith(store, 0, "UPI") // the PAN is asked once
        Screens.waitUntil({ shadowOf(store).nextStartedActivity != null }, 5_000)
        // Only a page is started this time; the PAN dialog is either absent or not showing.
        assertTrue(ShadowDialog.getLatestDialog() !is EditDialog || !ShadowDialog.getLatestDialog().isShowing)

        // The server completes coins_100 for this user, which takes the balance from 100 to 200.
        Payments.completeWebPay(server, server.userId(token), "coins_100")
        Screens.waitUntil({ Screens.shown(store).contains("My coins: 200") }, 10_000)
        assertEquals("200", balance())

        store.findViewById<View>(R.id.baseTextView)!!.performClick() // closed: Me → coin history
        assertTrue(store.isFinishing)
        // Row 0 of Me's menu opens coin history.
        layOut(me.recyclerView)
        me.recyclerView.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val history = Screens.start(shadowOf(main).nextStartedActivity) as FragmentActivity // Main is back on top
        var records: RecyclerView? = null
        // The record list is found by searching the fragment's view, and it is looked up again on
        // each poll until it has items.
        Screens.waitUntil({
            records = history.supportFragmentManager.fragments.firstOrNull { it is CoinRecordFragment }?.view?.let { findList(it) }
            (records?.adapter?.itemCount ?: 0) > 0
        }, 5_000)
        layOut(records!!)
        // drop(1) skips the list-size entry; the first record shows the $0.99 recharge, the
        // balance after it and the amount added.
        assertEquals(listOf("Recharge $0.99", "Balance: 200", "+100"), Screens.shownIn(records!!).drop(1).take(3))
    }

    /**
     * Searches depth first and returns the first RecyclerView found, or null when the tree holds
     * none.
     */
    private fun findList(view: View): RecyclerView? = when (view) {
        is RecyclerView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findList(view.getChildAt(it)) }
        else -> null
    }

    @Test
    fun aGooglePurchaseStaysUnpaidUntilTheServerKnowsItPaid() {
        // The catalogue sets Play's prices; vip_1_month is a subscription through its offer token,
        // which is why it is shown with /mo.
        val play = playStoreAnswers(product("coins_100", "US$0.99", 990_000), product("coins_550", "US$4.99", 4_990_000),
            product("coins_1200", "US$9.99", 9_990_000), product("vip_1_month", "US$9.99", 9_990_000, "offer-1"))
        val store = openStore("f1-play")
        assertEquals(listOf("My coins: 100", "[list of 4]", "100", "US$0.99", "550", "US$4.99", "1200", "US$9.99", "300", "US$9.99/mo"),
            Screens.shown(store))

        // The test waits for the flow to open before calling pay, so the purchase answers an
        // opened flow.
        payWith(store, 1, "Google Play")
        Screens.waitUntil({ play.flows == 1 }, 5_000)
        // This token is never marked paid, so the server refuses the purchase.
        play.pay("coins_550", "token-unpaid")
        // Polls the server's payments sink for this user's entry whose errInfo says not paid;
        // userId is compared as a string.
        Screens.waitUntil({ server.sink("payments").any { it["userId"] == server.userId(token).toString() && it["errInfo"].orEmpty().contains("not paid") } }, 5_000)
        assertEquals("100", balance())

        // A second flow is started, this time with a token that the server knows as paid.
        payWith(store, 1, "Google Play")
        Screens.waitUntil({ play.flows == 2 }, 5_000)
        Payments.markPurchasePaid(server, "token-paid")
        play.pay("coins_550", "token-paid")
        // 100 plus coins_550's 550 gives the 650 shown.
        Screens.waitUntil({ Screens.shown(store).contains("My coins: 650") }, 5_000)
        assertEquals("Purchased successfully", ShadowToast.getTextOfLatestToast())
        assertEquals("650", balance())
    }

    @Test
    fun theVipDialogListsItsSkusAndAPaidSubscriptionMakesTheUserVip() {
        val play = playStoreAnswers(product("vip_1_month", "US$9.99", 9_990_000, "offer-1"),
            product("vip_3_months", "US$24.99", 24_990_000, "offer-3"))
        val (screen, me) = openMe("f3-vip")
        val main = screen as FragmentActivity
        // The subscription entry appears on Main only after Me has loaded, so the test waits for
        // it.
        Screens.waitUntil({ main.findViewById<View>(R.id.goSubscriptionView) != null }, 5_000)
        Screens.tap(main.findViewById<View>(R.id.goSubscriptionView)!!)
        var vip: VipSubscriptionDialogFragment? = null
        Screens.waitUntil({
            // The VIP dialog is a child fragment, so every top-level fragment's child manager is
            // searched until the dialog's sku list has items.
            vip = main.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
                .filterIsInstance<VipSubscriptionDialogFragment>().firstOrNull()
            ((vip?.getBinding() as DialogFragmentVipSubscriptionBinding?)?.recyclerView?.adapter?.itemCount ?: 0) > 0
        }, 5_000)
        val views = vip!!.getBinding() as DialogFragmentVipSubscriptionBinding
        layOut(views.recyclerView)
        val shown = Screens.shownIn(views.root)
        assertTrue(shown.toString(), shown.containsAll(listOf("Welcome bonus: 300 coins", "[list of 2]", "month", "US$9.99")))

        // Marked paid before pay, so the server accepts the subscription under this token.
        Payments.markPurchasePaid(server, "token-vip")
        views.secondaryText.performClick()
        // The wait on flows confirms that the click opened a store flow.
        Screens.waitUntil({ play.flows == 1 }, 5_000)
        play.pay("vip_3_months", "token-vip")
        // Got it appears in the same dialog once the purchase goes through, and the account must
        // then be VIP.
        Screens.waitUntil({ Screens.shownIn(views.root).contains("Got it") }, 5_000)
        assertTrue(AccountManager.isVip())
        vip!!.dismiss()
        me.viewStubProxySecond.root!!.performClick() // Me's VIP badge: the membership and its end
        // The success dialog is also a child fragment, so it is searched the same way.
        val success = shownFragment<VipSubscriptionSuccessDialogFragment> {
            main.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments } }
        assertTrue(Screens.shownIn(success.dialog!!.window!!.decorView).any { it.startsWith("Valid until ") })
        Screens.tap((success.getBinding() as DialogFragmentVipSubscriptionSuccessBinding).titleText) // Got it
        // The fragment's dialog becomes null once it has been dismissed.
        Screens.waitUntil({ success.dialog == null }, 5_000)
    }

    /** A gift the balance cannot pay, sent from a chat: the not-enough-coins screen over the chat, its list shown. */
    private fun notEnoughCoins(name: String): InsufficientCoinActivity {
        // Signs in with a fresh account, whose balance is the 100 that the gift exceeds.
        token = Screens.signIn("google:$name", name).token!!
        val main = Screens.next(Screens.launch())
        val anchors = main.findViewById<RecyclerView>(R.id.recyclerView)!!
        Screens.waitUntil({ anchors.findViewHolderForAdapterPosition(0) != null }, 10_000)
        // The first entry in Main's list opens a profile, and its chat button opens the chat.
        anchors.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val profile = Screens.next(main)
        profile.findViewById<View>(R.id.profileChatButton)!!.performClick()
        val chat = Screens.next(profile) as BaseActivity
        (chat.getBinding() as ActivityTextChatBinding).emojiButton.performClick()
        var gifts: DialogFragmentGiftBinding? = null
        Screens.waitUntil({
            // The gift dialog and its binding are looked up again on each poll.
            gifts = chat.supportFragmentManager.fragments.filterIsInstance<GiftDialogFragment>().firstOrNull()?.getBinding() as DialogFragmentGiftBinding?
            gifts?.pager?.adapter != null // the gifts are listed and the buttons wired
        }, 5_000)
        gifts!!.priceText.performClick() // the count panel: 11 roses cost 110 of the 100 coins
        val counts = gifts!!.root.findViewById<RecyclerView>(R.id.list)!!
        layOut(counts)
        counts.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        gifts!!.countText.performClick()

        // The cast checks that the screen opened over the chat is the not-enough-coins one.
        val screen = Screens.next(chat) as InsufficientCoinActivity
        val list = (screen.getBinding() as ActivityInsufficientCoinBinding).coinList
        Screens.waitUntil({ (list.adapter?.itemCount ?: 0) > 0 }, 5_000)
        layOut(list)
        return screen
    }

    /** Whether Me's account refresh after this call has answered. */
    private fun nextAccountRefresh(): () -> Boolean {
        // Uses the Me fragment in main's manager, so openStore or openMe must have set main first.
        val fragment = (main as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<MeFragment>().first()
        var answered = false
        // observeForever delivers the value the LiveData already holds at once, so the next line
        // resets the flag that this delivery just set.
        ViewModelProvider(fragment)[UserInfoViewModel::class.java].accountData.observeForever { answered = true }
        answered = false // the answer it already had
        // The returned check turns true on the first answer after this call.
        return { answered }
    }

    /** Closes the pay [screen] with [close]; returns the one-time offer it leaves on the screen beneath, once shown. */
    private fun leave(screen: Activity, close: View): OneTimeOfferDialogFragment {
        close.performClick()
        // Screens.back returns the activity beneath; the offer's type is taken from this method's
        // return type.
        val beneath = Screens.back(screen) as FragmentActivity
        return shownFragment { beneath.supportFragmentManager.fragments }
    }

    @Test
    fun aGiftTheBalanceCannotPayOpensTheNotEnoughCoinsScreenWithVipSecondAndLeavingItOffersTheFirstRecharge() {
        val screen = notEnoughCoins("f2-user")
        val views = screen.getBinding() as ActivityInsufficientCoinBinding
        // Three skus are listed, with VIP second at 300 coins.
        assertEquals(listOf("[list of 3]", "100", "$0.99", "300", "$9.99", "1200", "$9.99"), Screens.shownIn(views.coinList))
        assertEquals("100", balance())

        val offer = leave(screen, views.messageText) // no store answers here
        Screens.waitUntil({ Screens.shownIn(offer.dialog!!.window!!.decorView).contains("Google Play billing is not available on this device") }, 5_000)
    }

    @Test
    fun leavingTheStoreOffersTheFirstRechargeAtPlaysPriceAndItsPaidPurchaseReachesTheBalanceAndEndsTheOffer() {
        // coins_first is the product the one-time offer sells.
        val play = playStoreAnswers(product("coins_100", "US$0.99", 990_000), product("coins_first", "US$0.99", 990_000))
        val store = openStore("f3-offer")
        // The watcher is made before leaving the store, so it catches the refresh Me makes when it
        // is shown again.
        val meRefreshed = nextAccountRefresh()
        val offer = leave(store, store.findViewById(R.id.baseTextView)!!)
        val views = offer.getBinding() as DialogFragmentOneTimeOfferBinding
        // The button shows Play's price once the product query has answered.
        Screens.waitUntil({ views.buyButtonText.text == "US$0.99" }, 5_000)
        assertTrue(Screens.shownIn(views.root).containsAll(listOf("200", "Get 100 times more coins")))
        Screens.waitUntil(meRefreshed, 5_000) // Me, shown again, refreshes the account; that answer predates the purchase

        // The token is marked paid before pay, so the server accepts the purchase.
        Payments.markPurchasePaid(server, "token-offer")
        views.buyButtonText.performClick()
        Screens.waitUntil({ play.flows == 1 }, 5_000)
        play.pay("coins_first", "token-offer")
        // The offer closes once the purchase is handled; 100 plus the offer's 200 gives 300.
        Screens.waitUntil({ offer.dialog == null }, 5_000)
        assertEquals("Purchase successful", ShadowToast.getTextOfLatestToast())
        assertEquals("300", balance())

        ChatSteps.afterDebounce()
        me.skinImageSecond.performClick() // bought once, it is offered no more
        // The store is reopened from Me and then left again.
        val again = Screens.next(main)
        again.findViewById<View>(R.id.baseTextView)!!.performClick()
        Screens.back(again)
        // The main looper is idled so that any offer would already have been added before the
        // check.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue((main as FragmentActivity).supportFragmentManager.fragments.none { it is OneTimeOfferDialogFragment })
    }
}
