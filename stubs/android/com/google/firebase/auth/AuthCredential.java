// Stand-in for Firebase Auth's AuthCredential: what a provider handed over for signing in.
package com.google.firebase.auth;

public abstract class AuthCredential {
    private final String provider;

    AuthCredential(String provider) {
        this.provider = provider;
    }

    public String getProvider() {
        return provider;
    }

    /** The provider's token this credential carries (null for a phone credential). */
    abstract String providerToken();
}
