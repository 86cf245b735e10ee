package me.peltazo.app;

import android.app.Activity;
import app.account.AccountManager;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;

/**
 * The start command (README): the replacement backend, then the app from its launcher under Robolectric; prints
 * each screen it reaches, first as a new user, then again with a saved account.
 */
@RunWith(AppTestRunner.class)
public class StartApp {

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = new JUnitCore().run(StartApp.class);
        for (Failure failure : result.getFailures()) System.out.println(failure.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        System.out.println("backend: " + AppTestRunner.SERVER.url());
        run();
        Screens.signIn("google:start-user", "Start User");
        System.out.println("-- again, with the saved account of " + AccountManager.INSTANCE.getUsername());
        run();
    }

    private static void run() {
        Activity splash = Screens.launch();
        print(splash);
        print(Screens.next(splash));
    }

    private static void print(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName() + ": " + Screens.shown(screen));
    }
}
