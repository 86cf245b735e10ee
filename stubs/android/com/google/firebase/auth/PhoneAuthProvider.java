// Stand-in for Firebase Auth's PhoneAuthProvider: no SMS goes out; verifyPhoneNumber makes a 6-digit code for the
// number, prints it (as the SMS would carry it; tests read it with smsCode) and answers onCodeSent with a new
// verification id. The credential carries that id and the code the user typed; FirebaseAuth checks the two.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;
import com.google.firebase.FirebaseException;
import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class PhoneAuthProvider {
    public static final String PROVIDER_ID = "phone";

    /** Phone number of each verification id handed out. */
    private static final Map<String, String> PHONE_NUMBERS = new ConcurrentHashMap<>();
    /** Code of each verification id, and the last code sent to each number. */
    private static final Map<String, String> CODES = new ConcurrentHashMap<>();
    private static final Map<String, String> LAST_CODES = new ConcurrentHashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();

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
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            PHONE_NUMBERS.put(verificationId, phoneNumber);
            CODES.put(verificationId, code);
            LAST_CODES.put(phoneNumber, code);
            System.out.println("Firebase stand-in: SMS code for " + phoneNumber + " is " + code);
            options.callbacks.onCodeSent(verificationId, new ForceResendingToken());
        });
    }

    public static PhoneAuthCredential getCredential(String verificationId, String smsCode) {
        return new PhoneAuthCredential(verificationId, smsCode);
    }

    static String phoneNumberOf(String verificationId) {
        return PHONE_NUMBERS.get(verificationId);
    }

    static String codeOf(String verificationId) {
        return CODES.get(verificationId);
    }

    /** Test hook: the code the last SMS to this number (as the app gave it, e.g. "+966501234567") carried. */
    public static String smsCode(String phoneNumber) {
        return LAST_CODES.get(phoneNumber);
    }
}
