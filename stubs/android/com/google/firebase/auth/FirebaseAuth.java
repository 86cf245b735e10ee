// Stand-in for Firebase Auth's FirebaseAuth: signs in locally from the credential the provider stand-ins (or the
// replacement server's custom token) gave, and names the user in an unsigned JWT id token
// ({"iss","sub","user_id","name","email","phone_number","firebase":{"sign_in_provider"}}, plus "verification_id" and
// "sms_code" for a phone credential) that the replacement server accepts as the Firebase token.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.UUID;
import org.json.JSONException;
import org.json.JSONObject;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private volatile FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void signOut() {
        currentUser = null;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        try {
            JSONObject claims = new JSONObject();
            String uid;
            if (credential instanceof PhoneAuthCredential) {
                PhoneAuthCredential phone = (PhoneAuthCredential) credential;
                String phoneNumber = PhoneAuthProvider.phoneNumberOf(phone.getVerificationId());
                if (phoneNumber == null) {
                    throw new FirebaseException("The verification ID used to create the phone auth credential is invalid.");
                }
                uid = stableId(PhoneAuthProvider.PROVIDER_ID, phoneNumber);
                claims.put("phone_number", phoneNumber)
                        .put("verification_id", phone.getVerificationId())
                        .put("sms_code", phone.getSmsCode());
            } else {
                JSONObject provider = payload(credential.providerToken());
                uid = stableId(credential.getProvider(), provider.getString("sub"));
                claims.put("name", provider.opt("name")).put("email", provider.opt("email"));
            }
            return Tasks.forResult(signIn(uid, credential.getProvider(), claims));
        } catch (FirebaseException e) {
            return Tasks.forException(e);
        } catch (JSONException | RuntimeException e) {
            return Tasks.forException(new FirebaseException("The supplied auth credential is malformed or has expired.", e));
        }
    }

    /** {@code customToken} is a JWT (signature not checked) whose payload names the user in "uid". */
    public Task<AuthResult> signInWithCustomToken(String customToken) {
        try {
            JSONObject custom = payload(customToken);
            JSONObject claims = new JSONObject().put("name", custom.opt("name")).put("email", custom.opt("email"));
            return Tasks.forResult(signIn(custom.getString("uid"), "custom", claims));
        } catch (JSONException | RuntimeException e) {
            return Tasks.forException(new FirebaseException("The custom token format is incorrect.", e));
        }
    }

    private AuthResult signIn(String uid, String provider, JSONObject claims) throws JSONException {
        claims.put("iss", "https://securetoken.google.com/stand-in")
                .put("sub", uid)
                .put("user_id", uid)
                .put("firebase", new JSONObject().put("sign_in_provider", provider));
        String idToken = base64("{\"alg\":\"none\",\"typ\":\"JWT\"}") + "." + base64(claims.toString()) + ".";
        FirebaseUser user = new FirebaseUser(uid, claims.optString("name", null), claims.optString("email", null),
                claims.optString("phone_number", null), idToken);
        currentUser = user;
        return () -> user;
    }

    private static JSONObject payload(String jwt) throws JSONException {
        String[] parts = jwt.split("\\.");
        return new JSONObject(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8));
    }

    private static String stableId(String provider, String subject) {
        return UUID.nameUUIDFromBytes((provider + ":" + subject).getBytes(StandardCharsets.UTF_8)).toString();
    }

    private static String base64(String text) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }
}
