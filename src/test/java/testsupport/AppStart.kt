package testsupport

import android.os.Looper
import androidx.startup.AppInitializer
import org.robolectric.RuntimeEnvironment
import me.peltazo.app.startup.DbInitializer
import org.robolectric.Shadows.shadowOf

/**
 * Runs the app's start chain up to DbInitializer (caches, logger, database, stored account,
 * event queue), as androidx.startup does at launch.
 */
fun startDatabase() {
    AppInitializer.getInstance(RuntimeEnvironment.getApplication())
        .initializeComponent(DbInitializer::class.java)
}

/**
 * Lets background tasks run and their results reach the main thread until [done] holds (at most
 * five seconds).
 */
fun awaitTasks(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 5000
    do {
        Thread.sleep(20)
        shadowOf(Looper.getMainLooper()).idle()
    } while (!done() && System.currentTimeMillis() < end)
}
