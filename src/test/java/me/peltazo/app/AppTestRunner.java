package me.peltazo.app;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.startup.AppInitializer;
import java.io.IOException;
import java.lang.reflect.Field;
import javax.inject.Named;
import org.greenrobot.eventbus.EventBus;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.internal.AndroidTestEnvironment;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.ShadowProvider;
import org.robolectric.internal.bytecode.SandboxClassLoader;
import org.robolectric.manifest.AndroidManifest;
import org.robolectric.pluginapi.Sdk;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.pluginapi.config.ConfigurationStrategy.Configuration;
import stubserver.StubServer;

/**
 * Runs a test in the app as Android starts it: the replacement backend is up and named by {@code app.server.url},
 * and the manifest's content providers (androidx.startup's initializers, ProcessLifecycleOwner) are created before
 * TApp.onCreate.
 */
public class AppTestRunner extends RobolectricTestRunner {

    /**
     * The backend of every test in this JVM, started in Robolectric's sandbox, whose copy of this class the app and
     * the tests use (JUnit's own copy, which only runs them, starts none).
     */
    public static final StubServer SERVER =
            AppTestRunner.class.getClassLoader() instanceof SandboxClassLoader ? startServer() : null;

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass, defaultInjector()
                .bind(AndroidSandbox.TestEnvironmentSpec.class, new AndroidSandbox.TestEnvironmentSpec(WithProviders.class))
                .build());
    }

    private static StubServer startServer() {
        try {
            return new StubServer(0).start();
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

        /**
         * Each test is a new start of the app's process: the libraries' singletons start over, so the providers run
         * the initializers for the new TApp, ProcessLifecycleOwner counts only this run's screens and no screen of an
         * earlier run stays subscribed to the event bus. The app talks to {@link #SERVER} from its first request on.
         */
        @Override
        public void setUpApplicationState(String tmpDirName, Configuration config, AndroidManifest appManifest) {
            System.setProperty("app.server.url", SERVER.url());
            LifecycleOwner process = ProcessLifecycleOwner.get();
            set(AppInitializer.class, null, "sInstance", null);
            set(EventBus.class, null, "defaultInstance", null);
            set(ProcessLifecycleOwner.class, process, "mRegistry", new LifecycleRegistry(process));
            set(ProcessLifecycleOwner.class, process, "mStartedCounter", 0);
            set(ProcessLifecycleOwner.class, process, "mResumedCounter", 0);
            set(ProcessLifecycleOwner.class, process, "mPauseSent", true);
            set(ProcessLifecycleOwner.class, process, "mStopSent", true);
            super.setUpApplicationState(tmpDirName, config, appManifest);
        }

        private static void set(Class<?> type, Object owner, String name, Object value) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                field.set(owner, value);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
