/*
 * Binds the friend-request chat row. The values it applies come only from a full refresh: the
 * avatar's horizontal scale from the layout direction, and a constant line height of 24 for the
 * message text. invalidateAll sets bit 0x2, and executeBindings takes a snapshot of the bits and
 * clears them under the lock before acting on that bit.
 */
package me.peltazo.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.util.RtlHelper;

import app.binding.TextViewAttributeBindings;

public class ItemChatFriendRequestBindingImpl extends ItemChatFriendRequestBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views listed here are found by resource id instead of a layout tag. This one entry puts
        // a view into slot 3, the status icon, which is why its tag is never cleared below.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131362487, 3);
    }
    @NonNull
    private final me.peltazo.app.view.skin.SkinConstraintLayout mboundView0;

    // State row flag to determine if pending rebindings exist
    private long mDirtyFlags = -1;

    public ItemChatFriendRequestBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: root, message text, avatar, and the id-mapped status icon.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemChatFriendRequestBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot order differs from the parameter order: slot 2 is the avatar and slot 1 the
        // message text.
        super(bindingComponent, root, 1
            , (me.peltazo.app.view.skin.SkinImageview) bindings[2]
            , (me.peltazo.app.view.skin.SkinTextView) bindings[1]
            , (me.peltazo.app.view.skin.SkinImageview) bindings[3]
            );
        this.avatarView.setTag(null);
        this.messageText.setTag(null);
        this.mboundView0 = (me.peltazo.app.view.skin.SkinConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-refresh bit and the only bit executeBindings tests.
                mDirtyFlags = 0x2L;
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
        this.mChatText = ChatText;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeText((me.peltazo.app.bean.chat.text.ChatText) object, fieldId);
        }
        return false;
    }
    private boolean onChangeText(me.peltazo.app.bean.chat.text.ChatText Text, int fieldId) {
        // Only the whole-object notification, id 0, is recognised; other ids return false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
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
        float scaleX = 0;

        if ((dirtyFlags & 0x2L) != 0) {
            // Read only on a full refresh; the float is applied unchanged as the avatar's
            // horizontal scale.
            scaleX = RtlHelper.INSTANCE.getLayoutDirection();
        }
        if ((dirtyFlags & 0x2L) != 0) {
            // setScaleX exists only from API 11; the line height below is set whatever the SDK.
            if(ViewDataBinding.getBuildSdkInt()>=11) {
                this.avatarView.setScaleX(scaleX);
            }
            TextViewAttributeBindings.setLineHeight(this.messageText, 24);
        }
    }
}
