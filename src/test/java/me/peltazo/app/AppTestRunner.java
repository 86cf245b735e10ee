package me.peltazo.app;

import java.io.IOException;
import androidx.startup.AppInitializer;
import javax.inject.Named;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.internal.AndroidTestEnvironment;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.ShadowProvider;
import org.robolectric.manifest.AndroidManifest;
import org.robolectric.pluginapi.Sdk;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.pluginapi.config.ConfigurationStrategy.Configuration;
import org.robolectric.util.ReflectionHelpers;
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

        /** androidx.startup keeps what it started in a static: each test's app starts it anew, as a new process does. */
        @Override
        public void setUpApplicationState(String tmpDirName, Configuration config, AndroidManifest appManifest) {
            ReflectionHelpers.callStaticMethod(AppInitializer.class, "setDelegate",
                    ReflectionHelpers.ClassParameter.from(AppInitializer.class, null));
            super.setUpApplicationState(tmpDirName, config, appManifest);
        }
    }
}
