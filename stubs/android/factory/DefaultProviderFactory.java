// Stand-in for Firebase App Check's attestation provider factory (named DefaultProviderFactory by the app).
package factory;

public class DefaultProviderFactory {
    private static final DefaultProviderFactory INSTANCE = new DefaultProviderFactory();

    public static DefaultProviderFactory getInstance() {
        return INSTANCE;
    }
}
