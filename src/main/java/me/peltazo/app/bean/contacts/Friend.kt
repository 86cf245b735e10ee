/*
 * Makes a friend indexable: the index field reads and writes username, and the pinyin that the
 * indexer supplies is kept only for toString.
 */
package me.peltazo.app.bean.contacts

import me.peltazo.app.bean.user.BaseUserInfo
import indexable.IndexableItem

class Friend : BaseUserInfo(), IndexableItem {

    private var pinyin: String? = null

    override fun getFieldIndexBy(): String {
        // Throws if username is null, and toString calls this too.
        return username!!
    }

    override fun setFieldIndexBy(value: String) {
        username = value
    }

    override fun setFieldPinyinIndexBy(pinyin: String) {
        this.pinyin = pinyin
    }

    override fun toString(): String {
        return "Friend(pinyin=$pinyin, fieldIndexBy=${getFieldIndexBy()})"
    }
}
