/*
 * Hosts a bottom-sheet dialog whose single container swaps between a profile editor and a birthday
 * or username sub-editor. Each sub-editor reports back by creating a fresh profile editor. That
 * editor carries the new value, the other field read from the last profile editor, and its
 * avatarUrl. profileEditor keeps the latest profile editor even while a sub-editor is on screen.
 * Saving the account dismisses the dialog.
 */
package me.peltazo.app.ui.fragment.me

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.google.android.material.bottomsheet.BottomSheetDialog
import me.peltazo.app.R
import me.peltazo.app.databinding.DialogFragmentEditProfileBinding
import me.peltazo.app.ui.fragment.base.BaseBottomDialogFragment

class EditProfileDialogFragment : BaseBottomDialogFragment() {

    private lateinit var binding: DialogFragmentEditProfileBinding

    /**
     * The most recently created profile editor, read for name, birthday and avatarUrl when the
     * next one is built; it is null before the first.
     */
    private var profileEditor: EditProfileFragment? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = getBinding() as DialogFragmentEditProfileBinding
        // After a recreation this also replaces the editor the system restored without its values.
        showProfileEditor()

        // The host dialog is required to be a bottom sheet
        val bottomSheetDialog = dialog as BottomSheetDialog
    }

    override fun getLayoutId(): Int = R.layout.dialog_fragment_edit_profile

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun showProfileEditor(
        currentUsername: String? = null,
        currentBirthday: String? = null
    ) {
        // avatarUrl is copied from the previous editor before profileEditor is reassigned inside
        // also; swapping the two statements would make the new editor read its own value.
        replaceFragment(EditProfileFragment(currentUsername, currentBirthday, object : EditProfileFragment.EditProfileListener {
            override fun onAccountUpdated() {
                dismiss()
            }

            override fun onBirthdayChanged(currentBirthday: String) {
                showBirthdayEditor(currentBirthday)
            }

            override fun onNameChanged(currentUsername: String) {
                showUsernameEditor(currentUsername)
            }
        }).also { it.avatarUrl = profileEditor?.avatarUrl; profileEditor = it })
    }

    private fun showBirthdayEditor(currentBirthday: String) {
        replaceFragment(EditBirthdayFragment(currentBirthday, object : EditBirthdayFragment.OnBirthdayListener {
            override fun onBirthdaySelected(birthday: String) {
                // The edited birthday is passed back together with any edited username.
                showProfileEditor(profileEditor?.name, birthday)
            }
        }))
    }

    private fun showUsernameEditor(currentUsername: String) {
        replaceFragment(EditUsernameFragment(currentUsername, object : EditUsernameFragment.UsernameListener {
            override fun onUsernameChanged(username: String) {
                // The new username returns together with the birthday held by the previous profile
                // editor.
                showProfileEditor(username, profileEditor?.birthday)
            }
        }))
    }

    private fun replaceFragment(fragment: Fragment) {
        // commitNowAllowingStateLoss applies the swap synchronously, even after the host state was
        // saved, and setMaxLifecycle lets the new child reach RESUMED; every child shares the same
        // tag.
        childFragmentManager.beginTransaction().replace(R.id.container, fragment, "EditProfileDialogFragment")
            .setMaxLifecycle(fragment, Lifecycle.State.RESUMED)
            .commitNowAllowingStateLoss()
    }

    override fun getLogTag(): String {
        return "EditProfileDialogFragment"
    }

    companion object {
    }
}
