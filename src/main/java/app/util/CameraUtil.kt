/*
 * Launches camera photo and video capture and uCrop cropping on behalf of either an Activity or a
 * Fragment. The runtime type of the generic caller decides which startActivityForResult or uCrop
 * start overload is used. takePhoto returns the Uri the photo is written to, which the caller can
 * later pass to startCrop as the source. startCrop writes the crop to a second generated Uri.
 * Failures show the camera-permission toast and are logged.
 */
package app.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.file.FileManager
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.UCropActivity
import app.log.Logger2
import me.peltazo.app.R

object CameraUtil {
    /**
     * If no output Uri can be generated, the intent carries no EXTRA_OUTPUT and null is returned.
     * A caller that is neither an Activity nor a Fragment launches nothing, but the Uri is still
     * returned.
     */
    fun <A> takePhoto(activity: A, requestCode: Int): Uri? {
        try {
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            val outPutUri = FileManager.generatePictureUri()
            if (outPutUri != null) {
                Logger2.info("CameraUtil", "takePhoto uri -> $outPutUri")
                intent.putExtra(MediaStore.EXTRA_OUTPUT, outPutUri)
            }
            if (activity is Activity) {
                activity.startActivityForResult(intent, requestCode)
            } else if (activity is Fragment) {
                activity.startActivityForResult(intent, requestCode)
            }
            return outPutUri
        } catch (e: Exception) {
            AppContextHolder.showToast(R.string.toast_camera_usage_permission)
            Logger2.error("CameraUtil", "takePhoto failed -> ${e.message}")
        }
        return null
    }

    fun <A> recordVideo(activity: A, requestCode: Int) {
        try {
            val intent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
            // MediaStore quality 1 requests high quality; the recording limit is 15 seconds.
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1)
            intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 15)
            if (activity is Activity) {
                activity.startActivityForResult(intent, requestCode)
            } else if (activity is Fragment) {
                activity.startActivityForResult(intent, requestCode)
            }
        } catch (e: Exception) {
            AppContextHolder.showToast(R.string.toast_camera_usage_permission)
            Logger2.error("CameraUtil", "recordVideo failed -> ${e.message}")
        }
    }

    fun <A> startCrop(context: Context?, activity: A, sourceUri: Uri?) {
        if (sourceUri == null) {
            AppContextHolder.showToast(R.string.toast_camera_usage_permission)
            Logger2.error("CameraUtil", "startCrop -> sourceUri is null")
            return
        }
        Logger2.info("CameraUtil", "startCrop -> sourceUri($sourceUri)")
        val scheme = sourceUri.scheme
        // Only these four schemes are handed to uCrop; any other scheme, or a null scheme, gets
        // the toast and stops.
        if (scheme != "http" && scheme != "https" && scheme != "file" && scheme != "content") {
            AppContextHolder.showToast(R.string.toast_camera_usage_permission)
            return
        }
        val options = UCrop.Options()
        // Starts at a 1:1 square and caps the output at 512 by 512 pixels; free-style cropping,
        // enabled below, lets the user change the shape.
        options.withAspectRatio(1f, 1f)
        options.withMaxResultSize(512, 512)
        options.setAllowedGestures(
            UCropActivity.SCALE,
            UCropActivity.ROTATE, UCropActivity.ALL
        )
        options.setToolbarColor(ContextCompat.getColor(context!!, android.R.color.white))
        options.setStatusBarColor(ContextCompat.getColor(context, android.R.color.white))
        options.setToolbarWidgetColor(ContextCompat.getColor(context, android.R.color.black))
        options.setFreeStyleCropEnabled(true)
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG)
        options.setCompressionQuality(100)
        val outUri = FileManager.generatePictureUri()
        if (outUri != null) {
            Logger2.info("CameraUtil", "startCrop -> destUri($outUri)")
            // An Activity caller must be an AppCompatActivity for this cast to succeed; uCrop
            // reports its result to the starting Activity or Fragment through onActivityResult.
            if (activity is Activity) {
                UCrop.of(sourceUri, outUri)
                    .withOptions(options)
                    .start(activity as AppCompatActivity)
            } else if (activity is Fragment) {
                UCrop.of(sourceUri, outUri)
                    .withOptions(options)
                    .start(context, activity as Fragment)
            }
            return
        }
        AppContextHolder.showToast(R.string.toast_camera_usage_permission)
        Logger2.error("CameraUtil", "startCrop -> destUri is null")
    }
}
