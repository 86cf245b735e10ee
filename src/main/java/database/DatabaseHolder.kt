package database

import android.content.Context
import androidx.room.Room
import me.peltazo.app.db.Database

/**
 * Opens the one Room database of the app (DbInitializer at start) and hands it to the
 * repositories, which take their DAOs from it once.
 */
object DatabaseHolder {

    private const val NAME = "peltazo.db"

    @Volatile
    var database: Database? = null
        private set

    val db: Database?
        get() = database

    @Synchronized
    fun init(context: Context) {
        if (database == null) {
            // Logout clears the tables on the main thread, and MessageRepository.getAllMessages
            // queries on the calling thread.
            database = Room.databaseBuilder(context.applicationContext, Database::class.java, NAME)
                .allowMainThreadQueries()
                .build()
        }
    }

    /**
     * Empties every table. The instance stays open, so DAOs already handed out keep working for
     * the next account.
     */
    fun reset() {
        database?.clearAllTables()
    }
}
