/*
 * Holds one country's dialling entry and indexes it by its English name, so setFieldIndexBy
 * overwrites en.
 */
package me.peltazo.app.bean.phone

import indexable.IndexableItem

data class AreaCode(
    var en: String,
    var cn: String,
    var code: String,
    var iso: String,
    var iconUrl: String
) : IndexableItem {
    private var pinyin: String? = null

    override fun getFieldIndexBy(): String {
        return en
    }

    override fun setFieldIndexBy(value: String) {
        en = value
    }

    override fun setFieldPinyinIndexBy(pinyin: String) {
        this.pinyin = pinyin
    }

    /**
     * Returns the English name with every $ removed.
     */
    fun getCountryName() = fieldIndexBy.replace("$", "")

}
