/*
 * Lets the user pick one image or video from the gallery, take a photo or record a video, then
 * passes the result to hooks that subclasses override. showMediaPicker builds a menu whose item
 * positions map to the three sources. Each choice first asks for permissions and launches the
 * picker or camera only when they are granted. onActivityResult sorts results by request code:
 * gallery images and photos go through a crop step whose output reaches handleCropResult, while
 * videos go straight to handleVideo. A photo's Uri is held in cameraUri between launch and result,
 * and gallery paths are resolved on a background scope that is closed in onDestroy.
 */
package me.peltazo.app.ui.fragment.base

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.View
import androidx.appcompat.app.AppCompatActivity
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
import java.util.EnumSet

/**
 * 通用的获取媒资文件的fragment，拍照、录视频、从相册中选择文件都在本fragment中实现
 */
open class MediaFragment : PermissionFragment() {
    /**
     * Gallery path lookups run here on the IO dispatcher. The SupervisorJob means one failing task
     * does not cancel the others.
     */
    protected val scope = CloseableScope(SupervisorJob().plus(Dispatchers.IO))

    // 拍照或录视频时的临时存储的文件Uri
    private var cameraUri: Uri? = null
    override fun getLogTag(): String =
        "MediaFragment"

    override fun onDestroy() {
        // The background scope ends together with the fragment. onResult still checks isAdded in
        // case a result arrives during teardown.
        scope.close()
        super.onDestroy()
    }

    /**
     * 显示媒体文件选择对话框, allowVideo为true时可选择或录制视频
     */
    open fun showMediaPicker(allowVideo: Boolean) {
        //显示功能菜单对话框
        val menus = ArrayList<NormalMenu>()
        // Menu order matters because onItemClick dispatches by position: the gallery must be 0,
        // the photo 1 and the optional video entry 2.
        val selectFromGallery = getString(R.string.common_select_from_gallery)
        menus.add(NormalMenu(selectFromGallery))

        val takePicture = getString(R.string.common_take_photo)
        menus.add(NormalMenu(takePicture))

        // When allowVideo is false the menu has only two entries, so position 2 can never be
        // clicked.
        if (allowVideo) {
            val recordVideo = getString(R.string.common_record_video)
            menus.add(NormalMenu(recordVideo))
        }

        DialogFactory.createMenuDialog(requireContext(), menus, object :
            BaseAdapter.OnItemClickListener<NormalMenu> {
            override fun onItemClick(v: View, item: NormalMenu?, position: Int) {
                when (position) {
                    0 -> {
                        requestPermissionsWithCallback(
                            PermissionGroups.getStorageAndCameraPermissions(),
                            REQUEST_CODE_PERMISSIONS_SELECT_PICTURE_FROM_GALLERY, object : PermissionListener {
                                override fun onGranted(grantedPermissions: List<String>) {
                                    //启动图片选择器
                                    val mimeTypes = if (allowVideo) {
                                        EnumSet.of(MimeType.JPEG, MimeType.PNG, MimeType.MP4)
                                    } else {
                                        EnumSet.of(MimeType.JPEG, MimeType.PNG)
                                    }
                                    // Only one item can be selected, which is why the result
                                    // handler reads only the first Uri of the list.
                                    MediaPicker.from(this@MediaFragment)
                                        .choose(mimeTypes)
                                        .theme(2131951961)
                                        .countable(true)
                                        .originalEnable(true) //显示原图选项
                                        .maxSelectable(1)
                                        .restrictOrientation(1)
                                        .thumbnailScale(0.85f)
                                        .forResult(REQUEST_CODE_SELECT_PICTURE_VIDEO_FROM_GALLERY)
                                }

                                override fun onDenied(deniedPermissions: List<String>) {
                                }
                            })
                    }
                    1 -> {
                        requestPermissionsWithCallback(
                            PermissionGroups.getCameraWithStoragePermissions(),
                            REQUEST_CODE_PERMISSIONS_SELECT_PICTURE_FROM_CAMERA, object : PermissionListener {
                                override fun onGranted(grantedPermissions: List<String>) {
                                    //启动拍照
                                    val uri = CameraUtil.takePhoto(
                                        this@MediaFragment, REQUEST_CODE_SELECT_PICTURE_BY_CAMERA
                                    )
                                    if (uri != null) {
                                        cameraUri = uri
                                    } else {
                                        showToastRes(R.string.toast_photo_failed)
                                        logError("The result of CameraUtil.takePhoto is null")
                                    }
                                }

                                override fun onDenied(deniedPermissions: List<String>) {
                                }
                            })
                    }
                    2 -> {
                        requestPermissionsWithCallback(
                            PermissionGroups.getRecordVideoPermissions(),
                            REQUEST_CODE_PERMISSIONS_SELECT_VIDEO_FROM_CAMERA, object : PermissionListener {
                                override fun onGranted(grantedPermissions: List<String>) {
                                    // Unlike photos, no Uri is kept here: the recorded video's Uri
                                    // is read later from the result Intent's data.
                                    CameraUtil.recordVideo(
                                        this@MediaFragment, REQUEST_CODE_SELECT_VIDEO_BY_CAMERA
                                    )
                                }

                                override fun onDenied(deniedPermissions: List<String>) {
                                }
                            })
                    }
                }
            }
        })
    }

    /**
     * Dispatches first on resultCode and then on requestCode. Any code not handled here falls
     * through to the base class, so request codes this class doesn't own still reach it.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (resultCode) {
            Activity.RESULT_OK -> {
                when (requestCode) {
                    REQUEST_CODE_SELECT_PICTURE_VIDEO_FROM_GALLERY -> {
                        val urlList = if (data != null) {
                            MediaPicker.obtainResult(data)
                        } else {
                            null
                        }
                        // A null Intent and an empty list are both treated as a failure and get
                        // the same toast.
                        if (urlList != null && urlList.isNotEmpty()) {
                            val uri = urlList[0]
                            val appContext = requireContext().applicationContext
                            // The Uri is turned into a file path off the main thread. The work
                            // uses the application context captured beforehand rather than calling
                            // requireContext in the background, where the fragment may already be
                            // detached.
                            TaskUtil.execute(scope, object : TaskCallback<String?> {
                                override fun doInBackground(): String? {
                                    val filePath = FileUtil.getFilePath(
                                        appContext, uri
                                    )
                                    if (!filePath.isNullOrEmpty()) {
                                        // From Android N (API 24) on, the file's mode is changed
                                        // before the path is returned. On older versions the path
                                        // is returned unchanged.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                            FileUtil.changeFileMode(filePath, false)
                                        }
                                        return filePath
                                    }
                                    return filePath
                                }

                                override fun onResult(result: String?) {
                                    // An empty path or a fragment that is no longer added ends
                                    // handling silently, with no toast.
                                    if (result.isNullOrEmpty() || !isAdded) {
                                        return
                                    }
                                    // The branch is chosen by the resolved path's extension, and
                                    // the match is case-sensitive. For example, "/x/a.png" is
                                    // cropped using the picker Uri, "/x/b.m4v" goes to handleVideo
                                    // with recordVideo false, and "/x/c.JPG" or "/x/d.gif" matches
                                    // neither and is dropped.
                                    if (result.endsWith(".jpg") ||
                                        result.endsWith(".jpeg")
                                        || result.endsWith(".png")
                                    ) {
                                        CameraUtil.startCrop(
                                            requireContext(), this@MediaFragment, uri
                                        )
                                    } else if (result.endsWith(".mp4") ||
                                        result.endsWith(".m4v")
                                    ) {
                                        handleVideo(false, uri)
                                    }
                                }
                            })
                        } else {
                            showToastRes(R.string.toast_photo_failed)
                            logError("REQUEST_CODE_SELECT_PICTURE_VIDEO_FROM_GALLERY -> urlList is empty")
                        }
                    }
                    REQUEST_CODE_SELECT_PICTURE_BY_CAMERA -> {
                        // If takePhoto returned null, nothing happens here. Clearing cameraUri
                        // after starting the crop means a later result with this code cannot crop
                        // the same file again.
                        if (cameraUri != null) {
                            CameraUtil.startCrop(
                                requireContext(), this, cameraUri as Uri
                            )
                            cameraUri = null
                        }
                    }
                    REQUEST_CODE_SELECT_VIDEO_BY_CAMERA -> {
                        // For recordings the video's Uri comes from the result Intent. A missing
                        // Intent or data Uri counts as a failure.
                        if (data != null && data.data != null) {
                            handleVideo(true, data.data as Uri)
                        } else {
                            showToastRes(R.string.toast_photo_failed)
                            logError("REQUEST_CODE_SELECT_VIDEO_BY_CAMERA -> data is null")
                        }
                    }
                    // Crops from both the gallery and the camera arrive here. Only a non-null
                    // output Uri reaches handleCropResult, and both missing-data cases show the
                    // same failure toast.
                    UCrop.REQUEST_CROP -> {
                        if (data != null) {
                            val resultUri = UCrop.getOutput(data)
                            if (resultUri != null) {
                                handleCropResult(resultUri)
                            } else {
                                showToastRes(R.string.toast_photo_failed)
                                logError("UCrop.REQUEST_CROP -> UCrop.getOutput(data) is null")
                            }
                        } else {
                            showToastRes(R.string.toast_photo_failed)
                            logError("UCrop.REQUEST_CROP -> data is null")
                        }
                    }
                    else -> {
                        super.onActivityResult(requestCode, resultCode, data)
                    }
                }
            }
            // Cancellation is reported only for the two camera flows. A cancelled gallery pick or
            // crop goes to the base class with no toast.
            AppCompatActivity.RESULT_CANCELED -> {
                when (requestCode) {
                    REQUEST_CODE_SELECT_PICTURE_BY_CAMERA -> {
                        showToastRes(R.string.toast_photo_canceled)
                        logError("REQUEST_CODE_SELECT_PICTURE_BY_CAMERA -> canceled")
                    }
                    REQUEST_CODE_SELECT_VIDEO_BY_CAMERA -> {
                        showToastRes(R.string.toast_photo_canceled)
                        logError("REQUEST_CODE_SELECT_VIDEO_BY_CAMERA -> canceled")
                    }
                    else -> {
                        super.onActivityResult(requestCode, resultCode, data)
                    }
                }
            }
            // UCrop reports crop failures with its own result code, so this branch does not look
            // at requestCode. A missing Intent or a missing error is ignored without a toast.
            UCrop.RESULT_ERROR -> {
                if (data != null) {
                    val cropError = UCrop.getError(data)
                    if (cropError != null) {
                        showToast(cropError.message)
                        logError("UCrop.RESULT_ERROR -> " + cropError.message)
                    }
                }
            }
            else -> {
                super.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    /**
     * 处理视频文件
     *
     * @param recordVideo 是通过录像获得的视频吗？
     * @param fileUri     文件对应的Uri
     */
    open fun handleVideo(
        recordVideo: Boolean, fileUri: Uri
    ) {
        // The base behaviour only logs. fileUri is the result Intent's data Uri for recordings, or
        // the picker's Uri (not the resolved path) for gallery videos.
        logInfo("handleVideo -> recordVideo($recordVideo) uri($fileUri)")
    }

    /**
     * 处理用户裁切过的文件
     *
     * @param resultUri 文件对应的Uri
     */
    open fun handleCropResult(resultUri: Uri) {
        // The base behaviour only logs. resultUri is the value from UCrop.getOutput for both
        // gallery images and camera photos.
        logInfo("handleCropResult -> $resultUri")
    }

    /**
     * The permission codes (2001–2003) and the launch codes (3001–3003) are all distinct, so each
     * callback can tell its request apart. None of them may equal UCrop.REQUEST_CROP or a code the
     * base class handles, or onActivityResult would send that result down the wrong branch.
     */
    companion object {
        private const val REQUEST_CODE_PERMISSIONS_SELECT_PICTURE_FROM_GALLERY = 2001
        private const val REQUEST_CODE_PERMISSIONS_SELECT_PICTURE_FROM_CAMERA = 2002
        private const val REQUEST_CODE_PERMISSIONS_SELECT_VIDEO_FROM_CAMERA = 2003
        private const val REQUEST_CODE_SELECT_PICTURE_VIDEO_FROM_GALLERY = 3001
        private const val REQUEST_CODE_SELECT_PICTURE_BY_CAMERA = 3002
        private const val REQUEST_CODE_SELECT_VIDEO_BY_CAMERA = 3003
    }
}
