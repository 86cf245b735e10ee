/*
 * Wraps the user page of a search; the page may be null.
 */
package me.peltazo.app.bean.search

data class SearchResult(
    var userPage: SearchUserPage? = null,
)
