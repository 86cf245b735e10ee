// Stand-in for Firebase App Check's AppCheckProviderFactory: what FirebaseAppCheck is set up with at start.
package com.google.firebase.appcheck;

public interface AppCheckProviderFactory {
}
