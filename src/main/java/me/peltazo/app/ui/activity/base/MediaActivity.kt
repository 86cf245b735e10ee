/*
 * Lets the user attach one image or video, taken from the gallery or captured with the camera, and
 * hands the result to subclass hooks. showMediaSelector shows a menu; each entry asks for
 * permissions with its own code (2001–2003) and, once granted, launches a picker or camera with a
 * result code (3001–3003). onActivityResult branches first on the result code and then on the
 * request code. Images go through a UCrop crop and end in handleCropResult; videos go straight to
 * handleVideoResult. A photo's uri is kept in cameraImageUri between launching the camera and
 * getting its result. Gallery paths are resolved on an IO scope that is closed from
 * releaseResources.
 */
package me.peltazo.app.ui.activity.base

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.View
import com.solrinix.aar.matisse.MimeType
import com.solrinix.aar.task.TaskUtil
import com.yalantis.ucrop.UCrop
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import me.peltazo.app.R
import me.peltazo.app.adapter.base.BaseAdapter
import me.peltazo.app.bean.dialog.NormalMenu
import app.permission.PermissionListener
import picker.MediaPicker
import app.settings.PermissionGroups
import coroutine.CloseableScope
import task.TaskCallback
import app.util.CameraUtil
import app.util.DialogFactory
import app.util.FileUtil
import java.util.ArrayList
import java.util.EnumSet

open class MediaActivity : PermissionActivity() {

    /**
     * SupervisorJob keeps one failed task from cancelling the others. The scope is closed in
     * releaseResources, which runs once the activity is finishing or destroyed.
     */
    private val scope: CloseableScope =
        CloseableScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Set when the camera is launched for a photo and read back on result 3002, because the
     * photo's uri comes from here rather than from the result intent. It is cleared only after a
     * successful result.
     */
    private var cameraImageUri: Uri? = null

    override fun getLogTag(): String {
        return "MediaActivity"
    }

    /**
     * super runs first, so the base cleanup happens before background tasks are closed.
     */
    override fun releaseResources() {
        super.releaseResources()
        scope.close()
    }

    protected fun getScope(): CloseableScope {
        return scope
    }

    /**
     * Menu positions follow the insertion order: 0 gallery, 1 take photo, 2 record video, with the
     * video entry only added when allowVideo is true. A denied permission does nothing.
     */
    open fun showMediaSelector(allowVideo: Boolean = true) {
        val menus: MutableList<NormalMenu> = ArrayList<NormalMenu>()
        menus.add(NormalMenu(getString(R.string.common_select_from_gallery)))
        menus.add(NormalMenu(getString(R.string.common_take_photo)))
        if (allowVideo) {
            menus.add(NormalMenu(getString(R.string.common_record_video)))
        }
        DialogFactory.createMenuDialog(this, menus, object : BaseAdapter.OnItemClickListener<NormalMenu> {
            override fun onItemClick(view: View, item: NormalMenu?, position: Int) {
                when (position) {
                    0 -> {
                        requestPermissionsWithRationale(
                            PermissionGroups.galleryPermissions(), 2001,
                            object : PermissionListener {
                                override fun onGranted(permissionGroup: List<String>) {
                                    val matisse = MediaPicker.from(this@MediaActivity)
                                    // With allowVideo false the gallery offers only JPEG and PNG,
                                    // so the 3001 result can only reach the crop path.
                                    val mimeType =
                                        if (allowVideo) {
                                            EnumSet.of(MimeType.JPEG, MimeType.PNG, MimeType.MP4)
                                        } else {
                                            EnumSet.of(MimeType.JPEG, MimeType.PNG)
                                        }
                                    // maxSelectable(1) means a single selection, which is why the
                                    // 3001 handler reads only the first uri.
                                    matisse.choose(mimeType)
                                        .theme(R.style.Matisse_Zhihu)
                                        .countable(true)
                                        .capture(true)
                                        .maxSelectable(1)
                                        .spanCount(1)
                                        .thumbnailScale(0.85f)
                                        .forResult(3001)
                                }

                                override fun onDenied(permissionGroup: List<String>) {
                                    // no-op
                                }
                            })
                    }
                    1 -> {
                        requestPermissionsWithRationale(
                            PermissionGroups.cameraPermissions(), 2002,
                            object : PermissionListener {
                                override fun onGranted(permissionGroup: List<String>) {
                                    // A null uri means the camera was not started, so the user is
                                    // told and nothing is stored.
                                    val uri = CameraUtil.takePhoto(
                                        this@MediaActivity,
                                        3002
                                    )
                                    if (uri != null) {
                                        cameraImageUri = uri
                                    } else {
                                        showToastById(R.string.popup_failed_select_photo_retry)
                                        logError("The result of CameraUtil.takePhoto is null")
                                    }
                                }

                                override fun onDenied(permissionGroup: List<String>) {
                                    // no-op
                                }
                            })
                    }
                    2 -> {
                        requestPermissionsWithRationale(
                            PermissionGroups.videoPermissions(), 2003,
                            object : PermissionListener {
                                override fun onGranted(permissionGroup: List<String>) {
                                    // The recorded video's uri is read from the result intent's
                                    // data on 3003, not stored beforehand.
                                    CameraUtil.recordVideo(
                                        this@MediaActivity,
                                        3003
                                    )
                                }

                                override fun onDenied(permissionGroup: List<String>) {
                                    // no-op
                                }
                            })
                    }
                }
            }
        })
    }

    /**
     * Request codes not handled here fall through to BaseActivity. For example, 4001 with
     * RESULT_CANCELED reaches the RESULT_CANCELED branch, goes to super, and unregisters the
     * update listener. 4001 with RESULT_OK reaches super the same way and leaves it registered.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (resultCode) {
            RESULT_OK -> {
                // The UCrop result is checked before the other codes: a missing intent or a null
                // output uri both show the retry toast.
                if (requestCode == UCrop.REQUEST_CROP) {
                    if (data != null) {
                        val resultUri = UCrop.getOutput(data)
                        if (resultUri != null) {
                            handleCropResult(resultUri)
                        } else {
                            showToastById(R.string.popup_failed_select_photo_retry)
                            logError("UCrop.REQUEST_CROP -> UCrop.getOutput(data) is null")
                        }
                    } else {
                        showToastById(R.string.popup_failed_select_photo_retry)
                        logError("UCrop.REQUEST_CROP -> data is null")
                    }
                } else {
                    when (requestCode) {
                        // picture or video picked from the gallery
                        3001 -> {
                            var urlList: List<Uri>? = null
                            if (data != null) {
                                urlList = MediaPicker.obtainResult(data)
                            }
                            // A null intent and an empty result list are treated the same way:
                            // retry toast and error log.
                            if (urlList == null || urlList.isEmpty()) {
                                showToastById(R.string.popup_failed_select_photo_retry)
                                logError("REQUEST_CODE_SELECT_PICTURE_VIDEO_FROM_GALLERY -> urlList is empty")
                            } else {
                                val uri = urlList[0]
                                logInfo("Matisse result -> $uri")
                                // Resolving the uri to a file path happens on the IO scope;
                                // onResult then picks crop or video from the path's extension.
                                TaskUtil.execute(
                                    scope,
                                    object : TaskCallback<String?> {
                                        override fun doInBackground(): String? {
                                            val path = FileUtil.getPath(this@MediaActivity, uri)
                                            // prepareFile runs only for non-empty paths on API 24
                                            // and above; the path is returned either way.
                                            if (!path.isNullOrEmpty()) {
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                                    FileUtil.prepareFile(path, false)
                                                }
                                            }
                                            return path
                                        }

                                        override fun onResult(path: String?) {
                                            // An empty or null path ends the flow silently, with
                                            // no toast.
                                            if (path.isNullOrEmpty()) {
                                                return
                                            }
                                            // Matching is a case-sensitive suffix check. For
                                            // example, "a.jpeg" is cropped, "b.m4v" goes to
                                            // handleVideoResult, and "c.JPG" or "d.gif" leads to
                                            // no action.
                                            if (path.endsWith(".jpg") || path.endsWith(".jpeg") || path.endsWith(
                                                    ".png"
                                                )
                                            ) {
                                                CameraUtil.startCrop(
                                                    this@MediaActivity,
                                                    this@MediaActivity,
                                                    uri
                                                )
                                            } else if (path.endsWith(".mp4") || path.endsWith(".m4v")) {
                                                handleVideoResult(false, uri)
                                            }
                                        }
                                    }
                                )
                            }
                        }
                        // picture taken with the camera
                        3002 -> {
                            // If cameraImageUri is null, for example after the activity was
                            // recreated, nothing happens.
                            val imageUri = cameraImageUri
                            if (imageUri != null) {
                                CameraUtil.startCrop(this, this, imageUri)
                                cameraImageUri = null
                            }
                        }
                        // video recorded with the camera
                        3003 -> {
                            if (data != null) {
                                val videoUri = data.data
                                if (videoUri != null) {
                                    handleVideoResult(true, videoUri)
                                } else {
                                    showToastById(R.string.popup_failed_select_photo_retry)
                                    logError("REQUEST_CODE_SELECT_VIDEO_BY_CAMERA -> data is null")
                                }
                            } else {
                                showToastById(R.string.popup_failed_select_photo_retry)
                                logError("REQUEST_CODE_SELECT_VIDEO_BY_CAMERA -> data is null")
                            }
                        }
                        else -> super.onActivityResult(requestCode, resultCode, data)
                    }
                }
            }
            // Only the camera codes warn on cancel; a cancelled gallery pick or crop is passed to
            // super.
            RESULT_CANCELED -> {
                when (requestCode) {
                    3002 -> {
                        showToastById(R.string.popup_failed_take_a_photo_canceled)
                        logError("REQUEST_CODE_SELECT_PICTURE_BY_CAMERA -> canceled")
                    }
                    3003 -> {
                        showToastById(R.string.popup_failed_take_a_photo_canceled)
                        logError("REQUEST_CODE_SELECT_VIDEO_BY_CAMERA -> canceled")
                    }
                    else -> super.onActivityResult(requestCode, resultCode, data)
                }
            }
            // The crop error's message goes through showToast, which drops it if it is null or
            // empty. This branch never calls super.
            UCrop.RESULT_ERROR -> {
                if (data != null) {
                    val cropError = UCrop.getError(data)
                    if (cropError != null) {
                        showToast(cropError.message)
                        logError("UCrop.RESULT_ERROR -> ${cropError.message}")
                    }
                }
            }
            else -> {
                when (requestCode) {
                    3002 -> {
                        showToastById(R.string.popup_failed_select_photo_retry)
                        logError("REQUEST_CODE_SELECT_PICTURE_BY_CAMERA -> failed")
                    }
                    3003 -> {
                        showToastById(R.string.popup_failed_select_photo_retry)
                        logError("REQUEST_CODE_SELECT_VIDEO_BY_CAMERA -> failed")
                    }
                    else -> super.onActivityResult(requestCode, resultCode, data)
                }
            }
        }
    }

    /**
     * Hook for subclasses; reached only with a non-null cropped-image uri.
     */
    open fun handleCropResult(resultUri: Uri) {
        logInfo("handleCropResult -> $resultUri")
    }

    /**
     * capture is true for a video recorded with the camera (3003) and false for one picked from
     * the gallery (3001).
     */
    open fun handleVideoResult(capture: Boolean, resultUri: Uri) {
        logInfo("handleVideo -> recordVideo($capture) uri($resultUri)")
    }
}
