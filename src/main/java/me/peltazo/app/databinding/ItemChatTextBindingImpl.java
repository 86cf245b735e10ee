/*
 * Renders one chat text item: the sender's avatar, the body text showing either the original
 * content or its translation, a translate tip line, and a shared maximum width for both text
 * views. setChatText registers the chat text in observable slot 0, and executeBindings registers
 * its user in slot 1, so notifications from either arrive through onFieldChange as dirty bits.
 * executeBindings takes a snapshot of these bits, clears them, reads only what they call for, and
 * applies each view update under its own mask. Bit 0x1 means the chat text was replaced or changed
 * as a whole, and 0x2 that the user changed. Bits 0x4, 0x8 and 0x10 stand for chat-text properties
 * 24, 30 and 6, and 0x20 for a full refresh.
 */
package me.peltazo.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.binding.FrescoBindings;
import app.binding.TextViewAttributeBindings;

public class ItemChatTextBindingImpl extends ItemChatTextBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Three views are found by resource id rather than by tag. They fill slots 4, 5 and 6
        // (root layout, bubble view and status icon), so their tags are left alone.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131362019, 4);
        sViewsWithIds.put(2131362068, 5);
        sViewsWithIds.put(2131362693, 6);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Held privately because only this class binds it; it shows the translate tip and shares the
     * content text's maximum width.
     */
    @NonNull
    private final me.peltazo.app.view.skin.SkinTextView translateTextView;

    // State row flag to determine if pending rebindings exist
    private long mDirtyFlags = -1;

    public ItemChatTextBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: root, avatar, content text, translate text, and the three id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ItemChatTextBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observable slots: 0 for the chat text and 1 for its user.
        super(bindingComponent, root, 2
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[1]
            , (me.peltazo.app.view.skin.SkinConstraintLayout) bindings[4]
            , (me.peltazo.app.view.skin.SkinTextView) bindings[2]
            , (me.peltazo.app.view.skin.SkinView) bindings[5]
            , (me.peltazo.app.view.skin.SkinImageview) bindings[6]
            );
        this.avatarView.setTag(null);
        this.contentText.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.translateTextView = (me.peltazo.app.view.skin.SkinTextView) bindings[3];
        this.translateTextView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 lies inside every mask tested in executeBindings, and it is the only bit
                // that sets the line height.
                mDirtyFlags = 0x20L;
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (16 == variableId) {
            setChatText((me.peltazo.app.bean.chat.text.ChatText) variable);
        }
        else {
            variableSet = false;
            }
        return variableSet;
    }

    public void setChatText(@Nullable me.peltazo.app.bean.chat.text.ChatText ChatText) {
        // Registration runs first so the slot-0 listener moves to the new chat text; null
        // unregisters it.
        updateRegistration(0, ChatText);
        this.mChatText = ChatText;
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
                return onChangeText((me.peltazo.app.bean.chat.text.ChatText) object, fieldId);
            case 1 :
                return onChangeUser((me.peltazo.app.bean.user.IMUser) object, fieldId);
        }
        return false;
    }
    private boolean onChangeText(me.peltazo.app.bean.chat.text.ChatText Text, int fieldId) {
        // Ids 24, 30 and 6 each get their own bit, so only the views that depend on that property
        // rebind; any other id returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 24) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 30) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 6) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeUser(me.peltazo.app.bean.user.IMUser User, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // A user change reaches only the avatar, through mask 0x23.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        me.peltazo.app.bean.chat.text.ChatText chatText = mChatText;
        java.lang.String userAvatar = null;
        boolean chatTextShowTranslation = false;
        int chatTextTextMaxWidth = 0;
        java.lang.String chatTextTranslateTipChatTextShowTranslation = null;
        me.peltazo.app.bean.user.BaseUser user = null;

        // 0x3f covers every bit that can be set from outside. For example, flags 0x2 alone from a
        // user change pass this check, but only the 0x23 branch runs.
        if ((dirtyFlags & 0x3fL) != 0) {

                // The maximum width is re-read only when the chat text is replaced or on a full
                // refresh.
                if ((dirtyFlags & 0x21L) != 0 && chatText != null) {
                    // read chatText.textMaxWidth
                    chatTextTextMaxWidth = chatText.getTextMaxWidth();
                }
            if ((dirtyFlags & 0x23L) != 0) {
                if (chatText != null) {
                    // read chatText.user
                    user = chatText.getUser();
                }
                // Re-points slot 1 at the current user whenever the chat text or the user is
                // dirty, so the avatar follows the right user; a null user drops the listener.
                updateRegistration(1, user);
                if (user != null) {
                    userAvatar = user.getAvatar();
                }
            }
            // Mask 0x3d is every bit except the user bit, so any chat-text change decides again
            // which text to show.
            if ((dirtyFlags & 0x3dL) != 0) {
                if (chatText != null) {
                    // read chatText.showTranslation
                    chatTextShowTranslation = chatText.isShowTranslation();
                }
                // 0x80 selects the translation, 0x40 the original content
                if((dirtyFlags & 0x3dL) != 0) {
                    if(chatTextShowTranslation) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }
                // The tip is re-read only for bits 0x1, 0x4 or 0x20. A property-30 change alone
                // (0x8) updates the body text but leaves the tip as it was.
                if ((dirtyFlags & 0x25L) != 0 && chatText != null) {
                    // read chatText.translateTip(chatText.showTranslation)
                    chatTextTranslateTipChatTextShowTranslation = chatText.getTranslateTip(chatTextShowTranslation);
                }
            }
        }
        // read chatText.translation
        java.lang.String chatTextTranslation = (dirtyFlags & 0x80L) != 0 && chatText != null ? chatText.getTranslation() : null;
        // read chatText.content
        java.lang.String chatTextGetContent = (dirtyFlags & 0x40L) != 0 && chatText != null ? chatText.getContent() : null;
        // read chatText.showTranslation ? chatText.translation : chatText.content
        java.lang.String textContent = (dirtyFlags & 0x3dL) != 0 ? (chatTextShowTranslation ? chatTextTranslation : chatTextGetContent) : null;

        // Runs when the chat text is replaced, the user changes, or on a full refresh; the
        // arguments after the avatar URL are constants.
        if ((dirtyFlags & 0x23L) != 0) {
            FrescoBindings.loadAvatar(this.avatarView, userAvatar, 0f, 0f, 44f, 44f, true, 0, 0f, null, null, 0);
        }
        if ((dirtyFlags & 0x21L) != 0) {
            // Both text views get the same limit, so the original and the translate tip wrap at
            // the same width.
            this.contentText.setMaxWidth(chatTextTextMaxWidth);
            this.translateTextView.setMaxWidth(chatTextTextMaxWidth);
        }
        // For example, flags 0x8 with showTranslation true set 0x80, so only getTranslation is
        // called and the translation replaces the body text.
        if ((dirtyFlags & 0x3dL) != 0) {
            TextViewBindingAdapter.setText(this.contentText, textContent);
        }
        if ((dirtyFlags & 0x20L) != 0) {
            TextViewAttributeBindings.setLineHeight(this.contentText, 24);
        }
        // Uses the same mask as the tip read above, so the text view is set only when a fresh
        // value was read.
        if ((dirtyFlags & 0x25L) != 0) {
            TextViewBindingAdapter.setText(this.translateTextView, chatTextTranslateTipChatTextShowTranslation);
        }
    }
}
