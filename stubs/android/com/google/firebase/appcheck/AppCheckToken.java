// Stand-in for Firebase App Check's AppCheckToken: the token the phone sign-in sends with 2.
package com.google.firebase.appcheck;

public class AppCheckToken {
    private final String token;

    AppCheckToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
