// Stand-in for Google Sign-In's GoogleSignIn: the account comes from what the user (or a test) gives through
// setSignInAccount, and its id token is an unsigned JWT made from it ({"iss","aud","sub","email","name"}) that the
// replacement server accepts as the Google token.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.UUID;
import org.json.JSONException;
import org.json.JSONObject;

public final class GoogleSignIn {
    private static volatile String[] signInAccount;

    private GoogleSignIn() {
    }

    /** Test hook: the account the next sign-in picks; a null email makes the user cancel. */
    public static void setSignInAccount(String displayName, String email) {
        signInAccount = email == null ? null : new String[] {displayName, email};
    }

    static String[] signInAccount() {
        return signInAccount;
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String email = data == null ? null : data.getStringExtra(GoogleSignInClient.EXTRA_EMAIL);
        if (email == null) {
            return Tasks.forException(new ApiException(new Status(GoogleSignInStatusCodes.SIGN_IN_CANCELLED)));
        }
        String displayName = data.getStringExtra(GoogleSignInClient.EXTRA_DISPLAY_NAME);
        String id = UUID.nameUUIDFromBytes(("google:" + email).getBytes(StandardCharsets.UTF_8)).toString();
        try {
            JSONObject claims = new JSONObject()
                    .put("iss", "https://accounts.google.com")
                    .put("aud", data.getStringExtra(GoogleSignInClient.EXTRA_CLIENT_ID))
                    .put("sub", id)
                    .put("email", email)
                    .put("name", displayName);
            String idToken = base64("{\"alg\":\"none\",\"typ\":\"JWT\"}") + "." + base64(claims.toString()) + ".";
            return Tasks.forResult(new GoogleSignInAccount(3, id, idToken, email, displayName, null, null,
                    System.currentTimeMillis() / 1000 + 3600, id, new ArrayList<>(), displayName, null));
        } catch (JSONException e) {
            return Tasks.forException(e);
        }
    }

    private static String base64(String text) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }
}
