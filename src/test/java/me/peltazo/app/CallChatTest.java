/*
 * Covers the later steps of a private video call: the countdown and forced end when the coins run
 * out, a report from the call, choosing a mask, and voice translation. Setup and the other user's
 * side come from a CallTest instance, whose newRun, answer, joinRoom, awaitCall and awaitPacket
 * play that user through SERVER; its packet cursor lives as long as this test instance. The coin
 * test installs LooperTime and then advances the main looper a second at a time with second(), and
 * realTime removes LooperTime after every test. Each test that answers a call ends it with hangUp,
 * so the anchor is free for the next one.
 */
package me.peltazo.app;

import static me.peltazo.app.AppTestRunner.SERVER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import app.dialog2.ReportAndBlockDialog;
import app.file.FileManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import effect.EffectRepository;
import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import me.peltazo.app.adapter.mask.MaskAdapter;
import me.peltazo.app.bean.chat.private_.PrivateRoomInfo;
import me.peltazo.app.databinding.DialogCountDownBinding;
import me.peltazo.app.databinding.DialogReportAndBlockBinding;
import me.peltazo.app.databinding.ItemHomeAnchorBinding;
import me.peltazo.app.db.model.DbAccount;
import me.peltazo.app.ui.dialog.chat.CountDownDialog;
import me.peltazo.app.view.chat.CountDownView;
import me.peltazo.app.view.chat.ExitView;
import me.peltazo.app.view.chat.MaskView;
import me.peltazo.app.view.chat.ReportView;
import me.peltazo.app.view.chat.VoiceTranslateView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** E3, the rest of the private video chat: the countdown and end when the coins run out, report and block, masks, voice translation. */
@RunWith(AppTestRunner.class)
public class CallChatTest {

    /** CallTest's steps: the app from its start, and the anchor played through the server. */
    private final CallTest call = new CallTest();

    @Before
    public void newRun() {
        // Reuses CallTest's setup, so each test starts the app afresh with camera, audio and the
        // speech service in place.
        call.newRun();
    }

    @After
    public void realTime() {
        // Runs after every test, failed ones included, so no later test is left with LooperTime
        // installed.
        LooperTime.remove();
    }

    @Test
    public void theCountdownShowsInTheLastHalfMinuteAndTheCallEndsWhenTheCoinsRunOut() throws Exception {
        DbAccount me = Screens.signIn("google:e3-coins", "E3 Coins");
        String asha = SERVER.signIn("google:asha", "Asha");
        Activity main = Screens.next(Screens.launch());
        ((ItemHomeAnchorBinding) DataBindingUtil.getBinding(CallTest.homeAnchor(main, "Asha").itemView)).vipIcon.performClick();
        // The call starts from the vip icon on the anchor's Home item, as in CallTest's refusal
        // test.
        Activity outgoing = Screens.next(main);
        // The anchor's side sees the invitation with status 10, signals 25, accepts the room with
        // 2002 and signals 40; only then does the outgoing screen give way to the chat.
        String room = call.awaitCall(asha, 10).get("channelName").getAsString();
        CallTest.signal(asha, me.getId(), room, "call", 25);
        CallTest.api(asha, "2002", "roomNumber", room); // the first minute: 60 of the 100 coins, 40 pay no second
        CallTest.signal(asha, me.getId(), room, "call", 40);
        Activity chat = Screens.next(outgoing);
        // LooperTime goes in once the chat screen is up, and start is read from
        // SystemClock.uptimeMillis, which the looper's idleFor advances, so the elapsed checks
        // below count simulated seconds.
        LooperTime.install();
        long start = SystemClock.uptimeMillis();
        call.joinRoom(asha, me.getId(), room); // 2006 grants the 60 s the coins pay for

        second(() -> ShadowDialog.getLatestDialog() instanceof CountDownDialog && ShadowDialog.getLatestDialog().isShowing());
        // The countdown dialog must not show before 30 s of the granted 60 s have passed, that is,
        // only in the last half minute.
        assertTrue(SystemClock.uptimeMillis() - start >= 30_000);
        List<String> dialog = Screens.shownIn(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // The dialog's first text is the time left, matching 00:00:20 to 00:00:39; on failure the
        // message lists everything shown.
        assertTrue(dialog.toString(), dialog.get(0).matches("00:00:[23]\\d") && dialog.containsAll(List.of("Recharge", "Cancel")));
        ((DialogCountDownBinding) ((CountDownDialog) ShadowDialog.getLatestDialog()).getBinding()).minuteText.performClick(); // not now
        // The first CountDownView found is the call screen's own, which goes on counting after the
        // dialog closes: 0 to 29 seconds left.
        CountDownView countDown = CallTest.find(chat.getWindow().getDecorView(), CountDownView.class, view -> true); // the call's own
        assertTrue(Screens.shownIn(countDown).get(0).matches("00:00:[0-2]\\d"));

        // The screen finishes once the granted time is spent.
        second(chat::isFinishing); // 2003 when the time is up
        assertTrue(SystemClock.uptimeMillis() - start >= 60_000);
        assertEquals("connected", CallTest.status(CallTest.history(me, 10), 0));
        // The balance is 40: the 100 the user started with less the 60 the first minute cost, and
        // nothing more once the call ends.
        assertEquals(40, CallTest.balance(me));
    }

    @Test
    public void aReportInTheCallSendsTheChosenReasonAndBlocksTheAnchor() throws Exception {
        DbAccount me = Screens.signIn("google:e3-report", "E3 Report");
        String lucia = SERVER.signIn("google:lucia", "Lucia");
        Activity chat = call.answer(me, lucia);
        // The report view is tapped once find has seen it shown on the call screen.
        CallTest.find(chat.getWindow().getDecorView(), ReportView.class, view -> true).performClick();
        Dialog report = ShadowDialog.getLatestDialog();
        RecyclerView reasons = ((DialogReportAndBlockBinding) ((ReportAndBlockDialog) report).getBinding()).reasonList;
        assertTrue(Screens.shownIn(report.getWindow().getDecorView()).contains("Report and block Lucia?"));
        // The reasons arrive after the dialog opens, so the list is polled until it shows one of
        // them.
        Screens.waitUntil(() -> Screens.shownIn(reasons).contains("Harassment"), 5_000); // 8, the call's reasons
        // Position 1 is the second reason; the server stores it as index 2, as checked below.
        reasons.findViewHolderForAdapterPosition(1).itemView.performClick(); // 2008
        Screens.waitUntil(() -> !report.isShowing(), 5_000);
        assertEquals("Report sent", ShadowToast.getTextOfLatestToast());
        // SERVER is shared by every test in the JVM, so the reports sink is filtered to this
        // user's report.
        Map<String, String> stored = SERVER.sink("reports").stream().filter(r -> r.get("userId").equals(String.valueOf(me.getId()))).findFirst().get();
        assertEquals(List.of(String.valueOf(SERVER.userId(lucia)), "2"), List.of(stored.get("targetUserId"), stored.get("index")));
        // The user's 3007 page is expected to name the anchor once the report has blocked them.
        assertTrue(SERVER.call(me.getToken(), "3007", "pageNumber", "1", "pageSize", "20").contains("Lucia"));
        hangUp(chat);
    }

    @Test
    public void aMaskIsFetchedAndChosenButTheRefusedLicenceKeepsItsEffectOff() throws Exception {
        DbAccount me = Screens.signIn("google:e3-mask", "E3 Mask");
        String olivia = SERVER.signIn("google:olivia", "Olivia");
        Activity chat = call.answer(me, olivia);
        CallTest.find(chat.getWindow().getDecorView(), MaskView.class, view -> true).performClick();
        FragmentManager fragments = ((FragmentActivity) chat).getSupportFragmentManager();
        Screens.waitUntil(() -> fragments.findFragmentByTag("MaskDialogFragment") != null, 5_000);
        // The mask picker is a DialogFragment found by its tag; its dialog's decor view is
        // searched for the MaskAdapter's list.
        View masks = ((DialogFragment) fragments.findFragmentByTag("MaskDialogFragment")).requireDialog().getWindow().getDecorView();
        RecyclerView page = CallTest.find(masks, RecyclerView.class, view -> view.getAdapter() instanceof MaskAdapter);
        assertEquals(2, page.getAdapter().getItemCount()); // no effect, then 2018's glow
        page.findViewHolderForAdapterPosition(1).itemView.performClick(); // fetched, unpacked, chosen
        Screens.waitUntil(() -> EffectRepository.INSTANCE.getSelectedEffect() != null, 10_000);
        // Choosing position 1 selects glow once it is fetched and unpacked, given up to 10 s.
        assertEquals("glow", EffectRepository.INSTANCE.getSelectedEffect().getName());
        // meta.json under the effects directory shows that the effect's files were written to
        // disk.
        assertTrue(new File(FileManager.INSTANCE.getAiyaDir(), "glow/meta.json").isFile());
        Screens.waitUntil(() -> ShadowLog.getLogsForTag("CameraEngine").stream()
                .anyMatch(log -> log.msg.startsWith("AYLicenseManager initLicense -> result(-1)")), 5_000); // no effect handler
        page.findViewHolderForAdapterPosition(0).itemView.performClick(); // no effect
        // Position 0 clears the selection at once, with no wait.
        assertNull(EffectRepository.INSTANCE.getSelectedEffect());
        hangUp(chat);
    }

    @Test
    public void voiceTranslationTurnsOnByItselfIsSwitchedOffAndTheAnchorsSwitchShows() throws Exception {
        DbAccount me = Screens.signIn("google:e3-voice", "E3 Voice");
        String priya = SERVER.signIn("google:priya", "Priya");
        Activity chat = call.answer(me, priya);
        call.awaitPacket(priya, packet -> packet.get("type").getAsInt() == 3021 && packet.get("content").getAsString().contains("openTranslation")); // 2006 says so
        long turnedOn = System.currentTimeMillis(); // a tap within half a second of the switch's own is taken for the same
        Screens.waitUntil(() -> System.currentTimeMillis() > turnedOn + 500, 2_000);
        // The tap turns translation off, which reaches the anchor as a closeTranslation packet.
        CallTest.find(chat.getWindow().getDecorView(), VoiceTranslateView.class, view -> true).performClick();
        call.awaitPacket(priya, packet -> packet.get("type").getAsInt() == 3021 && packet.get("content").getAsString().contains("closeTranslation"));

        JsonObject open = new JsonObject(); // Priya's app turns hers on and says so in the room's IM channel
        open.add("user", JsonParser.parseString("{\"userId\":\"" + SERVER.userId(priya) + "\",\"username\":\"Priya\"}"));
        open.addProperty("type", "openTranslation");
        JsonObject message = new JsonObject();
        // The room number comes from the PrivateRoomInfo that the chat screen received in its
        // intent.
        message.addProperty("channelName", ((PrivateRoomInfo) chat.getIntent().getSerializableExtra("room")).getRoomNumber());
        message.addProperty("content", open.toString());
        // Sent as type 3021 to "0", the room's address, as CallTest.channel addresses room
        // operations.
        CallTest.api(priya, "im/send", "to", "0", "type", "3021", "content", message.toString());
        Screens.waitUntil(() -> Screens.shown(chat).contains("Priya turned on translation"), 5_000);
        Screens.waitUntil(() -> !Screens.shown(chat).contains("Priya turned on translation"), 5_000); // after 3 s
        hangUp(chat);
    }

    /** The user hangs up, so the anchor is free for the next call. */
    private static void hangUp(Activity chat) {
        CallTest.find(chat.getWindow().getDecorView(), ExitView.class, view -> true).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmText).performClick();
        // Tapping exit and then the confirm button finishes the call screen, given 5 s.
        Screens.waitUntil(chat::isFinishing, 5_000);
    }

    /** Lets the app's clock run a second at a time until the condition holds. */
    private static void second(java.util.function.BooleanSupplier condition) {
        // The main looper is advanced by one second before each check of the condition; the 60_000
        // passed to waitUntil bounds the whole wait.
        Screens.waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return condition.getAsBoolean();
        }, 60_000);
    }
}
