package app.settings

import android.Manifest

/**
 * The runtime permissions each feature asks for together.
 */
object PermissionGroups {
    private val storage = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

    /**
     * Video calls: camera and microphone.
     */
    fun getVideoCallPermissions(): Array<String> = arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)

    fun videoCallPermissions(): Array<String> = getVideoCallPermissions()

    fun getCallPermissions(): Array<String> = getVideoCallPermissions()

    fun callPermissions(): Array<String> = getVideoCallPermissions()

    fun getPermissions(): Array<String> = getVideoCallPermissions()

    /**
     * Voice messages: microphone.
     */
    fun getRecordPermissions(): Array<String> = arrayOf(Manifest.permission.RECORD_AUDIO)

    /**
     * Picking from the gallery, whose picker can also take a photo.
     */
    fun getStorageAndCameraPermissions(): Array<String> = storage + Manifest.permission.CAMERA

    fun galleryPermissions(): Array<String> = getStorageAndCameraPermissions()

    /**
     * Taking a photo.
     */
    fun getCameraWithStoragePermissions(): Array<String> = arrayOf(Manifest.permission.CAMERA) + storage

    fun cameraPermissions(): Array<String> = getCameraWithStoragePermissions()

    /**
     * Recording a video.
     */
    fun getRecordVideoPermissions(): Array<String> =
        arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO) + storage

    fun videoPermissions(): Array<String> = getRecordVideoPermissions()
}
