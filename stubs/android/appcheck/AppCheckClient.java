// Stand-in for Firebase App Check's FirebaseAppCheck (named AppCheckClient by the app): no attestation service runs
// here, so each token is a debug token made on this device, as App Check's debug provider would hand out.
package appcheck;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.UUID;

public class AppCheckClient {
    private static final AppCheckClient INSTANCE = new AppCheckClient();

    private AppCheckResult token;

    public static AppCheckClient getInstance() {
        return INSTANCE;
    }

    /** A new token when asked to refresh or when none was made yet, else the last one. */
    public synchronized Task<AppCheckResult> getToken(boolean forceRefresh) {
        if (forceRefresh || token == null) {
            token = new AppCheckResult(UUID.randomUUID().toString());
        }
        return Tasks.forResult(token);
    }
}
