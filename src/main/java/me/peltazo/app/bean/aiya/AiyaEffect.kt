/*
 * An effect entry whose on-disk presence is checked through a meta.json file in a folder named
 * after it.
 */
package me.peltazo.app.bean.aiya

import app.util.FileUtil
import me.peltazo.app.bean.adapter.SelectableItem

class AiyaEffect : SelectableItem() {
    lateinit var icon: String
    lateinit var name: String

    lateinit var url: String
    var id: String? = null

    /**
     * 本地文件路径
     */
    var localPath: String? = null

    /**
     * 下载状态
     */
    var state = 0

    companion object {
        // 不存在
        const val NOT_EXIST = -1

        // 加载中
        const val DOWNLOADING = 0

        // 已下载
        const val EXIST = 1

        // 卸妆图标
        const val CLEAR_URL = "ic_clear"
    }

    fun isEffectExist(aiyaDir: String): Boolean {
        // The clear entry needs no download, so it counts as present.
        if (url == CLEAR_URL) return true
        val metaPath = "$aiyaDir/$name/meta.json"
        val exists = FileUtil.fileExists(metaPath)
        if (exists) {
            // Stores the found path; a miss leaves any earlier localPath untouched.
            localPath = metaPath
        }
        return exists
    }

}
