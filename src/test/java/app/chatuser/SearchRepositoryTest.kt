/*
 * Checks SearchRepository's search history. loadRecords' callback is turned into a blocking list
 * of keywords; saved records come back newest first; and deleteAll empties both what loadRecords
 * reports and the dao. The waits on the dao cover writes the repository finishes after it returns.
 */
package app.chatuser

import database.DatabaseHolder
import me.peltazo.app.AppTestRunner
import me.peltazo.app.Screens
import me.peltazo.app.db.model.DbSearch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AppTestRunner::class)
class SearchRepositoryTest {

    /**
     * A null result from the callback counts as empty, so the wait ends on any answer.
     */
    private fun records(): List<String> {
        var result: List<DbSearch>? = null
        SearchRepository.loadRecords(object : SearchRepository.SearchCallback {
            override fun onResult(records: List<DbSearch>?) {
                result = records?.toList() ?: emptyList()
            }
        })
        Screens.waitUntil({ result != null }, 5_000)
        return result!!.map { it.keyword!! }
    }

    @Test
    fun historyIsNewestFirstAndDeleteAllEmptiesIt() {
        val dao = DatabaseHolder.database!!.searchDao()
        records()
        // A record of an earlier run, so the wait sees the delete done.
        dao.insert(DbSearch(DbSearch.SEARCH_BY_KEYWORD, "dogs", "", 0))
        SearchRepository.deleteAll()
        Screens.waitUntil({ dao.getAll().isEmpty() }, 5_000)

        SearchRepository.saveRecord(DbSearch(DbSearch.SEARCH_BY_KEYWORD, "cats", "", 1))
        SearchRepository.saveRecord(DbSearch(DbSearch.SEARCH_BY_TAG, "music", "7", 2))
        // music, saved second, is listed first, before any database write has been waited for.
        assertEquals(listOf("music", "cats"), records())
        Screens.waitUntil({ dao.getAll().size == 2 }, 5_000)

        SearchRepository.deleteAll()
        // The history reads empty right after deleteAll; the dao is checked separately because its
        // delete may finish later.
        assertEquals(emptyList<String>(), records())
        Screens.waitUntil({ dao.getAll().isEmpty() }, 5_000)
        assertEquals(0, dao.getAll().size)
    }
}
