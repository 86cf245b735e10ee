/*
 * Room DAO for saved DbSearch rows: it clears them all, returns them all as a mutable list, and
 * inserts with replace-on-conflict.
 */
package app.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import me.peltazo.app.db.model.DbSearch

@Dao
interface SearchDao {

    @Query("DELETE FROM DbSearch")
    fun deleteAll()

    @Query("SELECT * FROM DbSearch")
    fun getAll(): MutableList<DbSearch>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(search: DbSearch): Long

}
