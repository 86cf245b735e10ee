/*
 * Drives calls through the app's screens while playing the other user's app through SERVER. api
 * calls the server's paths with a token, send and signal post call messages over im/send, and
 * awaitPacket polls im/poll as that user's client. The seen map keeps the id of the last relay
 * packet read for each token, so each poll asks only for newer packets within one test instance.
 * Outcomes are checked in what the server stored (balance, history, status, sinks) as well as on
 * screen, and find, search and homeAnchor wait for the views the app shows. The class hooks set
 * the server's aiRobotRemainTime to 1 for these tests and back to 600 after them, since SERVER
 * outlives the class.
 */
package me.peltazo.app;

import static me.peltazo.app.AppTestRunner.SERVER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import app.im.IMManager;
import channel.EngineCache;
import app.prefs.GlobalPreferences;
import com.solrinix.aar.speech.SpeechService;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import io.agora.rtc.RtcEngine;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewStubProxy;
import me.peltazo.app.adapter.home.HomeAnchorAdapter;
import me.peltazo.app.adapter.record.CallHistoryAdapter;
import me.peltazo.app.databinding.ActivityIncomingCallBinding;
import me.peltazo.app.databinding.ActivityOutgoingCallBinding;
import me.peltazo.app.databinding.ActivityRobotIncomingCallBinding;
import me.peltazo.app.databinding.DialogChatTextBinding;
import me.peltazo.app.databinding.ItemCallHistoryBinding;
import me.peltazo.app.databinding.ItemHomeAnchorBinding;
import me.peltazo.app.db.model.DbAccount;
import me.peltazo.app.ui.activity.call.IncomingCallActivity;
import me.peltazo.app.ui.activity.call.OutgoingCallActivity;
import me.peltazo.app.ui.activity.call.PreOutgoingCallActivity;
import me.peltazo.app.ui.activity.chat.private_.PrivateChatActivity;
import me.peltazo.app.ui.activity.pay.InsufficientCoinActivity;
import me.peltazo.app.ui.activity.robot.RobotIncomingCallActivity;
import me.peltazo.app.ui.dialog.chat.ChatTextDialog;
import me.peltazo.app.ui.dialog.chat.EvaluationDialog;
import me.peltazo.app.view.chat.ExitView;
import me.peltazo.app.view.chat.LikeView;
import me.peltazo.app.view.chat.LocalRenderView;
import me.peltazo.app.view.chat.RemoteRenderView;
import me.peltazo.app.view.chat.SVGAAnimView;
import me.peltazo.app.view.chat.SendGiftView;
import me.peltazo.app.view.chat.SendTextView;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

/** E1-E5: calls out and in, the private video chat, robot calls and the call history; the anchors are played through the server. */
@RunWith(AppTestRunner.class)
public class CallTest {

    /**
     * Keyed by token; an absent token means 0, so its first poll asks for every packet since id 0.
     */
    private final Map<String, Long> seen = new HashMap<>();

    @BeforeClass
    public static void robotCallsComeAfterASecondOnRank() {
        // Set on the server before any test of the class runs; the robot test relies on this short
        // time.
        SERVER.robotConfig("aiRobotRemainTime", 1);
    }

    @AfterClass
    public static void robotCallsComeAfterTenMinutes() {
        // Restored after the class, as SERVER serves every later test class in the JVM.
        SERVER.robotConfig("aiRobotRemainTime", 600);
    }

    @Before
    public void newRun() {
        IMManager.INSTANCE.release(); // the last test's IM session polls on: a new run of the app starts its own
        // Waits up to 5 s until EngineCache holds no "main" engine, so the new run does not start
        // beside the last one's.
        Screens.waitUntil(() -> EngineCache.INSTANCE.get("main") == null, 5_000);
        Screens.newRun();
        GlobalPreferences.INSTANCE.setMainActivityExist(false); // Main of the last test never closed
        Application app = RuntimeEnvironment.getApplication();
        // Camera and audio are granted so the call screens find them already held.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // Android binds the manifest's speech service for the call screen.
        Intent speech = new Intent(app, SpeechService.class);
        // Binding that intent returns the binder of a SpeechService that Robolectric has set up.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(speech, speech.getComponent(),
                Robolectric.setupService(SpeechService.class).onBind(speech));
    }

    @Test
    public void aCallRingsOutIsAcceptedShowsBothViewsChargesTheGiftAndMinuteAndIsRated() throws Exception {
        DbAccount me = Screens.signIn("google:e1-user", "E1 User");
        String asha = SERVER.signIn("google:asha", "Asha");
        Activity main = Screens.next(Screens.launch());
        homeAnchor(main, "Asha").itemView.performClick();
        // From Home the user opens the anchor's profile, then its call button.
        Activity profile = Screens.next(main);
        find(profile.getWindow().getDecorView(), View.class, view -> view.getId() == R.id.profileCallButton).performClick();
        Activity price = Screens.next(profile); // 1011 said the call costs
        assertTrue(Screens.shown(price).contains("60 coins per minute"));
        // Tapping titleText on the price screen places the call.
        price.findViewById(R.id.titleText_preOutgoingCall).performClick();
        Activity outgoing = Screens.next(price);
        assertTrue(outgoing instanceof OutgoingCallActivity);

        String room = awaitCall(asha, 10).get("channelName").getAsString(); // the invitation rings at Asha's
        // The anchor's side signals 25, accepts the room with 2002 and signals 40; only then does
        // the outgoing screen make way for the chat.
        signal(asha, me.getId(), room, "call", 25);
        api(asha, "2002", "roomNumber", room);
        signal(asha, me.getId(), room, "call", 40);
        Activity chat = Screens.next(outgoing);
        // Wall-clock time at joining, used below so the call lasts at least a second.
        long joined = System.currentTimeMillis();
        joinRoom(asha, me.getId(), room);
        View screen = chat.getWindow().getDecorView();
        // Each render view must come to hold a shown SurfaceView, so both local and remote video
        // are up.
        find(find(screen, LocalRenderView.class, view -> true), SurfaceView.class, view -> true);
        find(find(screen, RemoteRenderView.class, view -> true), SurfaceView.class, view -> true);
        assertFalse(Screens.shown(chat).contains("Waiting for Asha to join…"));

        find(screen, SendGiftView.class, view -> true).performClick();
        // The gift sheet is a DialogFragment that appears after the tap, so it is waited for by
        // its tag.
        Screens.waitUntil(() -> ((FragmentActivity) chat).getSupportFragmentManager().findFragmentByTag("GiftDialogFragment") != null, 5_000);
        View gifts = ((DialogFragment) ((FragmentActivity) chat).getSupportFragmentManager().findFragmentByTag("GiftDialogFragment"))
                .requireDialog().getWindow().getDecorView();
        find(gifts, ViewPager2.class, view -> view.getAdapter() != null); // the gifts (5001), the first one chosen
        // The tap on countText sends the first gift, which the balance and the Rose packet below
        // confirm.
        gifts.findViewById(R.id.countText).performClick();
        Screens.waitUntil(() -> balance(me) == 100 - 60 - 10, 5_000); // the first minute, then a Rose
        // The gift also reaches the anchor as a room message of type 3021 that names it.
        awaitPacket(asha, packet -> packet.get("type").getAsInt() == 3021 && packet.get("content").getAsString().contains("Rose"));

        Screens.waitUntil(() -> System.currentTimeMillis() > joined + 1_000, 5_000); // the engine times the call by the wall clock
        find(screen, ExitView.class, view -> true).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmText).performClick();
        // Exit and confirm end the call; the rating dialog replaces the confirmation once the
        // server has answered.
        Screens.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof EvaluationDialog, 5_000); // 2003 answered
        assertTrue(chat.isFinishing());
        List<String> rating = Screens.shownIn(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(rating.toString(), rating.contains("Friendly"));
        ShadowDialog.getLatestDialog().findViewById(R.id.ratingText).performClick();
        // Tapping ratingText closes the rating dialog at once.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("connected", status(history(me, 10), 0));
        // 30 coins remain: 100 less 60 for the first minute and 10 for the gift, so ending the
        // call charged nothing more.
        assertEquals(30, balance(me));
        Screens.waitUntil(() -> SERVER.sink("rtcUsage").stream().anyMatch(usage -> usage.get("roomNumber").equals(room)
                && Integer.parseInt(usage.get("seconds")) >= 1), 5_000); // the call's duration (1030)
    }

    @Test
    public void aCallTheAnchorRefusesClosesWithTheRefusal() throws Exception {
        DbAccount me = Screens.signIn("google:e1-refused", "E1 Refused");
        String olivia = SERVER.signIn("google:olivia", "Olivia");
        Activity main = Screens.next(Screens.launch());
        ((ItemHomeAnchorBinding) DataBindingUtil.getBinding(homeAnchor(main, "Olivia").itemView)).vipIcon.performClick(); // call
        Activity outgoing = Screens.next(main);

        String room = awaitCall(olivia, 10).get("channelName").getAsString();
        signal(olivia, me.getId(), room, "call", 25);
        // The anchor signals 25 and then 50, and the outgoing screen closes with the decline
        // toast.
        signal(olivia, me.getId(), room, "call", 50);
        Screens.waitUntil(outgoing::isFinishing, 5_000);
        assertEquals("Olivia declined the call", ShadowToast.getTextOfLatestToast());
        // The history's first entry turns rejected once the server records the refusal.
        Screens.waitUntil(() -> status(history(me, 10), 0).equals("rejected"), 5_000); // 2004 as the refusal says
    }

    @Test
    public void theCallerCancelsOnceTheCancelButtonCountedDown() throws Exception {
        DbAccount me = Screens.signIn("google:e1-cancel", "E1 Cancel");
        String emma = SERVER.signIn("google:emma", "Emma");
        Activity main = Screens.next(Screens.launch());
        ((ItemHomeAnchorBinding) DataBindingUtil.getBinding(homeAnchor(main, "Emma").itemView)).vipIcon.performClick();
        Activity outgoing = Screens.next(main);
        signal(emma, me.getId(), awaitCall(emma, 10).get("channelName").getAsString(), "call", 25);
        View cancel = ((ActivityOutgoingCallBinding) ((OutgoingCallActivity) outgoing).getBinding()).animationView;
        // The cancel view starts disabled, and it is tapped only once it enables.
        assertFalse(cancel.isEnabled());
        Screens.waitUntil(cancel::isEnabled, 10_000); // the animation, then 5 s
        cancel.performClick();
        awaitCall(emma, 30); // the cancel reaches Emma
        // The outgoing screen is already finishing once the cancel has reached the anchor.
        assertTrue(outgoing.isFinishing());
    }

    @Test
    public void aCallWithTooFewCoinsOpensTheNotEnoughCoinsScreen() throws Exception {
        Screens.signIn("google:e1-poor", "E1 Poor");
        Activity main = Screens.next(Screens.launch());
        homeAnchor(main, "Priya").itemView.performClick(); // 200 coins a minute, the user holds 100
        Activity profile = Screens.next(main);
        find(profile.getWindow().getDecorView(), View.class, view -> view.getId() == R.id.profileCallButton).performClick();
        Activity price = Screens.next(profile);
        price.findViewById(R.id.titleText_preOutgoingCall).performClick();
        assertTrue(Screens.next(price) instanceof InsufficientCoinActivity); // 2005 answered 4001
    }

    @Test
    public void anIncomingCallIsAcceptedLikedTextedAndEndsWhenTheCallerHangsUp() throws Exception {
        DbAccount me = Screens.signIn("google:e2-user", "E2 User");
        String lucia = SERVER.signIn("google:lucia", "Lucia");
        Activity main = Screens.next(Screens.launch());
        // invite creates the room and sends the invitation as the anchor; Main opens the incoming
        // screen for it.
        String room = invite(lucia, me);

        Activity incoming = Screens.next(main);
        assertTrue(incoming instanceof IncomingCallActivity);
        assertTrue(Screens.shown(incoming).contains("Lucia"));
        awaitCall(lucia, 25); // it rings
        ((ActivityIncomingCallBinding) ((IncomingCallActivity) incoming).getBinding()).effectView.performClick(); // accept
        Activity chat = Screens.next(incoming); // 2002
        assertTrue(chat instanceof PrivateChatActivity);
        // Status 40 reaches the anchor once the user's acceptance has gone out; only then does the
        // anchor join.
        awaitCall(lucia, 40);
        joinRoom(lucia, me.getId(), room);
        View screen = chat.getWindow().getDecorView();
        find(find(screen, RemoteRenderView.class, view -> true), SurfaceView.class, view -> true);

        find(screen, LikeView.class, view -> true).performClick(); // 1012 likes Lucia
        // The like is checked on the server: the user's 1005 record of the anchor turns
        // hasChatGood true.
        Screens.waitUntil(() -> api(me.getToken(), "1005", "type", "10", "id", String.valueOf(SERVER.userId(lucia)))
                .getAsJsonObject("data").getAsJsonObject("record").get("hasChatGood").getAsBoolean(), 5_000);
        find(screen, SendTextView.class, view -> true).performClick();
        DialogChatTextBinding text = (DialogChatTextBinding) ((ChatTextDialog) ShadowDialog.getLatestDialog()).getBinding();
        text.inputEdit.setText("Hello Lucia");
        text.sendButton.performClick();
        // The user's text reaches the anchor as a 3021 room message.
        awaitPacket(lucia, packet -> packet.get("type").getAsInt() == 3021 && packet.get("content").getAsString().contains("Hello Lucia"));
        JsonObject reply = new JsonObject(); // Lucia's app answers in the room's IM channel (a TextMessage)
        reply.add("user", JsonParser.parseString("{\"userId\":\"" + SERVER.userId(lucia) + "\",\"username\":\"Lucia\"}"));
        reply.addProperty("content", "Hola");
        reply.addProperty("type", "text");
        JsonObject message = new JsonObject();
        message.addProperty("channelName", room);
        message.addProperty("content", reply.toString());
        api(lucia, "im/send", "to", "0", "type", "3021", "content", message.toString());
        Screens.waitUntil(() -> Screens.shown(chat).containsAll(List.of("Hello Lucia", "[en] Hola")), 5_000); // Lucia's, translated (10001)

        // The anchor ends the call with 2003 and leaves the IM channel with 3011, after which the
        // chat screen finishes.
        api(lucia, "2003", "roomNumber", room, "action", "active"); // Lucia hangs up and leaves
        channel(lucia, 3011, room);
        Screens.waitUntil(chat::isFinishing, 5_000);
        assertEquals("Lucia ended the chat", ShadowToast.getTextOfLatestToast());
        assertEquals("connected", status(history(me, 10), 0));
    }

    @Test
    public void aCallWhileTheAppIsInTheBackgroundRingsAsANotification() throws Exception {
        DbAccount me = Screens.signIn("google:e2-away", "E2 Away");
        String priya = SERVER.signIn("google:priya", "Priya");
        Screens.next(Screens.launch());
        Screens.background(); // the user leaves the app
        invite(priya, me);
        ShadowNotificationManager notifications = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class));
        // With the app in the background the invitation becomes a notification tagged
        // incoming_call, with the anchor's id cast to int as its id.
        Screens.waitUntil(() -> notifications.getNotification("incoming_call", (int) SERVER.userId(priya)) != null, 10_000);
        awaitCall(priya, 25); // it rings
        Notification ringing = notifications.getNotification("incoming_call", (int) SERVER.userId(priya));
        // The notification's full-screen intent is started as a tap would start it.
        Activity incoming = Screens.start(shadowOf(ringing.fullScreenIntent).getSavedIntent()); // the user taps it
        assertTrue(Screens.shown(incoming).contains("Priya"));
        // Opening the incoming screen takes the notification away.
        assertNull(notifications.getNotification("incoming_call", (int) SERVER.userId(priya)));
    }

    @Test
    public void refusingWithAMuteTimeKeepsTheCallerFromCallingAgain() throws Exception {
        DbAccount me = Screens.signIn("google:e2-mute", "E2 Mute");
        String emma = SERVER.signIn("google:emma", "Emma");
        Activity main = Screens.next(Screens.launch());
        invite(emma, me);
        Activity incoming = Screens.next(main);
        ViewStubProxy mute = ((ActivityIncomingCallBinding) ((IncomingCallActivity) incoming).getBinding()).actionStubOne;
        // The mute action's stub inflates only once the caller's details arrive, given up to 10 s.
        Screens.waitUntil(mute::isInflated, 10_000); // once the caller's details (1011) name the mute times
        mute.getRoot().performClick();
        RecyclerView times = find(incoming.getWindow().getDecorView(), RecyclerView.class, view -> view.getId() == R.id.rv_mute_time);
        Screens.waitUntil(() -> Screens.shownIn(times).contains("1 hour"), 5_000); // the caller's mute times
        // The first mute time in the list is the one chosen.
        times.findViewHolderForAdapterPosition(0).itemView.performClick();

        // Choosing a mute time refuses the call, which reaches the anchor as status 50.
        awaitCall(emma, 50);
        assertTrue(incoming.isFinishing());
        // Afterwards the anchor's own 2005 to the user is answered with code 2001 instead of a
        // room.
        Screens.waitUntil(() -> api(emma, "2005", "calledUserId", String.valueOf(me.getId())).get("code").getAsInt() == 2001, 5_000);
    }

    @Test
    public void aRobotCallComesAfterAWhileOnRankAndIsAnswered() throws Exception {
        Screens.signIn("google:e4-user", "E4 User");
        Activity main = Screens.next(Screens.launch());
        // ProcessLifecycleOwner lives once a JVM and still counts the screens of earlier tests: the app is in front
        GlobalPreferences.INSTANCE.setOnForeground(true);
        RecyclerView tabs = main.findViewById(R.id.recycler_view);
        Screens.waitUntil(() -> tabs.findViewHolderForAdapterPosition(1) != null, 5_000);
        tabs.findViewHolderForAdapterPosition(1).itemView.performClick(); // Rank
        Activity robot = Screens.next(main); // after the second 14001 names, 2013 gave a top anchor's video
        String caller = Screens.shown(robot).get(0);
        ((ActivityRobotIncomingCallBinding) ((RobotIncomingCallActivity) robot).getBinding()).animationView.performClick(); // accept
        // Accepting closes the robot's incoming screen at once.
        assertTrue(robot.isFinishing());
        assertEquals(caller + " is calling you", ShadowToast.getTextOfLatestToast()); // the user holds coins
    }

    @Test
    public void aFriendRequestInTheCallTheCallerApprovesMakesThemFriends() throws Exception {
        DbAccount me = Screens.signIn("google:e3-friend", "E3 Friend");
        String olivia = SERVER.signIn("google:olivia", "Olivia");
        Activity chat = answer(me, olivia);
        View ask = find(chat.getWindow().getDecorView(), View.class, view -> view.getId() == R.id.btn_video_request);
        ask.performClick(); // 3010
        // The request button hides once the request has gone out.
        Screens.waitUntil(() -> ask.getVisibility() == View.GONE, 5_000);
        // The anchor's request page is scanned for the request from this user, which is approved
        // with 3011.
        for (JsonElement request : api(olivia, "3002", "pageNumber", "1", "pageSize", "100").getAsJsonObject("data")
                .getAsJsonObject("requestPage").getAsJsonArray("list")) { // Olivia approves it
            if (request.getAsJsonObject().get("userId").getAsLong() == me.getId()) {
                api(olivia, "3011", "applyId", request.getAsJsonObject().get("applyId").getAsString(), "action", "approved");
            }
        }
        find(chat.getWindow().getDecorView(), SVGAAnimView.class, SVGAAnimView::isAnimating); // the become-friends animation
        // The exit view is tapped once the animation has been seen.
        find(chat.getWindow().getDecorView(), ExitView.class, view -> true).performClick(); // hangs up: Olivia is free again
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmText).performClick();
        Screens.waitUntil(chat::isFinishing, 5_000);
    }

    @Test
    public void theNativeLanguagePickerStaysWhenTheCallScreenTurns() throws Exception {
        DbAccount me = Screens.signIn("google:e3-language", "E3 Language");
        Activity chat = answer(me, SERVER.signIn("google:e3-language-caller", "E3 Caller"));
        find(chat.getWindow().getDecorView(), View.class, view -> view.getId() == R.id.chatNativeLanguage).performClick();
        // Screens.recreate rebuilds the activity as a screen turn would; the picker must come back
        // in the new instance's FragmentManager under its tag.
        FragmentActivity turned = (FragmentActivity) Screens.recreate(chat); // the picker comes back with the screen
        DialogFragment picker = (DialogFragment) turned.getSupportFragmentManager().findFragmentByTag("NativeLanguageDialogFragment");
        assertTrue(Screens.shownIn(picker.requireDialog().getWindow().getDecorView()).contains("My language"));
    }

    @Test
    public void theCallHistoryListsTheCallsAndCallsBack() throws Exception {
        DbAccount me = Screens.signIn("google:e5-user", "E5 User");
        String asha = SERVER.signIn("google:asha", "Asha");
        call(me.getToken(), asha, "2004"); // a call Asha refused, then one she accepted and ended
        call(me.getToken(), asha, "2003");
        call(SERVER.signIn("google:lucia", "Lucia"), me.getToken(), "2003"); // Lucia's call the user answered
        call(SERVER.signIn("google:emma", "Emma"), me.getToken(), "2004"); // Emma's the user didn't

        Activity main = Screens.next(Screens.launch());
        RecyclerView tabs = main.findViewById(R.id.recycler_view);
        Screens.waitUntil(() -> tabs.findViewHolderForAdapterPosition(3) != null, 5_000);
        tabs.findViewHolderForAdapterPosition(3).itemView.performClick(); // Me
        ((View) find(main.getWindow().getDecorView(), TextView.class, view -> view.getText().toString().equals("Call history"))
                .getParent()).performClick(); // the menu
        // The Call history row is tapped through the parent of its text view.
        Activity history = Screens.next(main);
        // The list of the All page, the first CallHistoryAdapter list shown.
        RecyclerView list = find(history.getWindow().getDecorView(), RecyclerView.class, view -> view.getAdapter() instanceof CallHistoryAdapter);
        Screens.waitUntil(() -> Screens.shownIn(list).containsAll(List.of("Asha", "Outgoing call", "Call failed", "Lucia",
                "Incoming call", "Emma")), 5_000); // 2009, All
        find(history.getWindow().getDecorView(), TextView.class, view -> view.getText().toString().equals("Missed")).performClick();
        // The Missed page has its own list; view != list picks it rather than the All page's.
        RecyclerView missed = find(history.getWindow().getDecorView(), RecyclerView.class,
                view -> view.getAdapter() instanceof CallHistoryAdapter && view != list);
        Screens.waitUntil(() -> Screens.shownIn(missed).containsAll(List.of("[list of 1]", "Emma")), 5_000); // Missed: Emma's only
        ((ItemCallHistoryBinding) DataBindingUtil.getBinding(missed.getChildAt(0))).callIcon.performClick(); // call back
        // The call icon of the Missed entry opens the price screen for a call back.
        assertTrue(Screens.next(history) instanceof PreOutgoingCallActivity);
    }

    /** The caller calls the callee through the server; the callee refuses it (2004) or accepts and ends it (2003). */
    private static void call(String caller, String callee, String end) {
        // The caller's 2005 gives the room; for an accepted call the callee first takes it with
        // 2002, then the chosen path closes it with action active.
        String room = api(caller, "2005", "calledUserId", String.valueOf(SERVER.userId(callee))).getAsJsonObject("data")
                .get("roomNumber").getAsString();
        if (end.equals("2003")) api(callee, "2002", "roomNumber", room);
        api(callee, end, "roomNumber", room, "action", "active");
    }

    // the other user's side, played through the server

    /** From Main, the user answers the anchor's call and both are in the room. */
    Activity answer(DbAccount user, String anchor) throws Exception {
        // Main must be up before the invitation, so that it can open the incoming screen.
        Activity main = Screens.next(Screens.launch());
        String room = invite(anchor, user);
        Activity incoming = Screens.next(main);
        ((ActivityIncomingCallBinding) ((IncomingCallActivity) incoming).getBinding()).effectView.performClick();
        Activity chat = Screens.next(incoming);
        // Waits for the acceptance (status 40) to reach the anchor before the anchor joins the
        // room.
        awaitCall(anchor, 40);
        joinRoom(anchor, user.getId(), room);
        return chat;
    }

    /** The anchor calls the user: the room (2005), then the invitation over IM as the anchor's LocalInvitation sends it. */
    static String invite(String anchor, DbAccount user) {
        // The room is made with the anchor's token, as the anchor's app would make it.
        String room = api(anchor, "2005", "calledUserId", String.valueOf(user.getId())).getAsJsonObject("data").get("roomNumber").getAsString();
        // The caller's details are fetched with the user's token through 1011 and embedded as the
        // invitation's user.
        JsonObject caller = api(user.getToken(), "1011", "type", "10", "userIds", "[\"" + SERVER.userId(anchor) + "\"]")
                .getAsJsonObject("data").getAsJsonArray("userList").get(0).getAsJsonObject();
        // Status 10 marks the invitation, the first status awaitCall looks for on the caller's
        // side.
        JsonObject content = content("call", 10);
        content.addProperty("extra", "default");
        content.add("user", caller);
        send(anchor, user.getId(), room, content);
        return room;
    }

    /** The other user's app sends a call signal (CallMessage) of this type and status to the user. */
    static void signal(String token, long to, String room, String type, int status) {
        send(token, to, room, content(type, status));
    }

    /**
     * Every content carries an empty extra; invite overwrites it with default.
     */
    private static JsonObject content(String type, int status) {
        JsonObject content = new JsonObject();
        content.addProperty("type", type);
        content.addProperty("status", status);
        content.addProperty("extra", "");
        return content;
    }

    /**
     * Adds sender, receiver and room to the content, wraps it with the room number, and relays it
     * as type -1 to the receiver; callOf looks for exactly this shape.
     */
    private static void send(String token, long to, String room, JsonObject content) {
        content.addProperty("sendUserId", String.valueOf(SERVER.userId(token)));
        content.addProperty("receiveUserId", String.valueOf(to));
        content.addProperty("channelName", room);
        JsonObject message = new JsonObject();
        message.addProperty("channelName", room);
        message.add("content", content);
        api(token, "im/send", "to", String.valueOf(to), "type", "-1", "content", message.toString());
    }

    /** The other user's app joins or leaves (3001, 3011) the room's IM channel. */
    static void channel(String token, int operation, String room) {
        // Room operations go to "0" rather than to a user, with an empty chatId.
        api(token, "im/send", "to", "0", "type", String.valueOf(operation), "content", "{\"channelName\":\"" + room + "\",\"chatId\":\"\"}");
    }

    /**
     * The other user's app in the room: it joins the IM channel and the RTC channel and sends its first video frame;
     * the handshake that follows in the IM channel is PrivateRoom's.
     */
    void joinRoom(String token, long to, String room) {
        // RtcEngine events take an int uid, so the server id is cast.
        int uid = (int) SERVER.userId(token);
        channel(token, 3001, room);
        // Fires, as the engine would, the peer's join and a first decoded video frame of 640 by
        // 360.
        RtcEngine.fireEvent(h -> h.onUserJoined(uid, 0));
        RtcEngine.fireEvent(h -> h.onFirstRemoteVideoDecoded(uid, 640, 360, 0));
        // whichever joined the IM channel first hears of the other and answers join_1v1_channel
        JsonObject heard = awaitPacket(token, packet -> packet.get("type").getAsInt() == 3001 && packet.get("from").getAsString().equals(String.valueOf(to))
                || packet.get("type").getAsInt() == -1 && packet.get("content").getAsString().contains("join_1v1_channel"));
        // If the app's 3001 join was heard first, the anchor answers with join_1v1_channel at
        // status 110; if the app's join_1v1_channel came first, nothing more is sent.
        if (heard.get("type").getAsInt() == 3001) signal(token, to, room, "join_1v1_channel", 110);
    }

    /** Plays the other user's IM client: waits for a relay packet to them that meets the test. */
    JsonObject awaitPacket(String token, Predicate<JsonObject> test) {
        // A one-slot array lets the lambda hand the matching packet out.
        JsonObject[] found = new JsonObject[1];
        Screens.waitUntil(() -> {
            // Each poll asks for packets after the last id this token has read, and the cursor
            // moves to each packet's id as it is read.
            for (JsonElement packet : api(token, "im/poll?since=" + seen.getOrDefault(token, 0L)).getAsJsonObject("data").getAsJsonArray("messages")) {
                seen.put(token, packet.getAsJsonObject().get("id").getAsLong());
                if (test.test(packet.getAsJsonObject())) found[0] = packet.getAsJsonObject();
                // Stops at the first match, leaving the cursor on it: with the cursor at 5 and a
                // batch of 6, 7 and 8 where 7 matches, it becomes 7, and the next call fetches 8
                // again.
                if (found[0] != null) return true;
            }
            // No match in this batch; waitUntil polls again, within 10 s in all.
            return false;
        }, 10_000);
        return found[0];
    }

    /** Waits for the call signal (CallMessage content) with this status sent to the other user. */
    JsonObject awaitCall(String token, int status) {
        // callOf runs twice: first as the test, then to take the inner call object out of the
        // matching packet.
        return callOf(awaitPacket(token, packet -> callOf(packet, status) != null), status);
    }

    private static JsonObject callOf(JsonObject packet, int status) {
        // Only type -1 relay packets carry call messages.
        if (packet.get("type").getAsInt() != -1) return null;
        // The packet's content is a string, parsed here; its own content field holds what send put
        // in.
        JsonElement inner = JsonParser.parseString(packet.get("content").getAsString()).getAsJsonObject().get("content");
        if (inner == null || !inner.isJsonObject()) return null;
        JsonObject call = inner.getAsJsonObject();
        // Only a content of type call with the given status counts, so other signals such as
        // join_1v1_channel give null.
        return call.has("type") && "call".equals(call.get("type").getAsString()) && call.get("status").getAsInt() == status ? call : null;
    }

    // what the server stored

    static JsonObject api(String token, String path, String... keysAndValues) {
        // IOException is rethrown unchecked, so callers and the lambdas passed to waitUntil need
        // not declare it.
        try {
            return JsonParser.parseString(SERVER.call(token, path, keysAndValues)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static long balance(DbAccount user) {
        // Reads data.diamond from the server's 6003 answer for this user.
        return api(user.getToken(), "6003").getAsJsonObject("data").get("diamond").getAsLong();
    }

    static JsonArray history(DbAccount user, int type) {
        // Asks for the first page of 20 entries of the given type; the tests pass type 10.
        return api(user.getToken(), "2009", "type", String.valueOf(type), "pageNumber", "1", "pageSize", "20")
                .getAsJsonObject("data").getAsJsonObject("historyPage").getAsJsonArray("list");
    }

    static String status(JsonArray history, int index) {
        // Index 0 is the entry the tests check right after each call.
        return history.get(index).getAsJsonObject().get("status").getAsString();
    }

    // the screens

    /** The Home list's item of this anchor, once Home shows it. */
    static RecyclerView.ViewHolder homeAnchor(Activity main, String name) {
        // Waits for a HomeAnchorAdapter list that has items, then searches only its current
        // children, so the anchor must be among the rows laid out.
        RecyclerView list = find(main.getWindow().getDecorView(), RecyclerView.class, view -> view.getAdapter() instanceof HomeAnchorAdapter
                && view.getAdapter().getItemCount() > 0);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Screens.shownIn(list.getChildAt(i)).contains(name)) return list.getChildViewHolder(list.getChildAt(i));
        }
        // An anchor that is not among the current rows fails the test here.
        throw new AssertionError(name + " is not on Home");
    }

    /** The first view of this type under root that meets the test, once the app shows one. */
    static <T extends View> T find(View root, Class<T> type, Predicate<T> test) {
        Object[] found = new Object[1];
        // Polls for up to 10 s; the array carries the match out of the lambda.
        Screens.waitUntil(() -> (found[0] = search(root, type, test)) != null, 10_000);
        return type.cast(found[0]);
    }

    private static <T extends View> T search(View view, Class<T> type, Predicate<T> test) {
        // A view matches only while shown; the search is depth first in child order, and views
        // under a hidden parent are not shown either.
        if (type.isInstance(view) && view.isShown() && test.test(type.cast(view))) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = search(((ViewGroup) view).getChildAt(i), type, test);
                if (found != null) return found;
            }
        }
        return null;
    }
}
