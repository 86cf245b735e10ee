// Stand-in for Firebase App Check's FirebaseAppCheck provider setup (named ProviderRegistry by the app): keeps the
// provider factory installed at start; no attestation service runs here.
package registry;

import factory.DefaultProviderFactory;

public class ProviderRegistry {
    private static final ProviderRegistry INSTANCE = new ProviderRegistry();

    private DefaultProviderFactory providerFactory;

    public static ProviderRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized void installProviderFactory(DefaultProviderFactory factory) {
        providerFactory = factory;
    }
}
