// Stand-in for Google Sign-In's GoogleSignInClient: its sign-in intent carries the account the user gives (see
// GoogleSignIn.setSignInAccount) instead of opening Google's account picker.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    static final String EXTRA_CLIENT_ID = "client_id";
    static final String EXTRA_EMAIL = "email";
    static final String EXTRA_DISPLAY_NAME = "display_name";

    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    /** Started for a result; the result data is this same intent (with no account in it, the user cancelled). */
    public Intent getSignInIntent() {
        Intent intent = new Intent(ACTION_SIGN_IN);
        intent.putExtra(EXTRA_CLIENT_ID, options == null ? null : options.getServerClientId());
        String[] account = GoogleSignIn.signInAccount();
        if (account != null) {
            intent.putExtra(EXTRA_DISPLAY_NAME, account[0]);
            intent.putExtra(EXTRA_EMAIL, account[1]);
        }
        return intent;
    }

    public Task<Void> signOut() {
        return Tasks.forResult(null);
    }
}
