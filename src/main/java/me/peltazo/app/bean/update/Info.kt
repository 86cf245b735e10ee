/*
 * Carries update details and tells whether the installed build is older than versionCode.
 */
package me.peltazo.app.bean.update

import app.util.DeviceInfoHelper

class Info {

    var updateMessage: String? = null

    var versionCode = 0

    var isForceUpdate = false

    var url: String? = null

    var updateType = 0


    var storeUrl: String? = null

    /**
     * Strictly lower only: installed 41 against versionCode 42 gives true, while 42 against 42
     * gives false.
     */
    fun needUpdate(): Boolean = DeviceInfoHelper.packageVersionCode < versionCode


    override fun toString(): String {
        return "Info(url=$url, updateMessage=$updateMessage, versionCode=$versionCode, isForceUpdate=$isForceUpdate, updateType=$updateType, storeUrl=$storeUrl)"
    }


}
