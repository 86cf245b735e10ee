// Stand-in for Firebase Auth's FirebaseAuth: signs in locally from the credential the provider stand-ins gave (a phone
// credential only with the code the stand-in's SMS carried), or from the replacement server's custom token, and names
// the user in the id token the replacement server takes: "google:<id>", "facebook:<id>", "phone:<number>" (the
// custom token "<provider>:<id>" is that token already).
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
            String idToken;
            if (credential instanceof PhoneAuthCredential) {
                PhoneAuthCredential phone = (PhoneAuthCredential) credential;
                String phoneNumber = PhoneAuthProvider.phoneNumberOf(phone.getVerificationId());
                if (phoneNumber == null) {
                    throw new FirebaseException("The verification ID used to create the phone auth credential is invalid.");
                }
                if (!PhoneAuthProvider.codeOf(phone.getVerificationId()).equals(phone.getSmsCode())) {
                    throw new FirebaseException("The sms verification code used to create the phone auth credential is "
                            + "invalid. Please resend the verification code sms and be sure to use the verification code "
                            + "provided by the user.");
                }
                idToken = "phone:" + phoneNumber.replace("+", "");
                claims.put("phone_number", phoneNumber);
            } else {
                // Only the payload of the provider's JWT is decoded here, on the device, where
                // Firebase sends the credential to its servers.
                JSONObject provider = payload(credential.providerToken());
                idToken = credential.getProvider().replace(".com", "") + ":" + provider.getString("sub");
                claims.put("name", provider.opt("name")).put("email", provider.opt("email"));
            }
            return Tasks.forResult(signIn(idToken, claims));
        } catch (FirebaseException e) {
            return Tasks.forException(e);
        } catch (JSONException | RuntimeException e) {
            return Tasks.forException(new FirebaseException("The supplied auth credential is malformed or has expired.", e));
        }
    }

    /** {@code customToken} names the user as "<provider>:<id>", e.g. "phone:919876543210". */
    public Task<AuthResult> signInWithCustomToken(String customToken) {
        try {
            // Any text with a colon after its first character is taken here, where Firebase
            // expects a custom token that is a signed JWT.
            if (customToken.indexOf(':') <= 0) throw new IllegalArgumentException(customToken);
            return Tasks.forResult(signIn(customToken, new JSONObject()));
        } catch (JSONException | RuntimeException e) {
            return Tasks.forException(new FirebaseException("The custom token format is incorrect.", e));
        }
    }

    private AuthResult signIn(String idToken, JSONObject claims) throws JSONException {
        // The uid is a name-based UUID of the id token, so one "<provider>:<id>" always maps to
        // one uid, where Firebase assigns uids itself.
        String uid = UUID.nameUUIDFromBytes(idToken.getBytes(StandardCharsets.UTF_8)).toString();
        FirebaseUser user = new FirebaseUser(uid, claims.optString("name", null), claims.optString("email", null),
                claims.optString("phone_number", null), idToken);
        currentUser = user;
        return () -> user;
    }

    private static JSONObject payload(String jwt) throws JSONException {
        String[] parts = jwt.split("\\.");
        return new JSONObject(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8));
    }
}
