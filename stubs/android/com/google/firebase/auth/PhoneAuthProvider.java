// Stand-in for Firebase Auth's PhoneAuthProvider: sends no SMS. verifyPhoneNumber answers onCodeSent with a new
// verification id for the number; the credential carries that id and the code the user typed, for the replacement
// server to judge.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;
import com.google.firebase.FirebaseException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class PhoneAuthProvider {
    public static final String PROVIDER_ID = "phone";

    /** Phone number of each verification id handed out. */
    private static final Map<String, String> PHONE_NUMBERS = new ConcurrentHashMap<>();

    public static class ForceResendingToken {
    }

    public abstract static class OnVerificationStateChangedCallbacks {
        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException e);

        public void onCodeSent(String verificationId, ForceResendingToken forceResendingToken) {
        }
    }

    public static void verifyPhoneNumber(PhoneAuthOptions options) {
        String phoneNumber = options.phoneNumber;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (phoneNumber == null || phoneNumber.isEmpty()) {
                options.callbacks.onVerificationFailed(new FirebaseException("The phone number is empty."));
                return;
            }
            String verificationId = UUID.randomUUID().toString();
            PHONE_NUMBERS.put(verificationId, phoneNumber);
            options.callbacks.onCodeSent(verificationId, new ForceResendingToken());
        });
    }

    public static PhoneAuthCredential getCredential(String verificationId, String smsCode) {
        return new PhoneAuthCredential(verificationId, smsCode);
    }

    static String phoneNumberOf(String verificationId) {
        return PHONE_NUMBERS.get(verificationId);
    }
}
