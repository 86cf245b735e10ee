// Stand-in for Facebook Login's LoginManager: the login intent carries the account the user (or a test) gives through
// setLoginAccount instead of opening Facebook; the access token is an unsigned JWT made from it ({"sub","name",
// "email"}) that the replacement server accepts as the Facebook token. Results go through the served CallbackManager.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Date;
import java.util.UUID;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginManager {
    /** CallbackManagerImpl.RequestCodeOffset.Login at the SDK's default offset. */
    static final int LOGIN_REQUEST_CODE = 0xface;
    private static final String ACTION_LOGIN = "com.facebook.LOGIN";
    private static final String EXTRA_EMAIL = "email";
    private static final String EXTRA_NAME = "name";
    private static final LoginManager INSTANCE = new LoginManager();

    private static volatile String[] loginAccount;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /** Test hook: the account the next login gives; a null email makes the user cancel. */
    public static void setLoginAccount(String name, String email) {
        loginAccount = email == null ? null : new String[] {name, email};
    }

    /** Started for a result; the result data is this same intent (with no account in it, the user cancelled). */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(ACTION_LOGIN);
        intent.putStringArrayListExtra("permissions", new ArrayList<>(permissions));
        String[] account = loginAccount;
        if (account != null) {
            intent.putExtra(EXTRA_NAME, account[0]);
            intent.putExtra(EXTRA_EMAIL, account[1]);
        }
        activity.startActivityForResult(intent, LOGIN_REQUEST_CODE);
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(LOGIN_REQUEST_CODE, (resultCode, data) -> {
            String email = data == null ? null : data.getStringExtra(EXTRA_EMAIL);
            if (resultCode != Activity.RESULT_OK || email == null) {
                callback.onCancel();
                return true;
            }
            try {
                callback.onSuccess(new LoginResult(accessToken(data.getStringExtra(EXTRA_NAME), email,
                        data.getStringArrayListExtra("permissions"))));
            } catch (JSONException e) {
                callback.onError(new FacebookException(e.getMessage()));
            }
            return true;
        });
    }

    public void logOut() {
    }

    private static AccessToken accessToken(String name, String email, Collection<String> permissions) throws JSONException {
        String userId = UUID.nameUUIDFromBytes(("facebook:" + email).getBytes(StandardCharsets.UTF_8)).toString();
        JSONObject claims = new JSONObject().put("sub", userId).put("name", name).put("email", email);
        String token = base64("{\"alg\":\"none\",\"typ\":\"JWT\"}") + "." + base64(claims.toString()) + ".";
        Date expires = new Date(System.currentTimeMillis() + 3600_000L);
        return new AccessToken(token, "stand-in", userId, permissions, null, null,
                AccessTokenSource.FACEBOOK_APPLICATION_WEB, expires, new Date(), expires);
    }

    private static String base64(String text) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }
}
