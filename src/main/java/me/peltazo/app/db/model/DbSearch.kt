/*
 * Records one search-history entry, made by keyword or by tag as searchType says, with its
 * creation time, as a Room row in the DbSearch table.
 */
package me.peltazo.app.db.model

import androidx.databinding.BaseObservable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "DbSearch")
class DbSearch : BaseObservable {

    companion object {

        const val SEARCH_BY_KEYWORD = 0

        const val SEARCH_BY_TAG = 1
    }

    @ColumnInfo(name = "id")
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0

    var searchType = 0

    var keyword: String? = null

    var tagId: String? = null

    @ColumnInfo(name = "create_time")
    var createTime = 0L

    /**
     * Room builds rows through this constructor by matching parameter names to fields, then sets
     * id separately; new entries keep id 0 so that insert generates one.
     */
    constructor(searchType: Int, keyword: String?, tagId: String?, createTime: Long) {
        this.searchType = searchType
        this.keyword = keyword
        this.tagId = tagId
        this.createTime = createTime
    }

    override fun toString(): String {
        return "DbSearch(id=$id, searchType=$searchType, keyword=$keyword, tagId=$tagId, createTime=$createTime)"
    }

}
