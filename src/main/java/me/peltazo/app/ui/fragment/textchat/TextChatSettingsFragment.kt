/*
 * Builds a per-contact chat settings screen from a UserDetail, taken from the fragment arguments
 * or restored from saved state, and keeps the screen in step with events. onViewCreated loads the
 * detail and stops early if there is none. It then binds each settings row, showing or hiding it
 * by friend, stranger and mute-list flags, and only afterward creates the view models that the row
 * click handlers call. Most switches are not flipped on click: the handler asks a view model for
 * the change, and receiveFriendEvent updates userDetail and the row when a matching FriendEvent
 * arrives on the main thread. The sticky-top switch instead writes through ChatUserRepository
 * directly.
 */
package me.peltazo.app.ui.fragment.textchat

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.chatuser.ChatUserRepository
import app.dialog2.MuteVideoCallTimeDialog
import app.dialog2.ReportAndBlockDialog
import app.util.DialogFactory
import me.peltazo.app.db.model.DbChatUser
import org.greenrobot.eventbus.Subscribe as EventSubscribe
import ui.listeners.DebouncedClickListener
import me.peltazo.app.R
import me.peltazo.app.bean.event.FriendEvent
import me.peltazo.app.bean.event.UpdateChatUserTypeEvent
import me.peltazo.app.bean.textchat.MuteVideoCallTime
import me.peltazo.app.bean.user.UserDetail
import me.peltazo.app.databinding.FragmentTextChatSettingsBinding
import me.peltazo.app.db.model.DbMessage
import me.peltazo.app.ui.dialog.tip.EditDialog
import me.peltazo.app.ui.fragment.base.ToolbarFragment
import me.peltazo.app.utils.DateUtil
import me.peltazo.app.viewmodel.contacts.ContactsViewModel
import me.peltazo.app.viewmodel.message.MessageViewModel
import org.greenrobot.eventbus.ThreadMode

class TextChatSettingsFragment : ToolbarFragment() {

    /**
     * Null until onViewCreated fills it. Every bind and event handler reaches views through ?., so
     * before that point they change nothing on screen.
     */
    private var binding: FragmentTextChatSettingsBinding? = null
    /**
     * The contact being edited. loadUserDetail sets it, the event handlers change it in place, and
     * onSaveInstanceState saves it. The bind and dialog methods dereference it with !!, so they
     * assume loadUserDetail succeeded.
     */
    private var userDetail: UserDetail? = null
    private var viewModelProvider: ViewModelProvider? = null
    private var messageViewModel: MessageViewModel? = null
    private var contactsViewModel: ContactsViewModel? = null

    override fun getLayoutId(): Int =
        R.layout.fragment_text_chat_settings

    override fun isEventBusEnabled(): Boolean =
        true

    override fun getLogTag(): String =
        "TextChatSettingsFragment"

    /**
     * The provider is scoped to this fragment, so the two view models it hands out are tied to
     * this fragment as their owner.
     */
    private fun initViewModelProvider() {
        viewModelProvider = ViewModelProvider(this)
    }

    private fun initContactsViewModel() {
        contactsViewModel = viewModelProvider?.get(ContactsViewModel::class.java)
    }

    private fun initMessageViewModel() {
        messageViewModel = viewModelProvider?.get(MessageViewModel::class.java)
    }

    private fun bindAliasItem() {
        binding?.fontItem?.let { item ->
            item.setKey(R.string.text_chat_settings_fragment_alias)
            // Show the alias if one is set, otherwise the username
            val name = if (userDetail!!.userAlias.isNullOrEmpty()) {
                userDetail!!.username
            } else {
                userDetail!!.userAlias
            }
            // With an empty or null alias and a null username, this !! throws
            // NullPointerException.
            item.setValue(name!!)
            item.showIcon()
            item.setOnClickListener {
                showEditAliasDialog()
            }
        }
    }

    private fun bindRemoveFriendItem() {
        binding?.sizeItem?.let { item ->
            item.setKey(R.string.remove_friend)
            item.showIcon()
            item.setOnClickListener {
                showRemoveFriendDialog()
            }
        }
    }

    private fun bindClearHistoryItem() {
        binding?.backgroundItem?.let { item ->
            item.setKey(R.string.clear_chat_history)
            item.setOnClickListener {
                showClearHistoryDialog()
            }
        }
    }

    private fun bindDeleteUserItem() {
        binding?.previewText?.let { view ->
            if (userDetail!!.isFriend) {
                view.setOnClickListener(object : DebouncedClickListener() {
                    override fun onDebouncedClick(v: View) {
                        showDeleteUserDialog()
                    }
                })
            } else {
                view.visibility = View.GONE
            }
        }
    }

    private fun bindMuteVideoCallItem() {
        binding?.themeItem?.let { item ->
            if (!userDetail!!.muteVideoCallList.isNullOrEmpty()) {
                item.setKey(R.string.mute_video_call)
                if (userDetail!!.mutedVideoCall) {
                    // Formats the stored mute end time with the HH_MM template for the row
                    // description.
                    val time = DateUtil.formatTimestamp(userDetail!!.mutedVideoCallTimeMilli, DateUtil.Template.HH_MM)
                    item.setDesc(getString(R.string.video_call_is_muted_until, time))
                } else {
                    item.hideDesc()
                }
                item.updateSwitcher(userDetail!!.mutedVideoCall)
                // The switch is not flipped here. It updates when FriendEvent MUTE_VIDEO_CALL arrives.
                item.setOnClickListener {
                    // Tapping while muted unmutes at once. Tapping while unmuted first asks for a
                    // duration.
                    if (userDetail!!.mutedVideoCall) {
                        contactsViewModel?.unmuteVideoCall(requireContext(), userDetail!!.userId!!)
                    } else {
                        showMuteTimeDialog()
                    }
                }
            } else {
                item.visibility = View.GONE
            }
        }
        binding?.bubbleView?.let { view ->
            if (userDetail!!.muteVideoCallList.isNullOrEmpty()) {
                view.visibility = View.GONE
            }
        }
    }

    private fun bindOnlineRemindItem() {
        binding?.doNotDisturbItem?.let { item ->
            if (userDetail!!.isFriend) {
                item.setKey(R.string.enable_follow_online)
                item.updateSwitcher(userDetail!!.enabledOnlineRemind)
                // This requests the inverse of the current state. The switch and the field change
                // only when FriendEvent ONLINE_REMINDER arrives.
                item.setOnClickListener {
                    contactsViewModel?.setFollow(
                        requireContext(),
                        userDetail!!.userId!!,
                        !userDetail!!.enabledOnlineRemind
                    )
                }
            } else {
                item.visibility = View.GONE
            }
        }
        binding?.wallpaperView?.let { view ->
            if (!userDetail!!.isFriend) {
                view.visibility = View.GONE
            }
        }
    }

    private fun bindUserInfoItem() {
        binding?.saveItem?.let { item ->
            item.setKey(R.string.user_info_report)
            item.setOnClickListener {
                showUserInfoDialog()
            }
        }
    }

    private fun bindStickyTopItem() {
        binding?.exportItem?.let { item ->
            if (userDetail!!.isStranger) {
                item.visibility = View.GONE
            } else {
                val chatUser = ChatUserRepository.findChatUser(
                    chatUserType = DbChatUser.NORMAL,
                    userId = userDetail!!.userId!!
                )
                item.setKey(R.string.sticky_top)
                // With no chat entry, chatUser is null and the switch shows off.
                item.updateSwitcher(chatUser?.isStickyOnTop == true)
                item.setOnClickListener {
                    toggleStickyTop()
                }
            }
        }
        binding?.footerView?.let { view ->
            if (userDetail!!.isStranger) {
                view.visibility = View.GONE
            }
        }
    }

    private fun loadUserDetail(savedInstanceState: Bundle?): Boolean {
        // Arguments take priority. Saved state is read only when the arguments hold no detail
        // under user_detail.
        userDetail = arguments?.getSerializable("user_detail") as UserDetail?
        if (userDetail == null && savedInstanceState != null) {
            userDetail = savedInstanceState.getSerializable("user_detail") as UserDetail?
        }
        // Without a detail, every bind method would hit a !!. So the activity is closed and false
        // tells onViewCreated to stop before binding.
        if (userDetail == null) {
            logError("mUserDetail is null")
            finishActivity()
            return false
        }
        return true
    }

    private fun showRemoveFriendDialog() {
        // Confirming calls blockUser with the contact's chat type and id. When a BLOCK or DELETE
        // FriendEvent for this uid arrives, receiveFriendEvent closes the activity.
        DialogFactory.createConfirmDialog(
            context = requireContext(),
            content = getString(R.string.remove_user, userDetail!!.username),
            positiveButtonText = getString(R.string.common_confirm),
            positiveListener = {
                contactsViewModel?.blockUser(
                    context = requireContext(),
                    chatType = userDetail!!.chatUserType,
                    uid = userDetail!!.userId!!
                )
            }
        )
    }

    private fun showClearHistoryDialog() {
        // This contact's messages are cleared through MessageViewModel only after the user
        // confirms.
        DialogFactory.createConfirmDialog(
            context = requireContext(),
            content = getString(R.string.text_chat_settings_fragment_clear_chat_history_tip),
            positiveButtonText = getString(R.string.common_confirm),
            positiveListener = {
                messageViewModel?.deleteMessage(
                    context = requireContext(),
                    detail = userDetail!!
                )
            }
        )
    }

    private fun showDeleteUserDialog() {
        DialogFactory.createConfirmDialog(
            context = requireContext(),
            title = getString(R.string.common_tips),
            content = getString(R.string.delete_this_friend, userDetail!!.username),
            positiveButtonText = getString(R.string.common_confirm),
            positiveListener = {
                contactsViewModel?.deleteFriend(
                    context = requireContext(),
                    uid = userDetail!!.userId!!
                )
            }
        )
    }

    private fun showEditAliasDialog() {
        // The dialog starts with the same name the alias row shows. The confirmed text goes to
        // updateFriendAlias, and the row changes only when UPDATE_ALIAS arrives.
        DialogFactory.createEditDialog(
            context = requireContext(),
            title = getString(R.string.text_chat_settings_fragment_alias),
            content = (if (userDetail!!.userAlias.isNullOrEmpty()) userDetail!!.username else userDetail!!.userAlias)!!,
            listener = object : EditDialog.OnConfirmListener {
                override fun onConfirm(content: String) {
                    contactsViewModel?.updateFriendAlias(
                        context = requireContext(),
                        uid = userDetail?.userId!!,
                        alias = content,
                        username = userDetail?.username!!,
                        chatType = userDetail?.chatUserType!!
                    )
                }
            },
            z = true
        )
    }

    private fun showMuteTimeDialog() {
        // The list here is the same one whose non-emptiness made the mute row visible. The id of
        // the chosen option is what muteVideoCall receives.
        val dialog = MuteVideoCallTimeDialog(requireContext(), userDetail!!.muteVideoCallList!!)
        dialog.listener = (object : MuteVideoCallTimeDialog.OnTimeSelectedListener {
            override fun onTimeSelected(time: MuteVideoCallTime) {
                contactsViewModel?.muteVideoCall(requireContext(), userDetail!!.userId!!, time.id)
            }
        })
        dialog.show()
    }

    private fun showUserInfoDialog() {
        ReportAndBlockDialog(
            context = requireContext(),
            userDetail = userDetail!!,
            reportType = 40
        ).show()
    }

    /**
     * The chatUserType NORMAL here must match the lookup in bindStickyTopItem, or the switch and the
     * toggle would act on different entries.
     */
    private fun toggleStickyTop() {
        val chatUser = ChatUserRepository.findChatUser(
            chatUserType = DbChatUser.NORMAL,
            userId = userDetail!!.userId!!
        )
        if (chatUser == null) {
            // No chat entry yet: create one from an empty message
            val dbMessage = DbMessage.createEmptyMessage(userDetail!!)
            ChatUserRepository.refreshChatUser(dbMessage)
            // The switch is turned on here without reading the repository again.
            binding?.exportItem?.setSwitcherChecked(true)
        } else {
            // Writes the inverse of the stored flag, keyed by the entry's own userId.
            ChatUserRepository.updateStickyOnTop(chatUser.userId, !chatUser.isStickyOnTop)
            binding?.exportItem?.setSwitcherChecked(chatUser.isStickyOnTop)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved under the key that loadUserDetail falls back to when the arguments lack a detail.
        userDetail?.let { outState.putSerializable("user_detail", it) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!loadUserDetail(savedInstanceState)) {
            return
        }
        // Cast from the base class binding. A null result leaves every row untouched through the
        // ?. chains.
        binding = getBinding() as FragmentTextChatSettingsBinding?
        setTitleRes(R.string.title_chat_settings)
        bindAliasItem()
        bindStickyTopItem()
        bindOnlineRemindItem()
        bindMuteVideoCallItem()
        bindUserInfoItem()
        bindRemoveFriendItem()
        bindClearHistoryItem()
        bindDeleteUserItem()
        // The view models are created after the rows are bound. This works because the click
        // handlers read contactsViewModel and messageViewModel only when tapped, and by then both
        // are set.
        initViewModelProvider()
        initContactsViewModel()
        initMessageViewModel()
    }

    @EventSubscribe(threadMode = ThreadMode.MAIN)
    fun receiveFriendEvent(event: FriendEvent) {
        logInfo("receiveFriendEvent -> $event")
        // Events for other users are ignored. For example, an event whose uid differs from
        // userDetail.userId returns here without changing anything.
        if (userDetail?.userId != event.uid) {
            return
        }
        when (event.action) {
            FriendEvent.BLOCK,
            FriendEvent.DELETE -> {
                // Blocking or deleting this contact closes the whole screen.
                finishActivity()
            }

            // Online remind switched; extra is the new state
            FriendEvent.ONLINE_REMINDER -> {
                // The extra is cast without a check, so a non-Boolean extra for ONLINE_REMINDER throws
                // ClassCastException.
                val value = event.extra as Boolean
                userDetail?.enabledOnlineRemind = value
                binding?.doNotDisturbItem?.setSwitcherChecked(value)
            }

            // Video call unmuted (Boolean extra) or muted until the time in the Long extra
            FriendEvent.MUTE_VIDEO_CALL -> {
                // Any Boolean extra, true or false, counts as unmute. Any other extra must be a
                // Long end time, or the cast below throws ClassCastException.
                if (event.extra is Boolean) {
                    userDetail?.mutedVideoCall = false
                    binding?.themeItem?.let { item ->
                        item.setSwitcherChecked(false)
                        item.hideDesc()
                    }
                } else {
                    userDetail?.mutedVideoCall = true
                    // The Long is kept in userDetail, so the description below and any later
                    // rebind format the same end time.
                    userDetail?.mutedVideoCallTimeMilli = event.extra as Long
                    binding?.themeItem?.let { item ->
                        item.setSwitcherChecked(true)
                        val time = DateUtil.formatTimestamp(userDetail!!.mutedVideoCallTimeMilli, DateUtil.Template.HH_MM)
                        item.setDesc(getString(R.string.video_call_is_muted_until, time))
                    }
                }
            }

            // Alias changed; extra is the new alias
            FriendEvent.UPDATE_ALIAS -> {
                // A non-String extra makes this cast throw ClassCastException.
                val newAlias = event.extra as String
                userDetail?.userAlias = newAlias
                binding?.fontItem?.setValue(newAlias)
            }
        }
    }

    @EventSubscribe(threadMode = ThreadMode.MAIN)
    fun receiveUpdateChatUserTypeEvent(event: UpdateChatUserTypeEvent) {
        logInfo("receive UpdateChatUserTypeEvent -> $event")
        // Only the field changes here. bindStickyTopItem reads isStranger when the view is
        // created, so the rows already on screen keep their current visibility until the view is
        // built again.
        userDetail?.isStranger = event.chatUserType == DbChatUser.STRANGER
    }

    companion object
}
