/*
 * Holds hot users and evaluation tags; either list may be null.
 */
package me.peltazo.app.bean.search

import me.peltazo.app.bean.user.BaseUserInfo

data class SearchRecommend(
    var hotUserList: List<BaseUserInfo>? = null,
    var tagList: List<EvaluationTag>? = null,
)
