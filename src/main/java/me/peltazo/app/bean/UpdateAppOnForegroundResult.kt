/*
 * Bundles two mutable boolean flags into one value-compared result object.
 */
package me.peltazo.app.bean

data class UpdateAppOnForegroundResult(
    var isOpenedUploadLogTask: Boolean,
    var checkCameraWhenAcceptCall: Boolean
)
