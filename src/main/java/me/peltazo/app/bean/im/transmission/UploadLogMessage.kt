/*
 * Single-flag payload; building it with no arguments yields false, so no log upload is requested.
 */
package me.peltazo.app.bean.im.transmission

data class UploadLogMessage(
    var uploadAgoraLog: Boolean = false
)
