/*
 * Lets the user edit the username, with editing allowed only for VIP accounts. For VIPs, a text
 * watcher shows the character count and colours it. It enables the save view only for text of at
 * least 6 characters that differs from the stored username. Non-VIPs get a read-only field, and
 * titleText opens a subscription dialog. A property callback on the account refreshes the field
 * when newVip changes, a RefreshAccountEvent re-binds the account, and teardown detaches both the
 * watcher and the callback.
 */
package me.peltazo.app.ui.fragment.me

import android.os.Bundle
import android.text.InputType
import android.view.View
import androidx.databinding.Observable
import app.account.AccountManager
import app.util.RtlHelper
import me.peltazo.app.BR
import org.greenrobot.eventbus.Subscribe as EventSubscribe
import me.peltazo.app.R
import me.peltazo.app.bean.event.RefreshAccountEvent
import me.peltazo.app.databinding.FragmentEditUsernameBinding
import me.peltazo.app.ui.fragment.base.BaseFragment
import me.peltazo.app.ui.fragment.pay.VipSubscriptionDialogFragment
import org.greenrobot.eventbus.ThreadMode
import ui.listeners.DebouncedClickListener
import ui.listeners.SimpleTextWatcher

/**
 * 编辑用户名页的UI层
 */
class EditUsernameFragment(private var newUsername: String = "", val listener: UsernameListener? = null) : BaseFragment() {

    interface UsernameListener {
        fun onUsernameChanged(username: String)
    }

    private var usernameBinding: FragmentEditUsernameBinding? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_edit_username
    }

    override fun getLogTag(): String {
        return "EditUsernameFragment"
    }

    /**
     * Shared instance, so the same object can be removed before re-adding and detached in
     * teardown.
     */
    private val textWatcher: SimpleTextWatcher = object : SimpleTextWatcher() {
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            val len = s.length
            // The count sits on the side of the space that suits the layout direction. For
            // example, "abcde" shows "5 " left-to-right and " 5" right-to-left.
            usernameBinding?.hintText?.text = if (RtlHelper.isRtl()) {
                " $len"
            } else {
                "$len "
            }

            // Six characters is the minimum: below it the count turns to the error colour.
            usernameBinding?.hintText?.setTextColor(if (len >= 6) {
                "color_common_tip"
            } else {
                "color_common_error"
            })

            // nameText acts as the save view. Six characters equal to the current username still
            // leave it disabled.
            usernameBinding?.nameText?.isEnabled = len >= 6 && s.toString() != AccountManager.getUsername()
            // The tip uses INVISIBLE rather than GONE once the length is valid, so it keeps its
            // space.
            usernameBinding?.tipText?.visibility = if (len >= 6) View.INVISIBLE else View.VISIBLE
        }
    }

    private fun setupVipButton() {
        usernameBinding?.titleText?.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                // Shown through childFragmentManager, so the dialog is tied to this fragment.
                VipSubscriptionDialogFragment("3", 3).show(childFragmentManager, "VipSubscriptionDialogFragment")
            }
        })
    }

    private fun setupSaveButton() {
        usernameBinding?.nameText?.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                // Passes the current input text to the host, which handles saving.
                usernameBinding?.usernameInput?.let { listener?.onUsernameChanged(it.text.toString()) }
            }
        })
    }

    private fun updateUsernameField() {
        usernameBinding?.usernameInput?.let {
            // A non-empty constructor value takes precedence over the stored username.
            val name = if (newUsername.isEmpty()) {
                AccountManager.getUsername()
            } else {
                newUsername
            }
            if (AccountManager.isVip()) {
                it.inputType = InputType.TYPE_CLASS_TEXT
                // Removing before adding keeps exactly one watcher when this runs again after a
                // newVip change.
                it.removeTextChangedListener(textWatcher)
                it.addTextChangedListener(textWatcher)
            } else {
                // TYPE_NULL blocks keyboard input. With no watcher attached, the count has to be
                // written here directly.
                it.inputType = InputType.TYPE_NULL
                usernameBinding?.hintText?.text = if (RtlHelper.isRtl()) {
                    " ${name.length}"
                } else {
                    "${name.length} "
                }
            }
            // For VIPs the watcher is already attached, so this setText also refreshes the count,
            // colour and save state.
            it.setText(name)
            if (AccountManager.isVip()) {
                // Places the cursor at the end of the editable text.
                it.setSelection(name.length)
            }
        }
    }

    private fun bindAccount() {
        usernameBinding?.let {
            val account = AccountManager.getAccount()
            account?.apply {
                // Remove-then-add stops duplicate callbacks when bindAccount runs again on each
                // refresh event.
                removeOnPropertyChangedCallback(propertyCallback)
                addOnPropertyChangedCallback(propertyCallback)
            }
            // Hands the account to the layout's data binding.
            it.setAccount(account)
        }
    }

    private val propertyCallback: Observable.OnPropertyChangedCallback = object: Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
            // Work is moved onto the UI thread before any views are touched.
            runOnUiThread {
                // Only newVip refreshes the field. Other property changes are ignored.
                if (propertyId == BR.newVip) {
                    updateUsernameField()
                    if (AccountManager.isVip()) {
                        // Once the account is VIP, the subscription prompt views are hidden.
                        usernameBinding?.titleText?.visibility = View.GONE
                        usernameBinding?.subtitleText?.visibility = View.GONE
                    }
                }
            }
        }
    }

    override fun teardown() {
        super.teardown()
        // Detaches from the account object, which can outlive this fragment, so the callback no
        // longer reaches its views.
        usernameBinding?.usernameInput?.removeTextChangedListener(textWatcher)
        AccountManager.getAccount()?.removeOnPropertyChangedCallback(propertyCallback)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        usernameBinding = getBinding() as FragmentEditUsernameBinding
        bindAccount()
        updateUsernameField()
        setupSaveButton()
        setupVipButton()
    }

    /**
     * Delivered on the main thread. The fragment opts in to events through isEventBusEnabled.
     */
    @EventSubscribe(threadMode = ThreadMode.MAIN)
    fun receiveRefreshAccountEvent(event: RefreshAccountEvent) {
        logInfo("receiveRefreshAccountEvent")
        bindAccount()
    }

    override fun isEventBusEnabled(): Boolean {
        return true
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object
}
