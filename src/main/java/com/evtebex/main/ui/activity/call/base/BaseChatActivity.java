/*
 * Base activity for call screens that prepares the window (translucent status bar, screen-record
 * blocking, shown over the lock screen and kept on) and obtains three view models in onCreate. It
 * also gives subclasses shared dialogs, video renderer views and SVGA animation loading. Most
 * dialogs are built once and reused. The room or peer they act on is kept in a field, so the
 * listeners of a reused dialog read the latest value. Avatars fetched by loadAvatarBitmap collect
 * in avatarBitmaps, which loadFriendSvga pads with default avatars and places into the friend
 * animation; release tears down the dialogs and the photo uploader.
 */
package com.evtebex.main.ui.activity.call.base;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.evtebex.base.ui.activity.PermissionActivity;
import com.evtebex.base.ui.statusbar.statusbar.StatusBarCompat;
import com.evtebex.base.util.ToastUtil;
import com.evtebex.base.util.SvgaLoader;
import com.evtebex.base.util.DensityUtils;
import com.evtebex.main.account.UserManager;
import com.evtebex.main.bean.message.channel.TextMessage;
import com.evtebex.main.bean.message.transmission.FriendRequestMessage;
import com.evtebex.main.chat.event.CallEventManager;
import com.evtebex.main.chat.room.ChatRoomManager;
import com.evtebex.main.data.FileStorage;
import com.evtebex.main.data.PhotoUploader;
import com.evtebex.main.event.chat.FinishChatEvent;
import com.evtebex.main.widget.dialog.MessageInputDialog;
import com.evtebex.main.widget.dialog.GiftDialog;
import com.evtebex.main.util.HostResolver;
import com.evtebex.main.util.RtlHelper;
import com.evtebex.main.util.ScreenUtils;
import com.evtebex.main.util.ChatNavigator;
import com.evtebex.main.channel.ChatChannelManager;
import com.evtebex.main.viewmodel.ContactsViewModel;
import com.evtebex.main.viewmodel.GiftViewModel;
import com.evtebex.main.viewmodel.MessageViewModel;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAVideoEntity;

import io.agora.rtc.RtcEngine;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.peltazo.app.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseChatActivity extends PermissionActivity
{
    private MessageInputDialog messageInputDialog;
    private GiftDialog giftDialog;
    /**
     * Overwritten on every showGiftDialog call, because the send listener is captured only once,
     * when the gift dialog is first built, and reads these fields at send time.
     */
    private String giftRoomNumber;
    private String giftPeerId;
    private AlertDialog vipDialog;
    private AlertDialog friendRequestDialog;
    private AlertDialog endChatDialog;
    /**
     * Read by the confirm handler of the cached end-chat dialog, so confirming acts on the room
     * passed to the most recent showEndChatDialog call.
     */
    private String endChatRoomNumber;
    private AlertDialog pointsDialog;

    private ContactsViewModel contactsViewModel;
    private MessageViewModel messageViewModel;
    private GiftViewModel giftViewModel;

    /**
     * Bitmaps are added in the order their loads finish, not the order they were requested;
     * indexes 0 and 1 fill the friend animation. Only clearAvatarBitmaps removes them.
     */
    private List<Bitmap> avatarBitmaps = new ArrayList<>();

    private void initContactsViewModel()
    {
        // ViewModelProvider scoped to this activity returns the same instance for the activity's
        // lifetime, so repeated lookups share state.
        contactsViewModel = new ViewModelProvider(this).get(ContactsViewModel.class);
    }

    private void initGiftViewModel()
    {
        giftViewModel = new ViewModelProvider(this).get(GiftViewModel.class);
    }

    private void initMessageViewModel()
    {
        messageViewModel = new ViewModelProvider(this).get(MessageViewModel.class);
        // The observer is tied to this activity's lifecycle. A filtered result with an empty room
        // number is dropped; otherwise its content is sent to that room as a TextMessage from the
        // current user.
        messageViewModel.getMessageFilterLiveData().observe(this, result -> {
            if (!TextUtils.isEmpty(result.getRoomNumber()))
            {
                TextMessage textMessage = new TextMessage(UserManager.getInstance().getUserId(), result.getContent());
                ChatChannelManager.sendMessage(result.getRoomNumber(), textMessage);
            }
        });
    }

    public void showEndChatDialog(String roomNumber)
    {
        // Set before the null check because the dialog is built only once and its confirm handler
        // reads this field, not the parameter.
        endChatRoomNumber = roomNumber;
        if (endChatDialog == null)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.common_tips);
            builder.setMessage(R.string.chat_end_tip);
            builder.setNegativeButton(R.string.common_cancel, (dialog, which) -> {
                dialog.dismiss();
            });
            builder.setPositiveButton(R.string.common_confirm, (dialog, which) -> {
                // The steps run in this order: log the call event with code 305, destroy the room,
                // then build a FinishChatEvent tagged "active" for the same room.
                logInfo("click CloseButton");
                ToastUtil.getInstance().show(R.string.chat_ended);
                CallEventManager.instance().logCallEvent(endChatRoomNumber, 305);
                ChatRoomManager.instance().destroyRoom(endChatRoomNumber);

                EventBus.c().b(new FinishChatEvent(endChatRoomNumber, "active"));
            });
            endChatDialog = builder.create();
        }
        endChatDialog.show();
    }

    public void clearAvatarBitmaps()
    {
        avatarBitmaps.clear();
    }

    public void setWindowFlags()
    {
        // allow show when locked
        final Window window = getWindow();
        // Lets the call screen appear over the keyguard and wake the display, then keeps the
        // screen on while this window is visible.
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * The message input, gift and friend request references are nulled whether or not they were
     * showing. The VIP, end-chat and points dialogs are cleared only if they were showing, so a
     * hidden one is kept and reused by its show method.
     */
    public void dismissAllDialogs()
    {
        if (messageInputDialog != null && messageInputDialog.isShowing())
        {
            messageInputDialog.dismiss();
        }
        messageInputDialog = null;

        if (giftDialog != null && giftDialog.isShowing())
        {
            giftDialog.dismiss();
            // The gift dialog is released only on this showing path; a hidden one is just
            // dereferenced.
            giftDialog.release();
        }
        giftDialog = null;

        if (vipDialog != null && vipDialog.isShowing())
        {
            vipDialog.dismiss();
            vipDialog = null;
        }

        if (friendRequestDialog != null && friendRequestDialog.isShowing())
        {
            friendRequestDialog.dismiss();
        }
        friendRequestDialog = null;

        if (endChatDialog != null && endChatDialog.isShowing())
        {
            endChatDialog.dismiss();
            endChatDialog = null;
        }

        if (pointsDialog != null && pointsDialog.isShowing())
        {
            pointsDialog.dismiss();
            pointsDialog = null;
        }
    }

    public void showPointsInsufficientDialog()
    {
        if (pointsDialog == null)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // Not cancelable, so the user must pick cancel or exchange; the exchange button opens
            // the points exchange screen from this activity.
            builder.setCancelable(false);
            builder.setTitle(R.string.common_tips);
            builder.setMessage(R.string.points_insufficient_tip);
            builder.setNegativeButton(R.string.common_cancel, (dialog, which) -> dialog.dismiss());
            builder.setPositiveButton(R.string.points_exchange, (dialog, which) -> ChatNavigator.openPointsExchange(this));
            pointsDialog = builder.create();
        }
        pointsDialog.show();
    }

    public void showVipDialog()
    {
        if (vipDialog == null)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.common_tips);
            // The message is chosen only when the dialog is first built. While the cached dialog
            // lives, a later change in VIP status does not change its text.
            if (!UserManager.getInstance().getUserInfo().isNewVip())
            {
                builder.setMessage(R.string.chat_quality_hd_tip);
            }
            builder.setNegativeButton(R.string.common_cancel, (dialog, which) -> dialog.dismiss());
            builder.setPositiveButton(R.string.common_purchase, (dialog, which) -> ChatNavigator.openPurchase(this, "vip_center"));
            vipDialog = builder.create();
        }
        vipDialog.show();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Window setup runs before the view models are fetched. Subclasses calling the show
        // methods after super.onCreate can rely on all three view models being set.
        StatusBarCompat.translucentStatusBar(this);
        disableScreenRecord();
        setWindowFlags();
        // 初始化必要的Model
        initContactsViewModel();
        initGiftViewModel();
        initMessageViewModel();
    }

    @Override
    public boolean requireEventBus()
    {
        // Returns true for every call screen; receiveFriendRequestMessage below is an event-bus
        // subscriber on the main thread.
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveFriendRequestMessage(FriendRequestMessage message)
    {
        // A new dialog is built for each message so the title text and the accepted user id match
        // the newest request; any earlier one is dismissed first.
        if (friendRequestDialog != null)
        {
            friendRequestDialog.dismiss();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.message_header_friend_request_title);
        builder.setMessage(getString(R.string.chat_friend_request_tip, message.getRequestUsername()));
        builder.setNegativeButton(R.string.common_cancel, (dialog, which) -> {
            dialog.dismiss();
        });
        // Accepting passes this activity and the requester's user id to the contacts view model;
        // nothing else happens here on accept.
        builder.setPositiveButton(R.string.common_accept, (dialog, which) -> contactsViewModel.addFriend(this, message.getRequestUserId()));
        friendRequestDialog = builder.create();
        friendRequestDialog.show();
    }

    @Override
    public void release()
    {
        // Wrapped so that a failure while dismissing still lets the photo uploader and the
        // superclass release run.
        try
        {
            dismissAllDialogs();
        }
        catch (Exception e)
        {
            logError("releaseAllDialog failed -> " + e.getMessage());
        }

        PhotoUploader.getInstance().release();

        super.release();
    }

    public void loadAvatarBitmap(String avatarUrl)
    {
        String glideAvatarUrl = avatarUrl;
        // Only URLs containing "/data/static/" get a resize query; others load unchanged. Example:
        // a 1080 px wide screen at density 3 gives dp2px(1.5) = 4.5, width = round((1080 - 4.5) /
        // 2) = 538, height = round(538 * 1.1) = 592, so "w_538,h_592" is appended.
        if (avatarUrl.contains("/data/static/"))
        {
            int chatItemWidth = Math.round((ScreenUtils.getScreenWidth(this) - DensityUtils.dp2px(this, 1.5f)) / 2.0f);
            int chatItemHeight = Math.round(chatItemWidth * 1.1f);
            glideAvatarUrl = avatarUrl.concat("?x-oss-process=image/resize,m_fill,w_" + chatItemWidth + ",h_" + chatItemHeight);
        }
        // The request is typed to produce a Bitmap, which the anonymous target below receives once
        // loading completes.
        RequestBuilder<Bitmap> requestBuilder = Glide.with(this).c();
        requestBuilder.load(glideAvatarUrl);
        requestBuilder.apply(new RequestOptions().c()).into(new com.bumptech.glide.request.h.g_2<Bitmap>()
        {
            @Override
            public void a(@NonNull Bitmap resource, @Nullable com.bumptech.glide.request.i.b_2<? super Bitmap> transition)
            {
                // The load is asynchronous; the bitmap is kept only if the activity is still
                // usable when it arrives.
                if (isAvailable())
                {
                    avatarBitmaps.add(resource);
                }
            }
        });
    }

    public SurfaceView createRendererView(boolean onTop)
    {
        // RtcEngine supplies the video surface. With onTop set to true, the surface is layered
        // above another surface view in the same window. setSecure keeps its content out of
        // screenshots and off non-secure displays.
        SurfaceView view = RtcEngine.CreateRendererView(this);
        view.setZOrderMediaOverlay(onTop);
        view.setSecure(true);
        return view;
    }

    public void showMessageInputDialog(final String roomNumber, final String message, boolean isFriend)
    {
        // A new dialog is created on each call and replaces the stored reference.
        messageInputDialog = new MessageInputDialog(this);
        messageInputDialog.setOnSendListener(text -> {
            // Friend chats send the text through filterMessage; the filtered result comes back
            // through the observer set up in initMessageViewModel, which sends it. Other chats
            // send the raw text directly, unless the room number is empty.
            if (isFriend)
            {
                messageViewModel.filterMessage(roomNumber, text, message);
            }
            else
            {
                if (!TextUtils.isEmpty(roomNumber))
                {
                    TextMessage textMessage = new TextMessage(UserManager.getInstance().getUserId(), text);
                    ChatChannelManager.sendMessage(roomNumber, textMessage);
                }
            }
        });
        messageInputDialog.show();
    }

    public void showGiftDialog(final String roomNumber, String peerId)
    {
        giftRoomNumber = roomNumber;
        giftPeerId = peerId;
        if (giftDialog == null)
        {
            giftDialog = new GiftDialog(this); // 礼物
            // The listener sends the chosen gift and count using the giftRoomNumber and giftPeerId
            // fields, not the values captured at creation.
            giftDialog.init(this, giftViewModel, (count, gift) -> giftViewModel.sendGift(this, giftRoomNumber, giftPeerId, gift, count));
        }
        giftDialog.show();
    }

    public void loadFriendSvga(final SvgaDrawableCallback callback)
    {
        // The friend animation uses one fixed file name inside the SVGA directory.
        String localSvgaPath = FileStorage.getSvgaDir() + "/" + "friend.svga";
        File file = new File(localSvgaPath);
        // 如果本地存在直接播放，如果不存在就下载后再播放
        if (file.exists())
        {
            SvgaLoader.getInstance().loadFromFile(localSvgaPath, new SvgaLoader.LoadCallback()
            {
                @Override
                public void loadError(String errorMessage)
                {
                    logError("loadFriendSVGA -> " + errorMessage);
                }

                @Override
                public void loadSuccess(SVGAVideoEntity videoItem)
                {
                    // Loading completes asynchronously, so nothing is built or delivered once the
                    // activity is no longer usable.
                    if (!isAvailable()) return;
                    SVGADynamicEntity bitmapBuilder = new SVGADynamicEntity();
                    // Pads the list to at least two entries with the default avatar. Example: one
                    // loaded avatar means the loop runs once (i = 1), so index 1 becomes the
                    // default. The padding stays in the list for later calls.
                    for (int i = avatarBitmaps.size(); i < 2; i++)
                    {
                        Bitmap defaultAvatarBitmap = RtlHelper.drawableToBitmap(getResources().getDrawable(R.drawable.ic_default_avatar));
                        avatarBitmaps.add(defaultAvatarBitmap);
                    }
                    // The two list entries replace the animation images keyed "img_15" and
                    // "img_392", in that order.
                    bitmapBuilder.setDynamicImage(avatarBitmaps.get(0), "img_15");
                    bitmapBuilder.setDynamicImage(avatarBitmaps.get(1), "img_392");

                    SVGADrawable drawable = new SVGADrawable(videoItem, bitmapBuilder);
                    if (callback != null)
                    {
                        callback.onDrawableReady(drawable);
                    }
                }
            });
        }
        else
        {
            String url = "";
            String httpsPrefix = HostResolver.resolve("");
            if (!TextUtils.isEmpty(httpsPrefix))
            {
                url = url.replace("", httpsPrefix).replace("https", "http");
            }
            SvgaLoader.getInstance().loadFromUrl(url, new SvgaLoader.LoadCallback()
            {
                @Override
                public void loadError(String errorMessage)
                {
                    logError("loadGiftSVGA -> " + errorMessage);
                }

                @Override
                public void loadSuccess(SVGAVideoEntity videoItem)
                {
                    // Same steps as the local-file branch: an availability check, padding to two
                    // avatars, then the drawable is built with the dynamic images.
                    if (!isAvailable()) return;
                    SVGADynamicEntity bitmapBuilder = new SVGADynamicEntity();
                    for (int i = avatarBitmaps.size(); i < 2; i++)
                    {
                        Bitmap defaultAvatarBitmap = RtlHelper.drawableToBitmap(getResources().getDrawable(R.drawable.ic_default_avatar));
                        avatarBitmaps.add(defaultAvatarBitmap);
                    }
                    bitmapBuilder.setDynamicImage(avatarBitmaps.get(0), "img_15");
                    bitmapBuilder.setDynamicImage(avatarBitmaps.get(1), "img_392");

                    SVGADrawable drawable = new SVGADrawable(videoItem, bitmapBuilder);
                    if (callback != null)
                    {
                        callback.onDrawableReady(drawable);
                    }
                }
            });
        }
    }

    public void loadGiftSvga(String url, final SvgaDrawableCallback callback)
    {
        // With an empty URL, only an error is logged and the callback is not invoked.
        if (TextUtils.isEmpty(url))
        {
            logError("loadGiftSVGA failed -> svgaUrl is empty");
            return;
        }
        // The cache file name is the last URL segment. Example: ".../gift/rose.svga" maps to
        // "<svgaDir>/rose.svga". Trailing empty segments are dropped by split, so a URL ending in
        // "/" uses the segment before it.
        String[] split = url.split("/");
        String localSvgaPath = FileStorage.getSvgaDir() + "/" + split[split.length - 1];
        File file = new File(localSvgaPath);

        // 如果本地存在直接播放，如果不存在就下载后再播放
        if (file.exists())
        {
            SvgaLoader.getInstance().loadFromFile(localSvgaPath, new SvgaLoader.LoadCallback()
            {
                @Override
                public void loadError(String errorMessage)
                {
                    logError("loadGiftSVGA -> " + errorMessage);
                }

                @Override
                public void loadSuccess(SVGAVideoEntity videoItem)
                {
                    if (!isAvailable()) return;
                    // Gift animations are built without dynamic images, so avatarBitmaps is not
                    // touched here.
                    SVGADrawable drawable = new SVGADrawable(videoItem);
                    if (callback != null)
                    {
                        callback.onDrawableReady(drawable);
                    }
                }
            });
        }
        else
        {
            SvgaLoader.getInstance().loadFromUrl(url, new SvgaLoader.LoadCallback()
            {
                @Override
                public void loadError(String errorMessage)
                {
                    logError("loadGiftSVGA -> " + errorMessage);
                }

                @Override
                public void loadSuccess(SVGAVideoEntity videoItem)
                {
                    if (!isAvailable()) return;
                    SVGADrawable drawable = new SVGADrawable(videoItem);
                    if (callback != null)
                    {
                        callback.onDrawableReady(drawable);
                    }
                }
            });
        }
    }

    /**
     * Invoked only on successful loads while the activity is usable; load errors are only logged,
     * so callers must not wait on this for failures.
     */
    public interface SvgaDrawableCallback
    {
        void onDrawableReady(SVGADrawable drawable);
    }
}
