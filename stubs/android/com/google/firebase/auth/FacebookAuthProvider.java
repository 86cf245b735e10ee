// Stand-in for Firebase Auth's FacebookAuthProvider: wraps a Facebook access token in a credential.
package com.google.firebase.auth;

public class FacebookAuthProvider {
    public static final String PROVIDER_ID = "facebook.com";

    public static AuthCredential getCredential(String accessToken) {
        return new AuthCredential(PROVIDER_ID) {
            @Override
            String providerToken() {
                return accessToken;
            }
        };
    }
}
