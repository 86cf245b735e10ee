package me.peltazo.app

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import me.peltazo.app.SignInSteps.layOut
import me.peltazo.app.SignInSteps.viewWithText
import me.peltazo.app.databinding.FragmentMeBinding
import me.peltazo.app.ui.activity.pay.CoinStoreActivity
import me.peltazo.app.ui.dialog.tip.EditDialog
import me.peltazo.app.ui.fragment.main.MeFragment
import me.peltazo.app.ui.fragment.record.CoinRecordFragment
import dialog.ChannelSelectDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.URL

/** F1-F4: the coin store, the not-enough-coins screen, VIP and the coin records. */
@RunWith(AppTestRunner::class)
class PayTest {

    private val server = AppTestRunner.SERVER
    private var token = ""

    @Before
    fun newRun() = Screens.newRun()

    /** Signs in, starts the app and opens the Me tab of Main; returns Main and the Me page. */
    private fun openMe(name: String): Pair<Activity, FragmentMeBinding> {
        token = Screens.signIn("google:$name", name).token!!
        val main = Screens.next(Screens.launch())
        val tabs = main.findViewById<RecyclerView>(R.id.recycler_view)!!
        Screens.waitUntil({ tabs.findViewHolderForAdapterPosition(3) != null }, 5_000)
        tabs.findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        var me: MeFragment? = null
        Screens.waitUntil({
            me = (main as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<MeFragment>().firstOrNull { it.view != null }
            me != null
        }, 5_000)
        return main to me!!.getBinding() as FragmentMeBinding
    }

    /** Main → Me → the coin store, its sku list shown. */
    private lateinit var main: Activity
    private lateinit var me: FragmentMeBinding

    private fun openStore(name: String): CoinStoreActivity {
        openMe(name).let { main = it.first; me = it.second }
        me.skinImageSecond.performClick()
        val store = Screens.next(main) as CoinStoreActivity
        val list = skus(store)
        Screens.waitUntil({ (list.adapter?.itemCount ?: 0) > 0 }, 5_000)
        layOut(list)
        return store
    }

    private fun skus(store: Activity) = store.findViewById<RecyclerView>(R.id.recyclerView_coinStore)!!

    /** Taps the sku at [position] and then the channel named [channel] in the dialog that lists them. */
    private fun payWith(store: Activity, position: Int, channel: String): List<String> {
        val previous = ShadowDialog.getLatestDialog()
        skus(store).findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        Screens.waitUntil({ ShadowDialog.getLatestDialog() is ChannelSelectDialog && ShadowDialog.getLatestDialog() != previous }, 5_000)
        val dialog = ShadowDialog.getLatestDialog()
        val channels = dialog.findViewById<RecyclerView>(R.id.channelList)!!
        layOut(channels)
        val shown = Screens.shownIn(channels)
        (0 until channels.adapter!!.itemCount).map { channels.findViewHolderForAdapterPosition(it)!!.itemView }
            .first { viewWithText(it, channel) != null }.performClick()
        return shown
    }

    private fun balance() = JsonParser.parseString(server.call(token, "6003")).asJsonObject["data"].asJsonObject["diamond"].asString

    private fun shownInDialog(dialog: Dialog) = Screens.shownIn(dialog.window!!.decorView)

    @Test
    fun theStoreListsTheSkusAndChannelsAndGooglePlayEndsUnpaid() {
        val store = openStore("f1-google")
        assertEquals(listOf("My coins: 100", "[list of 4]", "100", "$0.99", "550", "$4.99", "1200", "$9.99", "300", "$9.99"),
            Screens.shown(store))

        val channels = payWith(store, 1, "Google Play")
        assertEquals(listOf("[list of 3]"), channels.take(1))
        assertTrue(channels.toString(), channels.containsAll(listOf("Card", "UPI", "Google Play")))
        Screens.waitUntil({ ShadowDialog.getLatestDialog() !is ChannelSelectDialog }, 5_000)
        assertTrue(shownInDialog(ShadowDialog.getLatestDialog()).contains("Google Play billing is not available on this device"))
        assertEquals("100", balance())
        assertTrue(Screens.shown(store).contains("My coins: 100"))
    }

    @Test
    fun webPayAsksForThePanOnceStoresItOpensTheUnpaidPageAndAPaymentTheTestCompletesReachesBalanceAndRecords() {
        val store = openStore("f1-web")
        payWith(store, 0, "Card")
        Screens.waitUntil({ ShadowDialog.getLatestDialog() is EditDialog }, 5_000)
        val pan = ShadowDialog.getLatestDialog() as EditDialog
        assertTrue(shownInDialog(pan).contains("Enter your PAN number"))
        val confirm = pan.findViewById<android.view.View>(R.id.cancelButton)!!
        assertFalse(confirm.isEnabled) // an empty PAN is refused
        pan.findViewById<EditText>(R.id.editText)!!.setText("ABCDE1234F")
        confirm.performClick()
        var page: Intent? = null
        Screens.waitUntil({ shadowOf(store).nextStartedActivity?.also { page = it } != null }, 5_000)
        assertEquals(Intent.ACTION_VIEW, page!!.action)
        assertTrue(URL(page!!.dataString).readText().contains("not paid"))
        assertEquals("100", balance())

        payWith(store, 0, "UPI") // the PAN is asked once
        Screens.waitUntil({ shadowOf(store).nextStartedActivity != null }, 5_000)
        assertTrue(ShadowDialog.getLatestDialog() !is EditDialog || !ShadowDialog.getLatestDialog().isShowing)

        server.completeWebPay(server.userId(token), "coins_100")
        Screens.waitUntil({ Screens.shown(store).contains("My coins: 200") }, 10_000)
        assertEquals("200", balance())

        store.findViewById<android.view.View>(R.id.baseTextView)!!.performClick() // closed: Me → coin history
        assertTrue(store.isFinishing)
        layOut(me.recyclerView)
        me.recyclerView.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val history = Screens.start(shadowOf(main).nextStartedActivity) as FragmentActivity // Main is back on top
        var records: RecyclerView? = null
        Screens.waitUntil({
            records = history.supportFragmentManager.fragments.firstOrNull { it is CoinRecordFragment }?.view?.let { findList(it) }
            (records?.adapter?.itemCount ?: 0) > 0
        }, 5_000)
        layOut(records!!)
        assertEquals(listOf("Recharge $0.99", "Balance: 200", "+100"), Screens.shownIn(records!!).drop(1).take(3))
    }

    private fun findList(view: android.view.View): RecyclerView? = when (view) {
        is RecyclerView -> view
        is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findList(view.getChildAt(it)) }
        else -> null
    }
}
