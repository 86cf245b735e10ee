/*
 * Shows a dialog that lists the requested runtime permissions as rows, with a highlighted tip text
 * and a tappable confirm view. initView reads the binding, then fills the tip, builds the list and
 * sets the click handler, and finally registers a dismiss callback. buildPermissionList turns the
 * permission strings into Permission rows, merges the two storage permissions into one row and
 * logs a show event for each row. If the dialog closes without the confirm click, the granted
 * flags held by the list rows are reported in two groups through PermissionHelper; the confirm
 * click skips that report and calls the listener instead.
 */
package app.permission2

import android.Manifest
import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ui.listeners.DebouncedClickListener
import app.ui.ResourceUtils
import app.ui.TextViewUtils
import base.BaseDialog
import app.permission.PermissionHelper
import me.peltazo.app.R
import me.peltazo.app.adapter.base.BaseAdapter
import me.peltazo.app.bean.permission.Permission
import me.peltazo.app.databinding.DialogPermissionBinding
import me.peltazo.app.view.skin.SkinTextView
import app.analytics.EventManager

class PermissionDialog(context: Context, permissions: List<String>, listener: PermissionDialogListener) :
    BaseDialog(context) {
    /**
     * Raw permission strings as passed in; only camera, microphone and the two storage permissions
     * become rows, and buildPermissionList drops any other string.
     */
    private val permissions: List<String>

    val listener: PermissionDialogListener

    private var binding: DialogPermissionBinding? = null

    private var adapter: BaseAdapter<Permission>? = null

    /**
     * Set only by the confirm click; onDismiss reads it to tell a confirmed close from any other
     * close.
     */
    private var confirmed = false
    init {
        this.permissions = permissions
        this.listener = listener
    }

    override fun getHeight(): Int {
        return -1
    }

    override fun getWidth(): Int {
        return -1
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_permission
    }

    override fun getDialogTag(): String {
        return "PermissionDialog"
    }

    override fun initView() {
        // The cast must happen before the setup calls below, since each of them reads the binding
        // and silently does nothing when it is null.
        this.binding = getBinding() as DialogPermissionBinding
        setupDescription()
        setupRecyclerView()
        setupConfirmButton()
        // Every dismiss, including the one the confirm click triggers, runs onDismiss.
        setOnDismissListener({ onDismiss() })
    }

    private fun setupDescription() {
        if (this.binding != null) {
            val tv: SkinTextView? = this.binding!!.confirmText
            if (tv != null) {
                val text: String = getString(R.string.permission_tip)
                // The keyword is prefixed with a backslash before it is passed as the highlight
                // term, and its range is drawn in the color resolved by the name color_primary.
                val tag = arrayOf<String>("\\" + getString(R.string.permission_settings_keyword))
                TextViewUtils.setHighlightKeywords(
                    tv,
                    text,
                    tag,
                    ResourceUtils.getColorByName("color_primary", getContext()),
                    listListener = null
                )
            }
        }
    }

    private fun setupRecyclerView() {
        // Rows are built once, here; each row's granted flag comes from the permission check made
        // at this moment.
        this.adapter = BaseAdapter<Permission>(R.layout.item_permission)
        this.adapter!!.setData(buildPermissionList())
        if (this.binding != null) {
            val recyclerView: RecyclerView? = this.binding!!.permissionList
            if (recyclerView != null) {
                recyclerView.setLayoutManager(LinearLayoutManager(recyclerView.getContext()))
                recyclerView.setAdapter(this.adapter)
            }
        }
    }

    private fun setupConfirmButton() {
        if (this.binding != null) {
            val tv: TextView? = this.binding!!.titleText
            if (tv != null) {
                tv.setOnClickListener(object : DebouncedClickListener() {
                    override fun onDebouncedClick(v: View) {
                        // The flag is set before dismiss() so that the dismiss callback, which
                        // checks it, skips reporting; the listener is called only after the dialog
                        // is told to close.
                        this@PermissionDialog.confirmed = true
                        this@PermissionDialog.dismiss()
                        this@PermissionDialog.listener.onConfirm()
                    }
                })
            }
        }
    }

    /**
     * collect granted state, & report event
     */
    private fun onDismiss() {
        // Only a dismiss not caused by the confirm click reports the permission states.
        if (!this.confirmed) {
            reportPermissions()
        }
    }

    /**
     * Splits the rows by their granted flag and reports each non-empty group once, granted with
     * true and denied with false. For example, a granted camera row and a denied storage row give
     * two calls, each with a one-item list. With no adapter or no data, nothing is reported.
     */
    private fun reportPermissions() {
        val grantedList: MutableList<String> = ArrayList<String>()
        val deniedList: MutableList<String> = ArrayList<String>()
        if (this.adapter != null) {
            val list: Iterable<Permission>? = this.adapter!!.getData()
            if (list != null) {
                for (permission: Permission in list) {
                    if (permission.granted) {
                        grantedList.add(permission.permission)
                    } else {
                        deniedList.add(permission.permission)
                    }
                }
            }
        }
        if (!grantedList.isEmpty()) {
            PermissionHelper.reportAuthorization(grantedList, true)
        }
        if (!deniedList.isEmpty()) {
            PermissionHelper.reportAuthorization(deniedList, false)
        }
    }

    private fun buildPermissionList(): MutableList<Permission> {
        val result: MutableList<Permission> = ArrayList<Permission>()
        for (permission: String in this.permissions) {
            // READ and WRITE external storage share one row: whichever of the two comes first is
            // kept and the later one is skipped. For the input camera, read storage, write
            // storage, the result has two rows: camera, and storage keyed by the read permission.
            if (permission == Manifest.permission.READ_EXTERNAL_STORAGE || permission == Manifest.permission.WRITE_EXTERNAL_STORAGE) {
                var exist = false
                for (_permission: Permission in result) {
                    if (_permission.permission
                            .equals(Manifest.permission.READ_EXTERNAL_STORAGE) || _permission.permission
                            .equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    ) {
                        exist = true
                        break
                    }
                }
                if (exist) {
                    continue
                }
            }
            // Each permission is checked on its own, so a storage row reflects only the permission
            // that created it.
            val granted: Boolean = PermissionHelper.hasPermissions(getContext(), arrayOf(permission))
            var _permission: Permission? = null
            if (permission == Manifest.permission.CAMERA) {
                _permission = Permission(
                    "ic_permission_camera", getString(R.string.permission_camera_title),
                    getString(R.string.permission_camera_description), permission, granted
                )
                // Every row logs the same event name, with value 0 for camera, 1 for microphone
                // and 2 for storage.
                EventManager.logEvent(
                    eventName = "home_authorization_dialog_show",
                    eventValue = "0"
                )
            } else if (permission == Manifest.permission.RECORD_AUDIO) {
                _permission = Permission(
                    "ic_permission_microphone", getString(R.string.permission_microphone_title),
                    getString(R.string.permission_microphone_description), permission, granted
                )
                EventManager.logEvent(
                    eventName = "home_authorization_dialog_show",
                    eventValue = "1"
                )
            } else if (permission == Manifest.permission.READ_EXTERNAL_STORAGE || permission == Manifest.permission.WRITE_EXTERNAL_STORAGE) {
                _permission = Permission(
                    "ic_permission_storage", getString(R.string.permission_storage_title),
                    getString(R.string.permission_storage_description), permission, granted
                )
                EventManager.logEvent(
                    eventName = "home_authorization_dialog_show",
                    eventValue = "2"
                )
            }
            // Strings that match none of the branches leave this null and add no row.
            if (_permission != null) {
                result.add(_permission)
            }
        }
        return result
    }

    /**
     * Called from the confirm click, after dismiss() has been requested.
     */
    fun interface PermissionDialogListener {
        fun onConfirm()
    }

    companion object
}
