/*
 * Binds a DbChatUser to a chat-list row: avatar, last-message content and time, a message-status
 * icon, an unread badge and the username. setUser, or setVariable with id 16, registers the user
 * as observable slot 0, sets a dirty bit and requests a rebind. executeBindings later takes and
 * clears the bits under the object lock and rewrites only the views whose masks meet them. The
 * user's last message is observed as slot 1 and re-registered whenever it is re-read, so changes
 * inside either object reach onFieldChange and feed the same bit set.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.binding.FrescoBindings;
import app.binding.ImageViewBindings;

public class ItemChatUserBindingImpl extends ItemChatUserBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final me.peltazo.app.view.skin.SkinConstraintLayout mboundView0;

    public ItemChatUserBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Gathers the seven bound views into an array whose indexes the private constructor casts;
        // no included layouts or id-only views are declared, so both lookup tables are null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ItemChatUserBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 reserves two observable slots, 0 for the user and 1 for its last message. Each
        // cast ties an array index to a view type, so reordering the layout's bound views means
        // changing these casts with it.
        super(bindingComponent, root, 2
            , (me.peltazo.app.view.skin.SkinSimpleDraweeView) bindings[1]
            , (me.peltazo.app.view.skin.SkinTextView) bindings[5]
            , (me.peltazo.app.view.skin.SkinTextView) bindings[6]
            , (me.peltazo.app.view.skin.SkinImageview) bindings[4]
            , (me.peltazo.app.view.skin.SkinTextView) bindings[3]
            , (me.peltazo.app.view.skin.SkinTextView) bindings[2]
            );
        this.avatarView.setTag(null);
        this.nicknameView.setTag(null);
        this.remarkView.setTag(null);
        this.mboundView0 = (me.peltazo.app.view.skin.SkinConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.onlineIcon.setTag(null);
        this.timeView.setTag(null);
        this.summaryView.setTag(null);
        // The view tags are cleared once mapping is done; setRootTag then links the root to this
        // binding and invalidateAll schedules the first full bind.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Assigns rather than ORs 0x100, a bit contained in every view mask in executeBindings, so the
     * next pass rewrites all six updated views; it also replaces the all-ones starting value of
     * mDirtyFlags.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (16 == variableId) {
            setUser((me.peltazo.app.db.model.DbChatUser) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Re-registers slot 0 to the new user before storing it. Bit 0x1 is in every view mask, so any
     * new user rebinds the whole row; with null every read is skipped, the unread count stays 0
     * and the last message counts as missing.
     */
    public void setUser(@Nullable me.peltazo.app.db.model.DbChatUser User) {
        updateRegistration(0, User);
        this.mUser = User;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeUser((me.peltazo.app.db.model.DbChatUser) object, fieldId);
            case 1 :
                return onChangeLastMessage((me.peltazo.app.db.model.DbMessage) object, fieldId);
        }
        return false;
    }
    /**
     * Field id 0 sets 0x1, the same bit as a new user. Each other recognised id sets one bit that
     * only its own views test: 3 sets 0x4 (avatar), 32 sets 0x8 (username), 31 sets 0x10 (unread
     * badge), and 17 sets 0x2, which re-reads the last message and refreshes everything derived
     * from it. Unknown ids return false and schedule nothing.
     */
    private boolean onChangeUser(me.peltazo.app.db.model.DbChatUser User, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 3) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 32) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 31) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 17) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Id 0 sets 0x2, the same bit as the user's last-message field, refreshing all message-derived
     * views. Ids 20 and 22 set 0x20 and 0x40, which among the view masks only the status mask
     * 0x163 tests; id 19 sets 0x80, which only the content mask 0x183 tests. All four also meet
     * 0x1e3, so the message is re-read first.
     */
    private boolean onChangeLastMessage(me.peltazo.app.db.model.DbMessage LastMessage, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 20) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 22) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 19) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    /**
     * Taking and zeroing the flags under the lock means a change arriving during this pass sets
     * bits for the next pass instead of being lost.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        me.peltazo.app.db.model.DbChatUser user = mUser;
        java.lang.String userAvatar = null;
        java.lang.String userUnreadCountText = null;
        java.lang.String userUsername = null;
        me.peltazo.app.db.model.DbMessage lastMessage = null;
        java.lang.String lastMessageParseContent = null;
        java.lang.String lastMessageCreatedTimeText = null;
        boolean lastMessageShowMessageStatus = false;
        boolean lastMessageIsNull = false;
        boolean lastMessageIsEmptyMessage = false;
        int lastMessageSendStatus = 0;
        int lastMessageReceiptState = 0;
        int unreadCountVisibility = 0;
        int createdTimeVisibility = 0;

        // 0x1ff spans every bit the setters and change handlers can set; the bits above it are
        // only added inside this method.
        if ((dirtyFlags & 0x1ffL) != 0) {

            if (((dirtyFlags & 0x105L) != 0)) {

                if (user != null) {
                    // read user.avatar
                    userAvatar = user.getAvatar();
                }
            }
            if (((dirtyFlags & 0x111L) != 0)) {
                int userUnreadCount = 0;

                if (user != null) {
                    // read user.unreadCount
                    userUnreadCount = user.getUnreadCount();
                }
                boolean userUnreadCountIsZero = userUnreadCount == 0;
                if (userUnreadCountIsZero) {
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }
                if (user != null) {
                    // read user.unreadCountText
                    userUnreadCountText = user.getUnreadCountText(userUnreadCount);
                }
                // the unread badge is hidden when nothing is unread
                unreadCountVisibility = userUnreadCountIsZero ? 8 : 0;
            }
            // Mask 0x1e3 covers every bit that can change the message or the fields read from it,
            // so slot 1 is re-pointed to the message the user holds now before any of its values
            // are read.
            if (((dirtyFlags & 0x1e3L) != 0)) {

                if (user != null) {
                    // read user.lastMessage
                    lastMessage = user.getLastMessage();
                }
                updateRegistration(1, lastMessage);

                if (((dirtyFlags & 0x163L) != 0)) {

                    if (lastMessage != null) {
                        // read lastMessage.sendStatus
                        lastMessageSendStatus = lastMessage.getSendStatus();
                        // read lastMessage.showMessageStatus()
                        lastMessageShowMessageStatus = lastMessage.showMessageStatus();
                        // read lastMessage.receiptState
                        lastMessageReceiptState = lastMessage.getReceiptState();
                    }
                }
                if (((dirtyFlags & 0x183L) != 0)) {

                    if (lastMessage != null) {
                        // read lastMessage.parseContent
                        lastMessageParseContent = lastMessage.getParseContent();
                    }
                }
                // Mask 0x103 leaves out the per-field message bits, so time and visibility are
                // recomputed only for a new user, a new or wholly changed message, or a full
                // invalidate. With no message, createdTime stays 0 and is still formatted.
                if (((dirtyFlags & 0x103L) != 0)) {
                    long lastMessageCreatedTime = 0;

                    if (lastMessage != null) {
                        // read lastMessage.createdTime
                        lastMessageCreatedTime = lastMessage.getCreatedTime();
                    }
                    lastMessageIsNull = lastMessage == null;
                    // 0x800 records that a message exists and gates the isEmptyMessage read below;
                    // 0x1000 marks the missing case.
                    if (lastMessageIsNull) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                    lastMessageCreatedTimeText = me.peltazo.app.utils.DateUtil.INSTANCE.formatSmartTime(lastMessageCreatedTime);
                }
            }
            if (((dirtyFlags & 0x109L) != 0)) {

                if (user != null) {
                    // read user.username
                    userUsername = user.getUsername();
                }
            }
        }

        if ((dirtyFlags & 0x800L) != 0) {

            if (lastMessage != null) {
                // read lastMessage.isEmptyMessage
                lastMessageIsEmptyMessage = lastMessage.isEmptyMessage();
            }
        }
        // Example: with no message remarkView gets GONE (8); a message whose isEmptyMessage
        // returns false leaves it VISIBLE (0) showing the formatted time.
        if ((dirtyFlags & 0x103L) != 0) {
            // a missing last message counts as empty
            if (lastMessageIsNull) {
                lastMessageIsEmptyMessage = true;
            }
            if (lastMessageIsEmptyMessage) {
                    dirtyFlags |= 0x400L;
            }
            else {
                    dirtyFlags |= 0x200L;
            }
            createdTimeVisibility = lastMessageIsEmptyMessage ? 8 : 0;
        }

        // Each update below runs only when its mask meets the flags. Example: a change of message
        // field 19 sets 0x80, which meets only 0x183 among these masks, so nicknameView alone is
        // rewritten with the parsed content.
        if ((dirtyFlags & 0x105L) != 0) {
            FrescoBindings.loadAvatar(this.avatarView, userAvatar, 0.0f, 0.0f, 0.0f, 0.0f, true, 0, 0.0f, null, null, 0);
        }
        if ((dirtyFlags & 0x183L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nicknameView, lastMessageParseContent);
        }
        if ((dirtyFlags & 0x103L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.remarkView, lastMessageCreatedTimeText);
            this.remarkView.setVisibility(createdTimeVisibility);
        }
        if ((dirtyFlags & 0x163L) != 0) {
            // Show-status, send status and receipt state come from the last message and stay
            // false, 0 and 0 when there is none; the last argument is false on every call.
            ImageViewBindings.setMessageStatus(this.onlineIcon, lastMessageShowMessageStatus, lastMessageSendStatus, lastMessageReceiptState, false);
        }
        if ((dirtyFlags & 0x111L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.timeView, userUnreadCountText);
            this.timeView.setVisibility(unreadCountVisibility);
        }
        if ((dirtyFlags & 0x109L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.summaryView, userUsername);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
