package me.peltazo.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.account.AccountManager;
import app.ui.JsonUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.opensource.svgaplayer.SVGAImageView;
import com.google.gson.JsonParser;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import me.peltazo.app.bean.login.LoginResult;
import me.peltazo.app.db.model.DbAccount;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Drives the app as a user does: from the launcher, screen after screen, with the main looper and the backend. */
public final class Screens {

    /** The screens started and not stopped, in the order they opened. */
    private static final Map<Activity, ActivityController<? extends Activity>> SCREENS = new LinkedHashMap<>();

    private Screens() {
    }

    /** A run of the app starts with no screen open and no session in memory (statics outlive a test's app). */
    static void newRun() {
        SCREENS.clear();
        AccountManager.INSTANCE.setAccount(null, false);
        AccountManager.INSTANCE.setLoginExpiredShown(false);
    }

    /** The launcher activity as the manifest names it, started as the launcher starts it. */
    static Activity launch() {
        return start(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
    }

    static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, intent).setup().visible();
            SCREENS.put(screen.get(), screen);
            return screen.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the app (main looper, its background work, the backend) until the condition holds. */
    public static void waitUntil(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The screen this one opens next, started; the one it covers stops, as on Android, unless it shows through. */
    static Activity next(Activity from) {
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null, 30_000);
        SCREENS.get(from).pause();
        Activity opened = start(next[0]);
        TypedArray theme = opened.getTheme().obtainStyledAttributes(new int[] {android.R.attr.windowIsTranslucent});
        if (!theme.getBoolean(0, false)) SCREENS.remove(from).stop();
        theme.recycle();
        return opened;
    }

    /** The system recreates the screen, as when the phone turns; the new one takes its place. */
    static Activity recreate(Activity screen) {
        ActivityController<? extends Activity> again = SCREENS.remove(screen).recreate();
        SCREENS.put(again.get(), again);
        return again.get();
    }

    /** The top screen, finished, goes as on Android: it pauses, the screen that showed through it comes back, it stops. */
    static Activity back(Activity top) {
        ActivityController<? extends Activity> gone = SCREENS.remove(top);
        gone.pause();
        Activity covered = new ArrayList<>(SCREENS.keySet()).get(SCREENS.size() - 1);
        SCREENS.get(covered).resume();
        gone.stop().destroy();
        return covered;
    }

    /** The user leaves the app: every screen still on it stops. */
    static void background() {
        for (ActivityController<? extends Activity> screen : SCREENS.values()) screen.pause().stop();
        SCREENS.clear();
    }

    /** Signs in on the backend and saves the account as the sign-in screens do; returns it. */
    public static DbAccount signIn(String idToken, String name) throws Exception {
        AppTestRunner.SERVER.signIn(idToken, name);
        String body = AppTestRunner.SERVER.call(null, "1001", "idToken", idToken);
        String data = JsonParser.parseString(body).getAsJsonObject().get("data").toString();
        DbAccount account = JsonUtils.INSTANCE.fromJson(data, LoginResult.class).getCurrentUser();
        AccountManager.INSTANCE.saveAccount(account, false);
        return account;
    }

    /** A finger's tap at the centre of a view as its screen lays it out: the window gets the touch, not the view. */
    static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
            view.getRootView().dispatchTouchEvent(event);
            event.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger drags the list slowly and lets go: its pictures wait while it moves and load again once it rests. */
    static void dragPausesPicturesUntilTheListRests(View list) {
        long start = SystemClock.uptimeMillis();
        boolean pausedWhileMoving = false;
        for (int step = 0; step <= 10; step++) {
            int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(start, start + step * 100L, action, list.getWidth() / 2f, list.getHeight() / 2f - step * 20, 0);
            list.dispatchTouchEvent(event);
            event.recycle();
            if (step == 9) pausedWhileMoving = Fresco.getImagePipeline().isPaused();
        }
        if (!pausedWhileMoving) throw new AssertionError("the pictures went on loading while the list moved");
        waitUntil(() -> !Fresco.getImagePipeline().isPaused(), 5_000);
    }

    /** What a screen shows: its visible texts, and each list as its number of items. */
    static List<String> shown(Activity activity) {
        return shownIn(activity.getWindow().getDecorView());
    }

    static List<String> shownIn(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof SVGAImageView) {
            out.add("[animation " + (((SVGAImageView) view).isAnimating() ? "playing" : "still") + "]");
        }
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
            out.add("[list of " + ((RecyclerView) view).getAdapter().getItemCount() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
