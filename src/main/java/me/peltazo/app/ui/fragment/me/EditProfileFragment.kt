/*
 * Shows the signed-in account's avatar, username and birthday, and lets the user change them.
 * Tapping the name or birthday row hands the text currently shown to the listener. Tapping the
 * avatar opens the media picker; the cropped image is uploaded and the returned URL is kept in
 * avatarUrl. The save view is enabled only when the avatar, name or birthday differs from what
 * AccountManager holds. Pressing it sends all three to UserInfoViewModel, and each update result
 * it emits is reported through onAccountUpdated.
 */
package me.peltazo.app.ui.fragment.me

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProvider
import app.account.AccountManager
import app.analytics.EventManager
import app.ui.DpUtils
import app.ui.ResourceUtils
import app.util.FileUtil
import fresco.FrescoUtil
import me.peltazo.app.R
import me.peltazo.app.bean.fresco.FrescoConfig
import me.peltazo.app.bean.upload.UploadTask
import me.peltazo.app.databinding.FragmentEditProfileBinding
import me.peltazo.app.ui.activity.base.BaseActivity
import me.peltazo.app.ui.fragment.base.MediaFragment
import me.peltazo.app.viewmodel.userinfo.UserInfoViewModel
import upload.UploadListener
import ui.listeners.DebouncedClickListener
import java.util.UUID

/**
 * 编辑资料页的UI层
 */
class EditProfileFragment(val name: String? = null, val birthday: String? = null, val listener: EditProfileListener? = null) : MediaFragment() {

    /**
     * Callbacks to the host. The name and birthday methods receive the text currently displayed,
     * not an edited value.
     */
    interface EditProfileListener {
        fun onNameChanged(name: String)
        fun onBirthdayChanged(birthday: String)
        fun onAccountUpdated()
    }

    private var profileBinding: FragmentEditProfileBinding? = null
    /**
     * Remote URL returned by a successful avatar upload. It stays null until then, so loading and
     * comparison fall back to the account's stored avatar.
     */
    var avatarUrl: String? = null
    private var viewModel: UserInfoViewModel? = null


    override fun getLayoutId(): Int {
        return R.layout.fragment_edit_profile
    }

    override fun getLogTag(): String {
        return "EditProfileFragment"
    }

    /**
     * A field counts as changed only when it is non-empty and differs from the stored value. For
     * example, name "Ana" against a stored "Ana", with no upload, leaves save disabled. Null or
     * empty fields never enable it.
     */
    private fun updateSaveButton() {
        var newProfile = false

        // 头像有更新
        if (!avatarUrl.isNullOrEmpty() && AccountManager.getAvatar() != avatarUrl)
            newProfile = true

        // 用户名有更新
        if (!name.isNullOrEmpty() && AccountManager.getUsername() != name)
            newProfile = true

        // 生日有更新
        if (!birthday.isNullOrEmpty() && AccountManager.getBirthday() != birthday)
            newProfile = true

        // idText serves as the save view.
        profileBinding?.idText?.isEnabled = newProfile
    }

    private fun observeAccountChanges() {
        // The ViewModel is scoped to this fragment, and observing with viewLifecycleOwner stops
        // delivery once the view is destroyed.
        viewModel = ViewModelProvider(this).get(UserInfoViewModel::class.java)
        viewModel?.updateResultData?.observe(viewLifecycleOwner) {
            listener?.onAccountUpdated()
        }
    }

    private fun setupAvatarClick() {
        // Prefers the freshly uploaded avatar and otherwise shows the account's avatar.
        loadAvatar(avatarUrl ?: AccountManager.getAvatar())
        profileBinding?.avatarView?.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                EventManager.logByType(eventName = "information_edit_profile_button_click")
                showMediaPicker(false)
            }
        })
    }

    private fun setupBirthdayField() {
        // When gender can't be changed, the birthday row gets no click listener. Its imageView is
        // hidden, and the text takes a 22dp end margin in its place.
        if (!AccountManager.isGenderChangeable()) {
            profileBinding?.imageView?.visibility = View.GONE
            // The cast requires nameText's parent to be a LinearLayout.
            val layoutParams = profileBinding?.nameText?.layoutParams as LinearLayout.LayoutParams
            layoutParams.marginEnd = DpUtils.dpToPxInt(22f)
            profileBinding?.nameText?.layoutParams = layoutParams
        } else {
            profileBinding?.infoLayout?.setOnClickListener(object : DebouncedClickListener() {
                override fun onDebouncedClick(v: View) {
                    EventManager.logByType(eventName = "information_edit_birthday_button_click")
                    profileBinding?.let { listener?.onBirthdayChanged(it.nameText.text.toString()) }
                }
            })
        }
        // nameText holds the birthday. The constructor value wins when non-empty; otherwise the
        // stored birthday is shown.
        profileBinding?.nameText?.setText(if (birthday.isNullOrEmpty()) AccountManager.getBirthday() else birthday)
    }

    private fun setupNameField() {
        profileBinding?.actionLayout?.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                EventManager.logByType(eventName = "information_edit_name_button_click")
                profileBinding?.let { listener?.onNameChanged(it.signText.text.toString()) }
            }
        })
        // signText holds the username, with the same precedence: a non-empty constructor name,
        // else the stored username.
        profileBinding?.signText?.setText(if (name.isNullOrEmpty()) AccountManager.getUsername() else name)
    }

    private fun setupSaveButton() {
        profileBinding?.idText?.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                // Sends the constructor's name and birthday plus any uploaded avatar URL, not the
                // text shown in the views.
                viewModel?.updateProfile(requireContext(), avatarUrl, name, birthday)
            }
        })
    }

    private fun loadAvatar(url: String?) {
        profileBinding?.avatarView?.let {
            // 120dp converted to pixels and used for both the request and resize sizes, so the
            // circular crop is square.
            val size = DpUtils.dpToPxInt(120f)
            val config = FrescoConfig()
                    .setUrl(url)
                    .setCircleCrop(true)
                    .setOssWidth(size)
                    .setOssHeight(size)
                    .setResizeWidth(size)
                    .setResizeHeight(size)
                    .setPlaceholderResId(requireContext().let {
                        // The placeholder drawable is looked up by name at runtime, chosen by
                        // isGenderTen.
                        ResourceUtils.getResIdByName(if (AccountManager.isGenderTen()) {
                            "ic_avatar_placeholder_circle_male"
                        } else {
                            "ic_avatar_placeholder_circle_female"
                        }, it)
                    })
            FrescoUtil.showNetImage(it, config)
        }
    }

    /**
     * Runs after the picker's crop step. The upload needs a real file path, so an unresolvable URI
     * is logged and dropped.
     */
    override fun handleCropResult(uri: Uri) {
        super.handleCropResult(uri)
        val path = FileUtil.getPath(requireContext(), uri)
        if (path.isNullOrEmpty()) {
            logError("handleCropResult failed -> path is null")
            return
        }

        // Requires the host activity to be a BaseActivity. Each upload gets a fresh random id.
        val task = UploadTask()
                .setActivity(activity as BaseActivity)
                .setId(UUID.randomUUID().toString())
                .setFileType(20)
                .setLocalPath(path)
                .setListener(object : UploadListener() {
                    override fun onSuccess(value: Any) {
                        // The success value is taken as the remote URL. The preview loads the
                        // local file instead, and the save state is then re-evaluated.
                        avatarUrl = value as String
                        loadAvatar("file://${path}")
                        updateSaveButton()
                    }
                })
        task.start()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Every setup helper reaches views through profileBinding, so it must be assigned before
        // they run.
        profileBinding = getBinding() as FragmentEditProfileBinding
        setupAvatarClick()
        setupNameField()
        setupBirthdayField()
        setupSaveButton()
        updateSaveButton()
        observeAccountChanges()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object
}
