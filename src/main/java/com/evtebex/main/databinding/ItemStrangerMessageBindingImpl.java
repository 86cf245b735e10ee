/*
 * Fills one chat-list row from a chat user: the avatar, the username, an unread badge, and the
 * last message's text, send-status icon and time. Tapping the avatar opens that user's profile.
 * Setters and observed-field callbacks only OR bits into mDirtyFlags and request a rebind.
 * executeBindings later copies those bits, clears them, and recomputes only the views whose masks
 * overlap the copy. The chat user is observed as local field 0 and its current last message as
 * local field 1, which is re-registered on each pass that reads it; the fragment is kept only for
 * the click callback.
 */
package com.evtebex.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.peltazo.app.R;

/**
 * Implements the click callback so the listener built in the constructor can route avatar taps
 * back into _internalCallbackOnClick.
 */
public class ItemStrangerMessageBindingImpl extends ItemStrangerMessageBinding implements com.evtebex.main.generated.callback.ProfileClickListener.ClickCallback {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Gives content_layout slot 7 of the bindings array: it has no bound expression, so it is
        // located by its id rather than by a binding tag, and the base constructor receives it as
        // bindings[7].
        sViewsWithIds.put(R.id.content_layout, 7);
    }
    // 0x1 chatUser, 0x2 lastMessage, 0x4 fragment, 0x8 avatar, 0x10 unreadCount, 0x20 username,
    // 0x40 sendStatus, 0x80 parseContent, 0x100 invalidateAll
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    private final android.widget.TextView unreadText;
    @NonNull
    private final android.widget.TextView messageText;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener onClickListener;

    public ItemStrangerMessageBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Collects the views under root into an array of 8 slots, indices 0 to 7, which the
        // private constructor unpacks by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ItemStrangerMessageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Declares 2 observable local fields, the chat user and its last message; the casts hand
        // the base class its views in the order its constructor takes them.
        super(bindingComponent, root, 2
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        // The tags were only needed by mapBindings to locate each view, so they are cleared once
        // the views are held in fields.
        this.avatarImage.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.unreadText = (android.widget.TextView) bindings[2];
        this.unreadText.setTag(null);
        this.messageText = (android.widget.TextView) bindings[6];
        this.messageText.setTag(null);
        this.sendStatusImage.setTag(null);
        this.timeText.setTag(null);
        this.usernameText.setTag(null);
        // Links the binding to the root view so it can be found again from that view.
        setRootTag(root);
        // listeners
        onClickListener = new com.evtebex.main.generated.callback.ProfileClickListener(this, 1);
        // Schedules the first full bind; until that pass runs, hasPendingBindings reports true.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One 0x100 bit is enough for a full refresh because every view mask tested in
                // executeBindings contains it.
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the -1 start value, means a binding pass is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 2 is the chat user and id 1 the fragment; any other id is refused with false
        // so the caller knows it was not applied.
        if (2 == variableId) {
            setChatUser((com.evtebex.main.db.model.HiNowDbChatUser) variable);
        }
        else if (1 == variableId) {
            setFragment((androidx.fragment.app.Fragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setChatUser(@Nullable com.evtebex.main.db.model.HiNowDbChatUser ChatUser) {
        // Moves observation of local field 0 to the new user so its property changes reach
        // onFieldChange; bit 0x1 then reloads every user-derived view.
        updateRegistration(0, ChatUser);
        this.mChatUser = ChatUser;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    /**
     * The fragment is not registered for observation, and its bit 0x4 lies outside every view
     * mask, so changing it never rewrites a view; only the click handler reads it.
     */
    public void setFragment(@Nullable androidx.fragment.app.Fragment Fragment) {
        this.mFragment = Fragment;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the chat user and 1 its last message; returning true tells the base
        // class to schedule a rebind.
        switch (localFieldId) {
            case 0 :
                return onChatUserChanged((com.evtebex.main.db.model.HiNowDbChatUser) object, fieldId);
            case 1 :
                return onLastMessageChanged((com.evtebex.main.db.model.HiNowDbMessage) object, fieldId);
        }
        return false;
    }
    private boolean onChatUserChanged(com.evtebex.main.db.model.HiNowDbChatUser ChatUser, int fieldId) {
        // Field id 0 means the whole user changed and sets 0x1; each other listed id sets only the
        // one property bit from the legend above, and unlisted ids return false so no rebind is
        // scheduled.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
                case 53: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
                case 11: {
                synchronized(this) {
                        mDirtyFlags |= 0x10L;
                }
                return true;
            }
                case 62: {
                synchronized(this) {
                        mDirtyFlags |= 0x20L;
                }
                return true;
            }
                case 25: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onLastMessageChanged(com.evtebex.main.db.model.HiNowDbMessage LastMessage, int fieldId) {
        // A whole-message change (id 0) reuses the lastMessage bit 0x2, refreshing status, time
        // and text together; id 59 refreshes only the send status and id 50 only the content.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
                case 59: {
                synchronized(this) {
                        mDirtyFlags |= 0x40L;
                }
                return true;
            }
                case 50: {
                synchronized(this) {
                        mDirtyFlags |= 0x80L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and resetting under the lock means a change that arrives while views are being
        // set lands in a fresh bit set and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.evtebex.main.db.model.HiNowDbChatUser chatUser = mChatUser;
        java.lang.String chatUserAvatar = null;
        int chatUserUnreadCount = 0;
        boolean chatUserUnreadCountOver99 = false;
        int unreadTextVisibility = 0;
        com.evtebex.main.db.model.HiNowDbMessage lastMessage = null;
        android.graphics.drawable.Drawable sendStatusDrawable = null;
        int sendStatusImageVisibility = 0;
        java.lang.String createdTimeText = null;
        java.lang.String parseContent = null;
        java.lang.String chatUserUsername = null;
        java.lang.String unreadCountString = null;
        java.lang.String unreadCountLabel = null;

        // 0x1fb covers every bit except 0x4, since no view depends on the fragment.
        if ((dirtyFlags & 0x1fbL) != 0) {
            if ((dirtyFlags & 0x109L) != 0) {
                if (chatUser != null) {
                    chatUserAvatar = chatUser.getAvatar();
                }
            }
            // Worked badge example: 0 unread hides the badge, 5 shows "5" and 150 shows "99+"; a
            // null user counts as 0 and so also hides it.
            if ((dirtyFlags & 0x111L) != 0) {
                if (chatUser != null) {
                    chatUserUnreadCount = chatUser.getUnreadCount();
                }
                chatUserUnreadCountOver99 = chatUserUnreadCount > 99;
                boolean noUnreadMessages = chatUserUnreadCount == 0;
                // Bits 0x1000 and above exist only in this local copy; 0x800 later gates building
                // the numeric string, which is needed only when the count is 99 or less.
                if (chatUserUnreadCountOver99) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
                if (noUnreadMessages) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
                unreadTextVisibility = noUnreadMessages ? android.view.View.GONE : android.view.View.VISIBLE;
            }
            // 0x1c3 combines user, lastMessage, sendStatus, parseContent and full refresh, the
            // bits behind every message-derived view.
            if ((dirtyFlags & 0x1c3L) != 0) {
                if (chatUser != null) {
                    lastMessage = chatUser.getLastMessage();
                }
                // Re-points local field 1 at whichever message the user now holds, so later
                // changes to that message reach onLastMessageChanged; with no user this is null.
                updateRegistration(1, lastMessage);
                if ((dirtyFlags & 0x143L) != 0) {
                    // With no message the status defaults to 0 and the drawable stays null, so the
                    // status icon ends up GONE.
                    int lastMessageSendStatus = lastMessage != null ? lastMessage.getSendStatus() : 0;
                    if (lastMessage != null) {
                        sendStatusDrawable = lastMessage.getSendStatusDrawable(lastMessageSendStatus);
                    }
                    boolean noSendStatusDrawable = sendStatusDrawable == null;
                    if (noSendStatusDrawable) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                    sendStatusImageVisibility = noSendStatusDrawable ? android.view.View.GONE : android.view.View.VISIBLE;
                }
                if ((dirtyFlags & 0x103L) != 0) {
                    // Without a message the formatter still runs with 0L, so the time text is
                    // always assigned on this path.
                    createdTimeText = com.evtebex.base.util.DateFormatter.formatTime(lastMessage != null ? lastMessage.getCreatedTime() : 0L);
                }
                if ((dirtyFlags & 0x183L) != 0 && lastMessage != null) {
                    parseContent = lastMessage.getParseContent();
                }
            }
            // 0x121 is user, username or full refresh; a null user leaves the username text null.
            if ((dirtyFlags & 0x121L) != 0 && chatUser != null) {
                chatUserUsername = chatUser.getUsername();
            }
        }
        if ((dirtyFlags & 0x800L) != 0) {
            unreadCountString = java.lang.String.valueOf(chatUserUnreadCount);
        }
        if ((dirtyFlags & 0x111L) != 0) {
            unreadCountLabel = chatUserUnreadCountOver99 ? "99+" : unreadCountString;
        }
        // The listener object never changes, so it is attached only on a full refresh.
        if ((dirtyFlags & 0x100L) != 0) {
            this.avatarImage.setOnClickListener(onClickListener);
        }
        if ((dirtyFlags & 0x109L) != 0) {
            // Runs on a user, avatar or full refresh; with no user the avatar string passed in is
            // null.
            com.evtebex.main.db.model.HiNowDbChatUser.loadChatUserAvatar(this.avatarImage, chatUserAvatar, 0,0,48,48);
        }
        if ((dirtyFlags & 0x111L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.unreadText, unreadCountLabel);
            this.unreadText.setVisibility(unreadTextVisibility);
        }
        if ((dirtyFlags & 0x183L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.messageText, parseContent);
        }
        if ((dirtyFlags & 0x143L) != 0) {
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.sendStatusImage, sendStatusDrawable);
            this.sendStatusImage.setVisibility(sendStatusImageVisibility);
        }
        if ((dirtyFlags & 0x103L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.timeText, createdTimeText);
        }
        if ((dirtyFlags & 0x121L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.usernameText, chatUserUsername);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.evtebex.main.db.model.HiNowDbChatUser chatUser = mChatUser;
        androidx.fragment.app.Fragment fragment = mFragment;
        // Nothing happens unless both the fragment and the user are set; sourceId is not checked
        // because this row creates only one listener, with id 1.
        if (fragment != null) {
            android.content.Context context = fragment.getContext();
            if (chatUser != null) {
                com.evtebex.main.navigation.ChatNavigator.openUserProfile(context, chatUser.getUserId());
            }
        }
    }
}
