/*
 * Room DAO for DbEvent rows: they are inserted with replace-on-conflict, read back in ascending id
 * order, and deleted in batches by id.
 */
package app.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import me.peltazo.app.db.model.DbEvent

@Dao
interface EventDao {
    @Query("DELETE FROM DbEvent WHERE id in(:ids)")
    fun deleteByIds(ids: List<Long>)

    @Query("SELECT * FROM DbEvent ORDER BY id ASC")
    fun getAll(): List<DbEvent>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(event: DbEvent): Long

}
