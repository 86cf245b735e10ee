// Stand-in for Firebase App Check's FirebaseAppCheck: no attestation service runs here, so each token is a debug
// token made on this device, as App Check's debug provider would hand out.
package com.google.firebase.appcheck;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.UUID;

public class FirebaseAppCheck {
    private static final FirebaseAppCheck INSTANCE = new FirebaseAppCheck();

    private AppCheckProviderFactory providerFactory;
    private AppCheckToken token;

    public static FirebaseAppCheck getInstance() {
        return INSTANCE;
    }

    public synchronized void installAppCheckProviderFactory(AppCheckProviderFactory factory) {
        providerFactory = factory;
    }

    /** A new token when asked to refresh or when none was made yet, else the last one. */
    public synchronized Task<AppCheckToken> getAppCheckToken(boolean forceRefresh) {
        if (forceRefresh || token == null) {
            token = new AppCheckToken(UUID.randomUUID().toString());
        }
        return Tasks.forResult(token);
    }
}
