/*
 * Drives a chat message list by turning each DbMessage into one of many data-bound row layouts.
 * getItemViewType encodes the direction in the sign, with sent messages as the negated type, and
 * createViewHolder maps that code to a holder class. Most holders' bindData first places the
 * shared time label with bindTime and then loads images through FrescoUtil. Image requests collect
 * in imageRequests and avatar change callbacks in propertyCallbacks; all holders share both, and
 * release empties them. Clicks go to the optional listener along with the holder's current item
 * and position.
 */
package me.peltazo.app.adapter.textchat

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.databinding.Observable
import androidx.databinding.ViewStubProxy
import app.account.AccountManager
import app.binding.ImageViewBindings
import me.peltazo.app.BR
import processor.BlurProcessor
import dimens.DimenConfig
import app.mask.ReadMaskProcessor
import math.MathUtil
import dimen.DimenConverter
import app.svga.SvgaManager
import app.ui.DpUtils
import app.ui.ImageCacheUtils
import app.ui.OssUrlUtils
import app.ui.ResourceUtils
import app.util.AppContextHolder
import app.util.DeviceInfoHelper
import app.util.FileUtil
import app.util.RtlHelper
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.request.ImageRequest
import fresco.FrescoUtil
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import me.peltazo.app.R
import me.peltazo.app.adapter.base.BaseAdapter
import me.peltazo.app.bean.fresco.FrescoConfig
import me.peltazo.app.databinding.ItemTextChatRecallBinding
import me.peltazo.app.databinding.ItemTextChatReceiveAudioBinding
import me.peltazo.app.databinding.ItemTextChatReceiveChatStatusBinding
import me.peltazo.app.databinding.ItemTextChatReceiveCustomerServicePictureBinding
import me.peltazo.app.databinding.ItemTextChatReceiveCustomerServicePictureTextBinding
import me.peltazo.app.databinding.ItemTextChatReceiveCustomerServiceTextBinding
import me.peltazo.app.databinding.ItemTextChatReceiveInstantPictureBinding
import me.peltazo.app.databinding.ItemTextChatReceiveInstantVideoBinding
import me.peltazo.app.databinding.ItemTextChatReceiveNotificationPictureTextBinding
import me.peltazo.app.databinding.ItemTextChatReceiveNotificationTextBinding
import me.peltazo.app.databinding.ItemTextChatReceiveTextBinding
import me.peltazo.app.databinding.ItemTextChatSendChatStatusBinding
import me.peltazo.app.databinding.ItemTextChatSendCustomerServicePictureBinding
import me.peltazo.app.databinding.ItemTextChatSendCustomerServiceTextBinding
import me.peltazo.app.databinding.ItemTextChatSendCustomerServiceVideoBinding
import me.peltazo.app.databinding.ItemTextChatSendGiftBinding
import me.peltazo.app.databinding.ItemTextChatSendNormalPictureBinding
import me.peltazo.app.databinding.ItemTextChatSendNormalVideoBinding
import me.peltazo.app.databinding.ItemTextChatSendTextBinding
import me.peltazo.app.databinding.ItemTextChatSendVoiceTranslateBinding
import me.peltazo.app.databinding.ItemTextChatTextNotificationBinding
import me.peltazo.app.databinding.ItemTextChatUnsupportMessageBinding
import me.peltazo.app.databinding.ItemTextChatVipSubscriptionNotificationBinding
import me.peltazo.app.db.model.DbMessage
import me.peltazo.app.utils.DateUtil

/**
 * Items are DbMessage rows held by BaseAdapter. They are read here by position through getItem,
 * and as a whole through getItems under that collection's own lock.
 */
class TextChatAdapter : BaseAdapter<DbMessage>() {

    /**
     * Holds requests returned by FrescoUtil.showNetImage so release can evict them from the image
     * cache. The list is wrapped by Collections.synchronizedList, and releaseImageRequests also
     * locks the list itself while it evicts and clears, so both steps see the same contents.
     */
    private val imageRequests = Collections.synchronizedList(ArrayList<ImageRequest>())
    /**
     * Holds at most one avatar-change callback per message localId. bindAvatarCallback writes it,
     * and clearPropertyCallbacks later uses it to detach each callback from its message.
     */
    private val propertyCallbacks = ConcurrentHashMap<Long, Observable.OnPropertyChangedCallback>()
    /**
     * Receives avatar, picture, bubble, content and send-status events. Every handler calls it
     * with ?., so while it is null, clicks do nothing.
     */
    var listener: Listener? = null

    override fun getAdapterName(): String =
        "TextChatAdapter"

    /**
     * Synchronized on the adapter, so the contains check and the add act as one step against other
     * addRequest calls. A null request is dropped. A request equal to one already in the list is
     * not added again, so rebinding the same image does not grow the list.
     */
    @Synchronized
    private fun addRequest(request: ImageRequest?) {
        // Returns early on null, so callers can pass showNetImage's result straight through
        // without checking it.
        val safeRequest = request ?: return
        if (!containsRequest(safeRequest)) {
            imageRequests.add(safeRequest)
        }
    }

    /**
     * Builds the holder for a code from getItemViewType. Negative codes get the sent-by-me layouts
     * and positive codes get the received ones; TEXT_NOTIFICATION uses one layout in both
     * directions. A code with no branch here, such as a sent message whose type only has a
     * received layout, gets the unsupported-message layout. subType is not read.
     */
    override fun createViewHolder(parent: ViewGroup, viewType: Int, subType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Messages sent by the current user use the negated message type
        return when (viewType) {
            -DbMessage.RECALL -> RecallViewHolder(
                DataBindingUtil.inflate(inflater, R.layout.item_text_chat_recall, parent, false)
            )
            -DbMessage.CUSTOMER_SERVICE_VIDEO -> SendCustomerServiceVideoViewHolder(
                DataBindingUtil.inflate(inflater, R.layout.item_text_chat_send_customer_service_video, parent, false)
            )
            -DbMessage.CUSTOMER_SERVICE_PICTURE -> SendCustomerServicePictureViewHolder(
                DataBindingUtil.inflate(inflater, R.layout.item_text_chat_send_customer_service_picture, parent, false)
            )
            -DbMessage.CUSTOMER_SERVICE_TEXT -> SendCustomerServiceTextViewHolder(
                DataBindingUtil.inflate(inflater, R.layout.item_text_chat_send_customer_service_text, parent, false)
            )
            -DbMessage.NORMAL_VIDEO -> SendNormalVideoViewHolder(
                DataBindingUtil.inflate(inflater, R.layout.item_text_chat_send_normal_video, parent, false)
            )
            -DbMessage.NORMAL_PICTURE -> SendNormalPictureViewHolder(
                DataBindingUtil.inflate(inflater, R.layout.item_text_chat_send_normal_picture, parent, false)
            )
            -DbMessage.VOICE_TRANSLATE -> SendVoiceTranslateViewHolder(
                DataBindingUtil.inflate(inflater, R.layout.item_text_chat_send_voice_translate, parent, false)
            )
            -DbMessage.GIFT -> SendGiftViewHolder(
                DataBindingUtil.inflate(inflater, R.layout.item_text_chat_send_gift, parent, false)
            )
            -DbMessage.CHAT_STATUS -> SendChatStatusViewHolder(
                DataBindingUtil.inflate(inflater, R.layout.item_text_chat_send_chat_status, parent, false)
            )
            -DbMessage.TEXT_NOTIFICATION, DbMessage.TEXT_NOTIFICATION -> TextNotificationViewHolder(
                DataBindingUtil.inflate(inflater, R.layout.item_text_chat_text_notification, parent, false)
            )
            -DbMessage.TEXT -> SendTextViewHolder(
                DataBindingUtil.inflate(inflater, R.layout.item_text_chat_send_text, parent, false)
            )
            DbMessage.TEXT -> ReceiveTextViewHolder(
                DataBindingUtil.inflate(inflater, R.layout.item_text_chat_receive_text, parent, false)
            )
            DbMessage.CHAT_STATUS -> ReceiveChatStatusViewHolder(
                DataBindingUtil.inflate(inflater, R.layout.item_text_chat_receive_chat_status, parent, false)
            )
            DbMessage.AUDIO -> ReceiveAudioViewHolder(
                DataBindingUtil.inflate(inflater, R.layout.item_text_chat_receive_audio, parent, false)
            )
            DbMessage.INSTANT_PICTURE -> ReceiveInstantPictureViewHolder(
                DataBindingUtil.inflate(inflater, R.layout.item_text_chat_receive_instant_picture, parent, false)
            )
            DbMessage.INSTANT_VIDEO -> ReceiveInstantVideoViewHolder(
                DataBindingUtil.inflate(inflater, R.layout.item_text_chat_receive_instant_video, parent, false)
            )
            DbMessage.NOTIFICATION_TEXT -> ReceiveNotificationTextViewHolder(
                DataBindingUtil.inflate(inflater, R.layout.item_text_chat_receive_notification_text, parent, false)
            )
            DbMessage.NOTIFICATION_PICTURE_TEXT -> ReceiveNotificationPictureTextViewHolder(
                DataBindingUtil.inflate(inflater, R.layout.item_text_chat_receive_notification_picture_text, parent, false)
            )
            DbMessage.CUSTOMER_SERVICE_TEXT -> ReceiveCustomerServiceTextViewHolder(
                DataBindingUtil.inflate(inflater, R.layout.item_text_chat_receive_customer_service_text, parent, false)
            )
            DbMessage.CUSTOMER_SERVICE_PICTURE_TEXT -> ReceiveCustomerServicePictureTextViewHolder(
                DataBindingUtil.inflate(inflater, R.layout.item_text_chat_receive_customer_service_picture_text, parent, false)
            )
            DbMessage.CUSTOMER_SERVICE_PICTURE -> ReceiveCustomerServicePictureViewHolder(
                DataBindingUtil.inflate(inflater, R.layout.item_text_chat_receive_customer_service_picture, parent, false)
            )
            // VipSubscriptionNotificationViewHolder adds no binding of its own, so its row shows
            // only what the inflated layout and the base holder provide.
            DbMessage.VIP_SUBSCRIPTION_NOTIFICATION -> VipSubscriptionNotificationViewHolder(
                DataBindingUtil.inflate(inflater, R.layout.item_text_chat_vip_subscription_notification, parent, false)
            )
            else -> UnsupportMessageViewHolder(
                DataBindingUtil.inflate(inflater, R.layout.item_text_chat_unsupport_message, parent, false)
            )
        }
    }

    /**
     * Hands every tracked request to ImageCacheUtils for eviction and then forgets them all. It
     * holds the list's lock throughout, and the synchronized list's add uses that same lock, so no
     * request can land between the eviction and the clear and be lost without eviction.
     */
    private fun releaseImageRequests() {
        synchronized(imageRequests) {
            ImageCacheUtils.evictImageRequests(imageRequests)
            imageRequests.clear()
        }
    }

    /**
     * Looks up the stored callback for each message currently in the list and detaches it, holding
     * the items' lock while iterating. The map is then emptied. total counts the detached
     * callbacks and is logged only when above zero; for example, three received text rows bound
     * once log size(3).
     */
    private fun clearPropertyCallbacks() {
        var total = 0

        synchronized(getItems()) {
            for (item in getItems()) {
                val callback = propertyCallbacks[item.localId]
                if (callback != null) {
                    item.removeOnPropertyChangedCallback(callback)
                    total++
                }
            }
        }

        propertyCallbacks.clear()

        if (total > 0) {
            log("clearOnPropertyChangedCallbacks -> size($total)")
        }
    }

    /**
     * Both cleanups matter: each bound message keeps its callback, and through it the avatar view
     * that callback captured, until clearPropertyCallbacks removes it.
     */
    override fun release() {
        super.release()
        releaseImageRequests()
        clearPropertyCallbacks()
    }

    /**
     * Does a linear scan using equals. Its only caller is addRequest, which holds the adapter lock
     * during the call.
     */
    private fun containsRequest(request: ImageRequest): Boolean {
        return imageRequests.firstOrNull { it == request } != null
    }

    /**
     * Shows the time label always at position 0, and at later positions only when enough time
     * separates the message from the previous one. While isTimeHidden is set, every row hides it.
     * The label lives in a ViewStub that is inflated on first need and then toggled between
     * VISIBLE and GONE, so a recycled row never keeps a stale time.
     */
    private fun bindTime(proxy: ViewStubProxy, position: Int, item: DbMessage) {
        val time = if (!isTimeHidden) {
            val displayTime = if (position == 0) {
                item.createdTime
            } else {
                // Reads the previous row's message, which must exist for any position above 0. A
                // negative delay, from messages out of createdTime order, stays below the
                // threshold, so the label stays hidden.
                val lastItem = getItem(position - 1)!!
                // Example: the previous message at 1,000,000 ms and this one at 1,300,000 ms give
                // a delay of 300,000, so the time shows. At 1,299,999 the delay is 299,999, and
                // the row gets 0, meaning no label.
                val delay = item.createdTime - lastItem.createdTime
                // Show the time again once five minutes have passed since the previous message
                if (delay >= 300000L) {
                    item.createdTime
                } else {
                    0L
                }
            }
            displayTime
        } else {
            0L
        }

        // Zero is the no-label marker, so a message whose createdTime is 0 or negative never shows
        // a time, even at position 0.
        if (time > 0L) {
            // Reuses the inflated label and makes it visible again, because an earlier bind of
            // this reused row may have hidden it. Otherwise the stub is inflated, and the cast
            // expects the inflated layout's root to be a TextView.
            val text: TextView? = if (proxy.isInflated) {
                (proxy.root as TextView).apply { visibility = View.VISIBLE }
            } else {
                proxy.viewStub?.inflate() as TextView?
            }

            if (text != null) {
                text.text = DateUtil.formatSmartTime(time)
                val params = text.layoutParams as? ConstraintLayout.LayoutParams
                // Only the first row puts DimenConfig.topMargin above its time, spacing the head
                // of the list. Other rows reset the margin to 0 because the view may come from a
                // row that was at position 0.
                params?.topMargin = if (position == 0) {
                    DimenConfig.topMargin
                } else {
                    0
                }
                text.layoutParams = params
            }
        } else if (proxy.isInflated) {
            val text = proxy.root as? TextView
            if (text != null) {
                text.visibility = View.GONE
                val params = text.layoutParams as? ConstraintLayout.LayoutParams
                params?.topMargin = 0
                text.layoutParams = params
            }
        }
    }

    /**
     * Keeps at most one property callback per message, keyed by localId; a rebind replaces it. The
     * map entry is what clearPropertyCallbacks later uses to detach it from the item.
     */
    private fun bindAvatarCallback(view: SimpleDraweeView, item: DbMessage) {
        // The tag records which message this view currently shows. The callback compares against
        // it, so once the view is recycled for another message, avatar changes on the old message
        // no longer reload it.
        view.tag = item.localId
        // Detaches any callback this message already had, so repeated binds of the same message do
        // not stack callbacks on it.
        propertyCallbacks.remove(item.localId)?.let { item.removeOnPropertyChangedCallback(it) }

        val callback = object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                // Reload the avatar when the message's sendUserAvatar changes
                if (propertyId == BR.sendUserAvatar && view.tag == item.localId) {
                    loadAvatar(view, item)
                }
            }
        }

        propertyCallbacks[item.localId] = callback
        item.addOnPropertyChangedCallback(callback)
    }

    /**
     * Draws the signed-in account's avatar rather than the message sender's. The send holders call
     * it once from init, so every sent row shows the account picture fixed at holder creation. The
     * placeholder resource name depends on AccountManager.isGenderTen(), and both fetch and decode
     * sizes are thumbnailSize. The request is not passed to addRequest, so release does not evict
     * it.
     */
    private fun loadDefaultAvatar(view: SimpleDraweeView) {
        val avatar = AccountManager.getAvatar()
        val placeholderName = if (AccountManager.isGenderTen()) "ic_avatar_placeholder_circle_male" else "ic_avatar_placeholder_circle_female"
        val size = DimenConfig.thumbnailSize

        val config = FrescoConfig()
            .setUrl(avatar)
            .setCircleCrop(true)
            .setPlaceholderResId(ResourceUtils.getResIdByName(placeholderName, view.context))
            .setOssWidth(size)
            .setOssHeight(size)
            .setResizeWidth(size)
            .setResizeHeight(size)

        FrescoUtil.showNetImage(view, config)
    }

    /**
     * Loads item.sendUserAvatar as a circle, asking OSS for avatarSize pixels but decoding at
     * thumbnailSize. It always uses the female placeholder, and the request is tracked for
     * release. The callback from bindAvatarCallback calls it again when sendUserAvatar changes.
     */
    private fun loadAvatar(view: SimpleDraweeView, item: DbMessage) {
        val size = DimenConfig.avatarSize
        val thumbSize = DimenConfig.thumbnailSize

        val config = FrescoConfig()
            .setUrl(item.sendUserAvatar)
            .setCircleCrop(true)
            .setPlaceholderResId(ResourceUtils.getResIdByName("ic_avatar_placeholder_circle_female", view.context))
            .setOssWidth(size)
            .setOssHeight(size)
            .setResizeWidth(thumbSize)
            .setResizeHeight(thumbSize)

        val request = FrescoUtil.showNetImage(view, config)
        addRequest(request)
    }

    /**
     * Sizes a media view from its width-to-height ratio. Ratios above 1 get an 80 dp height, and
     * anything else, including exactly 1, gets 160 dp. The width is the height times the ratio,
     * passed to MathUtil.clamp with half the scaled screen width. For ratio 0.75 that gives 160 dp
     * by 120 dp; ratio 2 gives 80 dp by 160 dp before clamping. Callers reuse the returned height
     * in their OSS URLs and the width and height as Fresco resize sizes.
     */
    fun adjustLayout(view: View, ratio: Float): ViewGroup.LayoutParams {
        val maxWidth = DeviceInfoHelper.getScreenWidthScaled() / 2
        val height = if (ratio > 1f) {
            DpUtils.dpToPxInt(80f)
        } else {
            DpUtils.dpToPxInt(160f)
        }

        val width = MathUtil.clamp((height * ratio).toInt(), maxWidth)

        val params = view.layoutParams
        params.width = width
        params.height = height

        view.layoutParams = params

        return params
    }

    /**
     * Encodes the direction in the sign: a sent TEXT message returns -TEXT and a received one
     * returns TEXT, and createViewHolder maps the two to different layouts. A position with no
     * item yields -1.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position) ?: return -1

        if (item.isMySend) {
            return -item.type
        }

        return item.type
    }

    /**
     * Provides default bodies for each event, so a subclass overrides only the events it handles.
     * The avatar, picture, content and send-status defaults do nothing.
     */
    open class Listener {
        open fun onAvatarClick(view: View, message: DbMessage, position: Int) {}
        open fun onPictureClick(view: View, message: DbMessage, position: Int) {}
        open fun onBubbleLongClick(view: View, message: DbMessage, position: Int) {
            throw NullPointerException()
        }
        open fun onContentClick(view: View, message: DbMessage, position: Int) {}
        open fun onSendStatusClick(view: View, message: DbMessage, position: Int) {}
        open fun onTimeLongClick(view: View, message: DbMessage, position: Int) {
            throw NullPointerException()
        }
    }

    /**
     * Sent customer-service picture row. The account avatar is drawn once at creation, avatar and
     * picture clicks are forwarded, and a status-icon click is forwarded only for a message whose
     * send failed.
     */
    private inner class SendCustomerServicePictureViewHolder(binding: ItemTextChatSendCustomerServicePictureBinding) : ViewHolder(binding) {

        init {
            loadDefaultAvatar(binding.avatarIv)

            // Click lambdas read item and itemPosition when the click happens, so they report the
            // message currently bound, not one captured when the holder was created.
            binding.avatarIv.setOnClickListener { v ->
                listener?.onAvatarClick(v, item!!, itemPosition)
            }

            binding.pictureIv.setOnClickListener { v ->
                listener?.onPictureClick(v, item!!, itemPosition)
            }

            binding.sendStatusIv.setOnClickListener { v ->
                val msg = item
                if (msg!!.isSendFailed) {
                    listener?.onSendStatusClick(v, item!!, itemPosition)
                }
            }
        }

        override fun bindData(position: Int, item: DbMessage?) {
            super.bindData(position, item)

            if (item == null) {
                return
            }

            val b = binding as ItemTextChatSendCustomerServicePictureBinding
            bindTime(b.timeViewstub, position, item)

            // Without picture data the row keeps its time label but loads no picture.
            val customerServicePicture = item.customerServicePicture ?: return
            val layoutParams = adjustLayout(b.pictureIv, customerServicePicture.imageRatio)

            // The local file wins while it still exists, so a just-sent picture is read from disk.
            // After a successful send the server image URL is used, then serverSavePath, and
            // otherwise an empty URL. Remote URLs ask OSS to resize to the layout height at
            // quality 20; for example, a 480 px tall view requests h_480.
            val imageUrl = when {
                FileUtil.fileExists(item.localSavePath) -> "file://${item.localSavePath}"
                item.isSendSuccess -> "${customerServicePicture.imageUrl}?x-oss-process=image/resize,h_${layoutParams.height}/quality,Q_20"
                !item.serverSavePath.isNullOrEmpty() -> "${item.serverSavePath}?x-oss-process=image/resize,h_${layoutParams.height}/quality,Q_20"
                else -> ""
            }

            // The URL already carries its OSS parameters, and FrescoConfig's own OSS step is
            // switched off. The decode size matches the adjusted view, and the controller listener
            // receives the binding, the picture data and this adapter.
            val config = FrescoConfig()
                .setUrl(imageUrl)
                .setOssProcess(false)
                .setResizeWidth(layoutParams.width)
                .setResizeHeight(layoutParams.height)
                .setCornerTransform(true)
                .setRoundingParams(RoundingParams().apply {
                    // Fresco takes radii in the order top-left, top-right, bottom-right,
                    // bottom-left. A sent bubble keeps its trailing top corner square: top-right
                    // in left-to-right layouts and top-left in right-to-left ones.
                    val topLeft = if (RtlHelper.isRtl()) 0f else DimenConfig.cornerRadius
                    val topRight = if (RtlHelper.isRtl()) DimenConfig.cornerRadius else 0f
                    setCornersRadii(topLeft, topRight, DimenConfig.cornerRadius, DimenConfig.cornerRadius)
                })
                .setControllerListener(SendCustomerServicePictureListener(b, customerServicePicture, this@TextChatAdapter))

            val request = FrescoUtil.showNetImage(b.pictureIv, config)
            addRequest(request)
        }
    }

    /**
     * Neither of these two holders binds a time label, registers listeners or loads images.
     */
    private inner class VipSubscriptionNotificationViewHolder(binding: ItemTextChatVipSubscriptionNotificationBinding) : ViewHolder(binding)
    private inner class UnsupportMessageViewHolder(binding: ItemTextChatUnsupportMessageBinding) : ViewHolder(binding)
    /**
     * Received notification with a cover picture above its text. Only the cover image is loaded
     * here, beyond the time label.
     */
    private inner class ReceiveNotificationPictureTextViewHolder(binding: ItemTextChatReceiveNotificationPictureTextBinding) : ViewHolder(binding) {

        override fun bindData(position: Int, item: DbMessage?) {
            super.bindData(position, item)

            if (item == null) {
                return
            }

            val b = binding as ItemTextChatReceiveNotificationPictureTextBinding
            bindTime(b.timeViewstub, position, item)

            // Without cover data, the row keeps its time label but shows no cover.
            val notificationPictureText = item.notificationPictureText ?: return
            val size = DpUtils.dpToPxInt(240f)
            // The cover is 240 dp wide. Its height comes from DimenConverter.heightFromRatio
            // applied to the width divided by coverAspectRatio; for example, a 1.5 ratio passes
            // 160 dp worth of pixels. The OSS request and the decode use those same dimensions.
            val height = DimenConverter.heightFromRatio(size * 1f / notificationPictureText.coverAspectRatio)

            // Only the height is set, and the width keeps its layout value. A view without params
            // keeps its size but still loads the image.
            val params = b.pictureIv.layoutParams
            if (params != null) {
                params.height = height
                b.pictureIv.layoutParams = params
            }

            val config = FrescoConfig()
                .setUrl(notificationPictureText.coverUrl)
                .setOssWidth(size)
                .setOssHeight(height)
                .setResizeWidth(size)
                .setResizeHeight(height)

            val request = FrescoUtil.showNetImage(b.pictureIv, config)
            addRequest(request)
        }
    }

    /**
     * Received customer-service message with a cover. It uses the same 240 dp width and
     * ratio-derived height as the notification picture row, but reads customerServicePictureText.
     */
    private inner class ReceiveCustomerServicePictureTextViewHolder(binding: ItemTextChatReceiveCustomerServicePictureTextBinding) : ViewHolder(binding) {

        override fun bindData(position: Int, item: DbMessage?) {
            super.bindData(position, item)

            if (item == null) {
                return
            }

            val b = binding as ItemTextChatReceiveCustomerServicePictureTextBinding
            bindTime(b.timeViewstub, position, item)

            val customerServicePictureText = item.customerServicePictureText ?: return
            val size = DpUtils.dpToPxInt(240f)
            val height = DimenConverter.heightFromRatio(size * 1f / customerServicePictureText.coverAspectRatio)

            val params = b.pictureIv.layoutParams
            if (params != null) {
                params.height = height
                b.pictureIv.layoutParams = params
            }

            val config = FrescoConfig()
                .setUrl(customerServicePictureText.coverUrl)
                .setOssWidth(size)
                .setOssHeight(height)
                .setResizeWidth(size)
                .setResizeHeight(height)

            val request = FrescoUtil.showNetImage(b.pictureIv, config)
            addRequest(request)
        }
    }

    /**
     * Received customer-service text. A long press on the message forwards onBubbleLongClick, and
     * a long press on translationText forwards onTimeLongClick.
     */
    private inner class ReceiveCustomerServiceTextViewHolder(binding: ItemTextChatReceiveCustomerServiceTextBinding) : ViewHolder(binding) {

        init {
            binding.textView.setOnLongClickListener { v ->
                listener?.onBubbleLongClick(v, item!!, itemPosition)
                // Returning true consumes the long press, so no ordinary click fires after it.
                true
            }

            binding.translationText.setOnLongClickListener { v ->
                listener?.onTimeLongClick(v, item!!, itemPosition)
                true
            }
        }

        override fun bindData(position: Int, item: DbMessage?) {
            super.bindData(position, item)

            if (item == null) {
                return
            }

            val b = binding as ItemTextChatReceiveCustomerServiceTextBinding
            bindTime(b.timeViewstub, position, item)
        }
    }

    /**
     * Sent customer-service text row. Unlike the sent picture and video holders, its status click
     * checks item for null before testing isSendFailed, and then passes that checked message on.
     */
    private inner class SendCustomerServiceTextViewHolder(binding: ItemTextChatSendCustomerServiceTextBinding) : ViewHolder(binding) {

        init {
            loadDefaultAvatar(binding.avatarIv)

            binding.contentText.setOnLongClickListener { v ->
                listener?.onBubbleLongClick(v, item!!, itemPosition)
                true
            }

            binding.translationText.setOnLongClickListener { v ->
                listener?.onTimeLongClick(v, item!!, itemPosition)
                true
            }

            binding.sendStatusIv.setOnClickListener { v ->
                val msg = item
                if (msg != null && msg.isSendFailed) {
                    listener?.onSendStatusClick(v, msg, itemPosition)
                }
            }
        }

        override fun bindData(position: Int, item: DbMessage?) {
            super.bindData(position, item)

            if (item == null) {
                return
            }

            val b = binding as ItemTextChatSendCustomerServiceTextBinding
            bindTime(b.timeViewstub, position, item)
        }
    }

    /**
     * Received notification text. It uses the same long-press routing as the customer-service text
     * row and binds only the time label.
     */
    private inner class ReceiveNotificationTextViewHolder(binding: ItemTextChatReceiveNotificationTextBinding) : ViewHolder(binding) {

        init {
            binding.contentText.setOnLongClickListener { v ->
                listener?.onBubbleLongClick(v, item!!, itemPosition)
                true
            }

            binding.translationText.setOnLongClickListener { v ->
                listener?.onTimeLongClick(v, item!!, itemPosition)
                true
            }
        }

        override fun bindData(position: Int, item: DbMessage?) {
            super.bindData(position, item)

            if (item == null) {
                return
            }

            bindTime((binding as ItemTextChatReceiveNotificationTextBinding).timeViewstub, position, item)
        }
    }

    /**
     * Sent chat-status row. It draws the account avatar once at creation and forwards avatar
     * clicks; each bind only places the time label.
     */
    private inner class SendChatStatusViewHolder(binding: ItemTextChatSendChatStatusBinding) : ViewHolder(binding) {

        init {
            loadDefaultAvatar(binding.avatarIv)

            binding.avatarIv.setOnClickListener { v ->
                listener?.onAvatarClick(v, item!!, itemPosition)
            }
        }

        override fun bindData(position: Int, item: DbMessage?) {
            super.bindData(position, item)

            if (item == null) {
                return
            }

            bindTime((binding as ItemTextChatSendChatStatusBinding).timeViewstub, position, item)
        }
    }

    /**
     * Received chat-status row. It registers the avatar-change callback before loading, so a later
     * sendUserAvatar update reloads this view while it still shows the same message.
     */
    private inner class ReceiveChatStatusViewHolder(binding: ItemTextChatReceiveChatStatusBinding) : ViewHolder(binding) {

        init {
            binding.avatarIv.setOnClickListener { v ->
                listener?.onAvatarClick(v, item!!, itemPosition)
            }
        }

        override fun bindData(position: Int, item: DbMessage?) {
            super.bindData(position, item)

            if (item == null) {
                return
            }

            val b = binding as ItemTextChatReceiveChatStatusBinding
            bindTime(b.timeViewstub, position, item)

            bindAvatarCallback(b.avatarIv, item)
            loadAvatar(b.avatarIv, item)
        }
    }

    /**
     * Sent gift row. init draws the account avatar into giftIv. Each bind loads the gift picture
     * into avatar, requesting a 52 dp OSS width and handing that size to SendGiftListener. The
     * gift request is not tracked by addRequest.
     */
    private inner class SendGiftViewHolder(binding: ItemTextChatSendGiftBinding) : ViewHolder(binding) {

        init {
            loadDefaultAvatar(binding.giftIv)
        }

        override fun bindData(position: Int, item: DbMessage?) {
            super.bindData(position, item)

            if (item == null) {
                return
            }

            val giftMessage = item.getGiftMessage() ?: return
            val b = binding as ItemTextChatSendGiftBinding
            val size = DpUtils.dpToPxInt(52f)

            val config = FrescoConfig()
                .setUrl(giftMessage.picUrl)
                .setOssWidth(size)
                .setControllerListener(SendGiftListener(b, size))

            FrescoUtil.showNetImage(b.avatar, config)

            bindTime(b.timeViewstub, position, item)
        }
    }

    /**
     * Received instant video. The cover comes from instantVideo.getVideoCover at the layout height
     * and goes through BlurProcessor. ReadMaskProcessor is added only once receiveUserRead is
     * true. The avatar is reloaded on each bind without a change callback.
     */
    private inner class ReceiveInstantVideoViewHolder(binding: ItemTextChatReceiveInstantVideoBinding) : ViewHolder(binding) {

        init {
            binding.pictureIv.setOnClickListener { v ->
                listener?.onPictureClick(v, item!!, itemPosition)
            }
        }

        override fun bindData(position: Int, item: DbMessage?) {
            super.bindData(position, item)

            if (item == null) {
                return
            }

            val b = binding as ItemTextChatReceiveInstantVideoBinding
            bindTime(b.timeViewstub, position, item)

            // The avatar loads before the video check, so a message without instantVideo still
            // shows its sender.
            loadAvatar(b.avatarIv, item)

            val instantVideo = item.instantVideo ?: return
            val layoutParams = adjustLayout(b.pictureIv, instantVideo.imageRatio)

            val imageUrl = instantVideo.getVideoCover(layoutParams.height)

            val config = FrescoConfig()
                .setUrl(imageUrl)
                .setOssProcess(false)
                .addProcessor(BlurProcessor(AppContextHolder.getContext(), 20f))
                .addProcessor(if (instantVideo.receiveUserRead) ReadMaskProcessor() else null)
                .setResizeWidth(layoutParams.width)
                .setResizeHeight(layoutParams.height)
                .setCornerTransform(true)
                .setRoundingParams(RoundingParams().apply {
                    // Received bubbles mirror the sent ones by keeping the leading top corner
                    // square: top-left in left-to-right layouts and top-right in right-to-left
                    // ones.
                    val topLeft = if (RtlHelper.isRtl()) DimenConfig.cornerRadius else 0f
                    val topRight = if (!RtlHelper.isRtl()) DimenConfig.cornerRadius else 0f
                    setCornersRadii(topLeft, topRight, DimenConfig.cornerRadius, DimenConfig.cornerRadius)
                })
                .setControllerListener(ReceiveInstantVideoListener(b, instantVideo, this@TextChatAdapter))

            val request = FrescoUtil.showNetImage(b.pictureIv, config)
            addRequest(request)
        }
    }

    /**
     * Received instant picture. It uses the same blur, read mask and corner treatment as the
     * instant video row. The source is the image URL with an OSS resize to the layout height at
     * quality 20.
     */
    private inner class ReceiveInstantPictureViewHolder(binding: ItemTextChatReceiveInstantPictureBinding) : ViewHolder(binding) {

        init {
            binding.pictureIv.setOnClickListener { v ->
                listener?.onPictureClick(v, item!!, itemPosition)
            }
        }

        override fun bindData(position: Int, item: DbMessage?) {
            super.bindData(position, item)

            if (item == null) {
                return
            }

            val b = binding as ItemTextChatReceiveInstantPictureBinding
            bindTime(b.timeViewstub, position, item)

            loadAvatar(b.avatarIv, item)

            val instantPicture = item.instantPicture ?: return
            val layoutParams = adjustLayout(b.pictureIv, instantPicture.imageRatio)

            val imageUrl = "${instantPicture.imageUrl}?x-oss-process=image/resize,h_${layoutParams.height}/quality,Q_20"

            val config = FrescoConfig()
                .setUrl(imageUrl)
                .setOssProcess(false)
                .addProcessor(BlurProcessor(AppContextHolder.getContext(), 20f))
                .addProcessor(if (instantPicture.receiveUserRead) ReadMaskProcessor() else null)
                .setResizeWidth(layoutParams.width)
                .setResizeHeight(layoutParams.height)
                .setCornerTransform(true)
                .setRoundingParams(RoundingParams().apply {
                    val topLeft = if (RtlHelper.isRtl()) DimenConfig.cornerRadius else 0f
                    val topRight = if (!RtlHelper.isRtl()) DimenConfig.cornerRadius else 0f
                    setCornersRadii(topLeft, topRight, DimenConfig.cornerRadius, DimenConfig.cornerRadius)
                })
                .setControllerListener(ReceiveInstantPictureListener(b, instantPicture, this@TextChatAdapter))

            val request = FrescoUtil.showNetImage(b.pictureIv, config)
            addRequest(request)
        }
    }

    /**
     * Handles TEXT_NOTIFICATION in both directions and binds only the time label.
     */
    private inner class TextNotificationViewHolder(binding: ItemTextChatTextNotificationBinding) : ViewHolder(binding) {

        override fun bindData(position: Int, item: DbMessage?) {
            super.bindData(position, item)

            if (item == null) {
                return
            }

            bindTime((binding as ItemTextChatTextNotificationBinding).timeViewstub, position, item)
        }
    }

    /**
     * Sent customer-service video row. Its clicks and corners match the sent customer-service
     * picture row, but the thumbnail comes from a video cover instead of the picture itself.
     */
    private inner class SendCustomerServiceVideoViewHolder(binding: ItemTextChatSendCustomerServiceVideoBinding) : ViewHolder(binding) {

        init {
            loadDefaultAvatar(binding.avatarIv)

            binding.avatarIv.setOnClickListener { v ->
                listener?.onAvatarClick(v, item!!, itemPosition)
            }

            binding.pictureIv.setOnClickListener { v ->
                listener?.onPictureClick(v, item!!, itemPosition)
            }

            binding.sendStatusIv.setOnClickListener { v ->
                val msg = item
                if (msg!!.isSendFailed) {
                    listener?.onSendStatusClick(v, item!!, itemPosition)
                }
            }
        }

        override fun bindData(position: Int, item: DbMessage?) {
            super.bindData(position, item)

            if (item == null) {
                return
            }

            val b = binding as ItemTextChatSendCustomerServiceVideoBinding
            bindTime(b.timeViewstub, position, item)

            val customerServiceVideo = item.customerServiceVideo ?: return
            val layoutParams = adjustLayout(b.pictureIv, customerServiceVideo.imageRatio)

            // The local file comes first. After a successful send, the cover comes from
            // getVideoCover at the layout height. Otherwise OssUrlUtils builds a snapshot URL from
            // serverSavePath at that height, and with none of these the URL is empty.
            val imageUrl = when {
                FileUtil.fileExists(item.localSavePath) -> "file://${item.localSavePath}"
                item.isSendSuccess -> customerServiceVideo.getVideoCover(layoutParams.height)
                !item.serverSavePath.isNullOrEmpty() -> OssUrlUtils.snapshotUrlByHeight(item.serverSavePath!!, layoutParams.height)
                else -> ""
            }

            val config = FrescoConfig()
                .setUrl(imageUrl)
                .setOssProcess(false)
                .setResizeWidth(layoutParams.width)
                .setResizeHeight(layoutParams.height)
                .setCornerTransform(true)
                .setRoundingParams(RoundingParams().apply {
                    val topLeft = if (RtlHelper.isRtl()) 0f else DimenConfig.cornerRadius
                    val topRight = if (RtlHelper.isRtl()) DimenConfig.cornerRadius else 0f
                    setCornersRadii(topLeft, topRight, DimenConfig.cornerRadius, DimenConfig.cornerRadius)
                })
                .setControllerListener(SendCustomerServiceVideoListener(b, customerServiceVideo, this@TextChatAdapter))

            val request = FrescoUtil.showNetImage(b.pictureIv, config)
            addRequest(request)
        }
    }

    /**
     * Recalled message. Its text depends only on the direction: the mine string for the user's own
     * recall, otherwise the other string formatted with sendUsername.
     */
    private inner class RecallViewHolder(binding: ItemTextChatRecallBinding) : ViewHolder(binding) {

        override fun bindData(position: Int, item: DbMessage?) {
            super.bindData(position, item)

            if (item == null) {
                return
            }

            val b = binding as ItemTextChatRecallBinding
            bindTime(b.timeViewstub, position, item)

            b.recallText.text = if (item.isMySend) {
                AppContextHolder.getString(R.string.view_text_chat_recall_mine)
            } else {
                AppContextHolder.formatString(R.string.view_text_chat_recall_other, item.sendUsername)
            }
        }
    }

    /**
     * Received customer-service picture. It always loads the remote image URL, resized by OSS to
     * the layout height at quality 20, with received-side corners.
     */
    private inner class ReceiveCustomerServicePictureViewHolder(binding: ItemTextChatReceiveCustomerServicePictureBinding) : ViewHolder(binding) {

        init {
            binding.pictureIv.setOnClickListener { v ->
                listener?.onPictureClick(v, item!!, itemPosition)
            }
        }

        override fun bindData(position: Int, item: DbMessage?) {
            super.bindData(position, item)

            if (item == null) {
                return
            }

            val b = binding as ItemTextChatReceiveCustomerServicePictureBinding
            bindTime(b.timeViewstub, position, item)

            val customerServicePicture = item.customerServicePicture ?: return
            val layoutParams = adjustLayout(b.pictureIv, customerServicePicture.imageRatio)

            val imageUrl = "${customerServicePicture.imageUrl}?x-oss-process=image/resize,h_${layoutParams.height}/quality,Q_20"

            val config = FrescoConfig()
                .setUrl(imageUrl)
                .setOssProcess(false)
                .setResizeWidth(layoutParams.width)
                .setResizeHeight(layoutParams.height)
                .setCornerTransform(true)
                .setRoundingParams(RoundingParams().apply {
                    val topLeft = if (RtlHelper.isRtl()) DimenConfig.cornerRadius else 0f
                    val topRight = if (!RtlHelper.isRtl()) DimenConfig.cornerRadius else 0f
                    setCornersRadii(topLeft, topRight, DimenConfig.cornerRadius, DimenConfig.cornerRadius)
                })
                .setControllerListener(ReceiveCustomerServicePictureListener(b, customerServicePicture, this@TextChatAdapter))

            val request = FrescoUtil.showNetImage(b.pictureIv, config)
            addRequest(request)
        }
    }
    /**
     * Sent normal video. Besides picture and failed-status clicks, a tap on recallIcon forwards
     * onContentClick.
     */
    private inner class SendNormalVideoViewHolder(binding: ItemTextChatSendNormalVideoBinding) : ViewHolder(binding) {

        init {
            loadDefaultAvatar(binding.avatarIv)

            binding.pictureIv.setOnClickListener { v ->
                listener?.onPictureClick(v, item!!, itemPosition)
            }

            binding.sendStatusIv.setOnClickListener { v ->
                val msg = item
                if (msg!!.isSendFailed) {
                    listener?.onSendStatusClick(v, item!!, itemPosition)
                }
            }

            binding.recallIcon.setOnClickListener { v ->
                listener?.onContentClick(v, item!!, itemPosition)
            }
        }

        override fun bindData(position: Int, item: DbMessage?) {
            super.bindData(position, item)

            if (item == null) {
                return
            }

            val b = binding as ItemTextChatSendNormalVideoBinding
            bindTime(b.timeViewstub, position, item)

            val normalVideo = item.normalVideo ?: return
            val layoutParams = adjustLayout(b.pictureIv, normalVideo.imageRatio)

            // The source order is the same as for the sent customer-service video: local file,
            // then cover after a successful send, then a snapshot from serverSavePath, then empty.
            val imageUrl = when {
                FileUtil.fileExists(item.localSavePath) -> "file://${item.localSavePath}"
                item.isSendSuccess -> normalVideo.getVideoCover(layoutParams.height)
                !item.serverSavePath.isNullOrEmpty() -> OssUrlUtils.snapshotUrlByHeight(item.serverSavePath!!, layoutParams.height)
                else -> ""
            }

            val config = FrescoConfig()
                .setUrl(imageUrl)
                .setOssProcess(false)
                .setResizeWidth(layoutParams.width)
                .setResizeHeight(layoutParams.height)
                .setCornerTransform(true)
                .setRoundingParams(RoundingParams().apply {
                    val topLeft = if (RtlHelper.isRtl()) 0f else DimenConfig.cornerRadius
                    val topRight = if (RtlHelper.isRtl()) DimenConfig.cornerRadius else 0f
                    setCornersRadii(topLeft, topRight, DimenConfig.cornerRadius, DimenConfig.cornerRadius)
                })
                .setControllerListener(SendNormalVideoListener(b, normalVideo, this@TextChatAdapter))

            val request = FrescoUtil.showNetImage(b.pictureIv, config)
            addRequest(request)
        }
    }

    /**
     * Sent normal picture. A tap on leftIcon forwards onContentClick, and the picture follows the
     * same local-then-remote source order as the customer-service picture.
     */
    private inner class SendNormalPictureViewHolder(binding: ItemTextChatSendNormalPictureBinding) : ViewHolder(binding) {

        init {
            loadDefaultAvatar(binding.avatarIv)

            binding.pictureIv.setOnClickListener { v ->
                listener?.onPictureClick(v, item!!, itemPosition)
            }

            binding.sendStatusIv.setOnClickListener { v ->
                val msg = item
                if (msg!!.isSendFailed) {
                    listener?.onSendStatusClick(v, item!!, itemPosition)
                }
            }

            binding.leftIcon.setOnClickListener { v ->
                listener?.onContentClick(v, item!!, itemPosition)
            }
        }

        override fun bindData(position: Int, item: DbMessage?) {
            super.bindData(position, item)

            if (item == null) {
                return
            }

            val b = binding as ItemTextChatSendNormalPictureBinding
            bindTime(b.timeViewstub, position, item)

            val normalPicture = item.normalPicture ?: return
            val layoutParams = adjustLayout(b.pictureIv, normalPicture.imageRatio)

            val imageUrl = when {
                FileUtil.fileExists(item.localSavePath) -> "file://${item.localSavePath}"
                item.isSendSuccess -> "${normalPicture.imageUrl}?x-oss-process=image/resize,h_${layoutParams.height}/quality,Q_20"
                !item.serverSavePath.isNullOrEmpty() -> "${item.serverSavePath}?x-oss-process=image/resize,h_${layoutParams.height}/quality,Q_20"
                else -> ""
            }

            val config = FrescoConfig()
                .setUrl(imageUrl)
                .setOssProcess(false)
                .setResizeWidth(layoutParams.width)
                .setResizeHeight(layoutParams.height)
                .setCornerTransform(true)
                .setRoundingParams(RoundingParams().apply {
                    val topLeft = if (RtlHelper.isRtl()) 0f else DimenConfig.cornerRadius
                    val topRight = if (RtlHelper.isRtl()) DimenConfig.cornerRadius else 0f
                    setCornersRadii(topLeft, topRight, DimenConfig.cornerRadius, DimenConfig.cornerRadius)
                })
                .setControllerListener(SendNormalPictureListener(b, normalPicture, this@TextChatAdapter))

            val request = FrescoUtil.showNetImage(b.pictureIv, config)
            addRequest(request)
        }
    }

    /**
     * Sent voice translation. Bubble clicks go to SendMessageClickListener, which receives this
     * adapter and this holder. Taps on bubbleArrow forward onContentClick, and failed-status taps
     * forward onSendStatusClick.
     */
    inner class SendVoiceTranslateViewHolder(binding: ItemTextChatSendVoiceTranslateBinding) : ViewHolder(binding) {

        init {
            loadDefaultAvatar(binding.avatarIv)

            binding.avatarIv.setOnClickListener { v ->
                listener?.onAvatarClick(v, item!!, itemPosition)
            }

            binding.bubbleLayout.setOnClickListener(SendMessageClickListener(this@TextChatAdapter, this))

            binding.sendStatusIv.setOnClickListener { v ->
                val msg = item
                if (msg != null && msg.isSendFailed) {
                    listener?.onSendStatusClick(v, msg, itemPosition)
                }
            }

            binding.bubbleArrow.setOnClickListener { v ->
                listener?.onContentClick(v, item!!, itemPosition)
            }
        }

        override fun bindData(position: Int, item: DbMessage?) {
            super.bindData(position, item)

            if (item == null) {
                return
            }

            val b = binding as ItemTextChatSendVoiceTranslateBinding
            bindTime(b.timeViewstub, position, item)

            // Asks SvgaManager for the send_audio asset on every bind, with
            // SendVoiceTranslateSvgaCallback holding this binding.
            SvgaManager.playFromAssets(ResourceUtils.svgaPath("send_audio"), SendVoiceTranslateSvgaCallback(b))
        }
    }

    /**
     * Received audio. Container clicks go to ReceiveMessageClickListener with this adapter and
     * holder. Each bind registers the avatar callback, loads the avatar and requests the
     * receive_audio SVGA asset.
     */
    inner class ReceiveAudioViewHolder(binding: ItemTextChatReceiveAudioBinding) : ViewHolder(binding) {

        init {
            binding.avatarIv.setOnClickListener { v ->
                listener?.onAvatarClick(v, item!!, itemPosition)
            }

            binding.container.setOnClickListener(ReceiveMessageClickListener(this@TextChatAdapter, this))
        }

        override fun bindData(position: Int, item: DbMessage?) {
            super.bindData(position, item)

            if (item == null) {
                return
            }

            val b = binding as ItemTextChatReceiveAudioBinding
            bindTime(b.timeViewstub, position, item)

            bindAvatarCallback(b.avatarIv, item)
            loadAvatar(b.avatarIv, item)

            SvgaManager.playFromAssets(ResourceUtils.svgaPath("receive_audio"), ReceiveAudioSvgaCallback(b))
        }
    }

    /**
     * Received text. It forwards avatar clicks and both long presses, and it keeps its avatar in
     * step with sendUserAvatar through bindAvatarCallback.
     */
    private inner class ReceiveTextViewHolder(binding: ItemTextChatReceiveTextBinding) : ViewHolder(binding) {

        init {
            binding.avatarIv.setOnClickListener { v ->
                listener?.onAvatarClick(v, item!!, itemPosition)
            }

            binding.contentText.setOnLongClickListener { v ->
                listener?.onBubbleLongClick(v, item!!, itemPosition)
                true
            }

            binding.translationText.setOnLongClickListener { v ->
                listener?.onTimeLongClick(v, item!!, itemPosition)
                true
            }
        }

        override fun bindData(position: Int, item: DbMessage?) {
            super.bindData(position, item)

            if (item == null) {
                return
            }

            val b = binding as ItemTextChatReceiveTextBinding
            bindTime(b.timeViewstub, position, item)

            bindAvatarCallback(b.avatarIv, item)
            loadAvatar(b.avatarIv, item)
        }
    }

    /**
     * Sent text. Long presses, failed-status taps and recallIv taps are forwarded to the listener.
     */
    private inner class SendTextViewHolder(binding: ItemTextChatSendTextBinding) : ViewHolder(binding) {

        init {
            loadDefaultAvatar(binding.avatarIv)

            binding.contentText.setOnLongClickListener { v ->
                listener?.onBubbleLongClick(v, item!!, itemPosition)
                true
            }

            binding.translationText.setOnLongClickListener { v ->
                listener?.onTimeLongClick(v, item!!, itemPosition)
                true
            }

            binding.sendStatusIv.setOnClickListener { v ->
                val msg = item
                if (msg != null && msg.isSendFailed) {
                    listener?.onSendStatusClick(v, msg, itemPosition)
                }
            }

            binding.recallIv.setOnClickListener { v ->
                listener?.onContentClick(v, item!!, itemPosition)
            }
        }

        override fun bindData(position: Int, item: DbMessage?) {
            super.bindData(position, item)

            if (item == null) {
                return
            }

            val b = binding as ItemTextChatSendTextBinding
            bindTime(b.timeViewstub, position, item)
        }

        /**
         * A "recall" payload refreshes only the recall icon, from sendStatus and recallExpired(),
         * and leaves the time label untouched. Any other payload set falls back to a full
         * bindData, and a null item does nothing.
         */
        override fun bindPayloads(position: Int, item: DbMessage?, payloads: List<Any>) {
            if (item != null) {
                if (payloads.contains("recall")) {
                    val b = binding as ItemTextChatSendTextBinding
                    ImageViewBindings.setRecallVisibility(b.recallIv, item.sendStatus, item.recallExpired())
                } else {
                    bindData(position, item)
                }
            }
        }
    }

    companion object
}
