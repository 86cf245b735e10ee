package me.peltazo.app;

import androidx.startup.AppInitializer;
import java.io.IOException;
import java.lang.reflect.Field;
import javax.inject.Named;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.internal.AndroidTestEnvironment;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.ShadowProvider;
import org.robolectric.pluginapi.Sdk;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import stubserver.StubServer;

/**
 * Runs a test in the app as Android starts it: the replacement backend is up and named by {@code app.server.url},
 * and the manifest's content providers (androidx.startup's initializers, ProcessLifecycleOwner) are created before
 * TApp.onCreate.
 */
public class AppTestRunner extends RobolectricTestRunner {

    /** The backend of every test in this JVM. */
    public static final StubServer SERVER = startServer();

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass, defaultInjector()
                .bind(AndroidSandbox.TestEnvironmentSpec.class, new AndroidSandbox.TestEnvironmentSpec(WithProviders.class))
                .build());
    }

    private static StubServer startServer() {
        try {
            StubServer server = new StubServer(0).start();
            System.setProperty("app.server.url", server.url());
            return server;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Robolectric's environment with the manifest's providers installed, as Android installs them. */
    public static class WithProviders extends AndroidTestEnvironment {
        public WithProviders(@Named("runtimeSdk") Sdk runtimeSdk, @Named("compileSdk") Sdk compileSdk,
                             ShadowProvider[] shadowProviders, TestEnvironmentLifecyclePlugin[] lifecyclePlugins) {
            super(runtimeSdk, compileSdk, shadowProviders, lifecyclePlugins);
            setInstallContentProviders(true);
        }

        /** The next test's app is a new process: androidx.startup forgets the initializers it ran for this one. */
        @Override
        public void resetState() {
            super.resetState();
            try {
                Field instance = AppInitializer.class.getDeclaredField("sInstance");
                instance.setAccessible(true);
                instance.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
