package app.chatuser

import database.DatabaseHolder
import me.peltazo.app.db.model.DbSearch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.awaitTasks
import testsupport.startDatabase

@RunWith(RobolectricTestRunner::class)
class SearchRepositoryTest {

    private fun records(): List<String> {
        var result: List<DbSearch>? = null
        SearchRepository.loadRecords(object : SearchRepository.SearchCallback {
            override fun onResult(records: List<DbSearch>?) {
                result = records?.toList() ?: emptyList()
            }
        })
        awaitTasks { result != null }
        return result!!.map { it.keyword!! }
    }

    @Test
    fun historyIsNewestFirstAndDeleteAllEmptiesIt() {
        startDatabase()
        val dao = DatabaseHolder.database!!.searchDao()
        records()
        SearchRepository.deleteAll()
        awaitTasks { dao.getAll().isEmpty() }

        SearchRepository.saveRecord(DbSearch(DbSearch.SEARCH_BY_KEYWORD, "cats", "", 1))
        SearchRepository.saveRecord(DbSearch(DbSearch.SEARCH_BY_TAG, "music", "7", 2))
        assertEquals(listOf("music", "cats"), records())
        awaitTasks { dao.getAll().size == 2 }

        SearchRepository.deleteAll()
        assertEquals(emptyList<String>(), records())
        awaitTasks { dao.getAll().isEmpty() }
        assertEquals(0, dao.getAll().size)
    }
}
