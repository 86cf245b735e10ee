/*
 * Checks the app's event reports in the server's events sink and its log uploads. The tests
 * trigger reporting with Screens.background, which pauses and stops every open screen. reported
 * scans each sink record for one with the account's id whose eventList contains an event name.
 */
package me.peltazo.app;

import android.app.Activity;
import androidx.recyclerview.widget.RecyclerView;
import java.util.Map;
import me.peltazo.app.db.model.DbAccount;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** A4 the first start reported (7001), events queued in the database and reported (7002); A5 the foreground report (1015) and the log upload it opens. */
@RunWith(AppTestRunner.class)
public class ReportsTest {

    @Before
    public void newRun() {
        Screens.newRun();
    }

    @Test
    public void theFirstStartIsReportedToTheBackendTheAppTalksTo() {
        // No sign-in or screen is needed; the wait only polls the sink for a first_open record.
        Screens.waitUntil(() -> AppTestRunner.SERVER.sink("events").stream()
                .anyMatch(record -> "first_open".equals(record.get("eventType"))), 5_000);
    }

    @Test
    public void aTabShownIsQueuedAndReportedWhenTheAppGoesToTheBackground() throws Exception {
        DbAccount account = Screens.signIn("google:a4-user", "A4 User");
        Activity splash = Screens.launch();
        // Taken just before the home screen opens, when the start report is sent.
        long startReport = System.currentTimeMillis();
        Activity main = Screens.next(splash);
        RecyclerView tabs = main.findViewById(R.id.recycler_view);
        Screens.waitUntil(() -> tabs.findViewHolderForAdapterPosition(3) != null, 5_000);
        // The tab at position 3 is opened so its show event is queued.
        tabs.findViewHolderForAdapterPosition(3).itemView.performClick();

        // The queue goes out at most every 10 s; the start sent it last.
        Screens.waitUntil(() -> System.currentTimeMillis() > startReport + 10_000, 11_000);
        Screens.background();
        Screens.waitUntil(() -> reported(account.getId(), "information_page_show"), 5_000);
    }

    @Test
    public void theForegroundReportOpensTheLogUpload() throws Exception {
        DbAccount account = Screens.signIn("google:a5-user", "A5 User");
        // The server is told to ask this account for logs; the upload count before launch is kept
        // to compare.
        AppTestRunner.SERVER.requestLogUpload(account.getId());
        int before = AppTestRunner.SERVER.uploads(310).size();
        Screens.next(Screens.launch());

        Screens.background();
        // Going to the background must add at least one upload of type 310.
        Screens.waitUntil(() -> AppTestRunner.SERVER.uploads(310).size() > before, 10_000);
    }

    private static boolean reported(long userId, String event) {
        for (Map<String, String> record : AppTestRunner.SERVER.sink("events")) {
            String list = record.get("eventList");
            // userId is compared as a string, and the event is found by substring in eventList.
            if (String.valueOf(userId).equals(record.get("userId")) && list != null && list.contains(event)) return true;
        }
        return false;
    }
}
