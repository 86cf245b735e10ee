package me.peltazo.app.bean.rtc

/**
 * What the camera captures: output preference, which camera, and the capture size and frame rate.
 */
data class CameraCapturerConfig(
    val preference: CaptureOutputPreference,
    val cameraDirection: CameraDirection,
    val captureDimension: VideoDimension,
    val captureFrameRate: FrameRate
) {
    enum class CaptureOutputPreference {
        CAPTURER_OUTPUT_PREFERENCE_AUTO,
        CAPTURER_OUTPUT_PREFERENCE_PREVIEW,
        CAPTURER_OUTPUT_PREFERENCE_PERFORMANCE,
        CAPTURER_OUTPUT_PREFERENCE_MANUAL
    }

    enum class CameraDirection {
        CAMERA_FRONT,
        CAMERA_REAR
    }
}
