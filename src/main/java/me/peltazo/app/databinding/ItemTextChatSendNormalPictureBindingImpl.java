/*
 * Binds a DbMessage to a sent picture row: a recall indicator on the left icon, a send/receipt
 * status icon, and left and right icons scaled by layout direction. Changes to the message or its
 * observed fields set dirty bits and request a rebind, and executeBindings applies only the views
 * whose mask matches. Bit 0x1 is the whole message, 0x2 and 0x4 are observed fields, and 0x8 is
 * full invalidation. The two icons are scaled only on full invalidation.
 */
package me.peltazo.app.databinding;

import android.view.View;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.binding.ImageViewBindings;

import app.util.RtlHelper;

public class ItemTextChatSendNormalPictureBindingImpl extends ItemTextChatSendNormalPictureBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 4 to 7 hold views found by their ids.
        sViewsWithIds.put(2131362670, 4);
        sViewsWithIds.put(2131361906, 5);
        sViewsWithIds.put(2131362448, 6);
        sViewsWithIds.put(2131362447, 7);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ItemTextChatSendNormalPictureBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ItemTextChatSendNormalPictureBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order for the constructor parameters: avatar 5, picture 7, bubble 6, left icon 1,
        // status icon 3, right icon 2, stub 4.
        super(bindingComponent, root, 1
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[5]
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[7]
            , (me.peltazo.app.view.skin.SkinConstraintLayout) bindings[6]
            , (me.peltazo.app.view.skin.SkinImageview) bindings[1]
            , (me.peltazo.app.view.skin.SkinImageview) bindings[3]
            , (me.peltazo.app.view.skin.SkinImageview) bindings[2]
            , new androidx.databinding.ViewStubProxy((ViewStub) bindings[4])
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.leftIcon.setTag(null);
        this.sendStatusIv.setTag(null);
        this.rightIcon.setTag(null);
        this.timeViewstub.setContainingBinding(this);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 alone matches every mask below, including the icon scaling that only it
                // triggers.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 16 is handled; other ids return false.
        if (16 == variableId) {
            setMessage((me.peltazo.app.db.model.DbMessage) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setMessage(@Nullable me.peltazo.app.db.model.DbMessage Message) {
        // Re-points the slot 0 listener at the new message.
        updateRegistration(0, Message);
        this.mMessage = Message;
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
                return onMessageFieldChanged((me.peltazo.app.db.model.DbMessage) object, fieldId);
        }
        return false;
    }
    private boolean onMessageFieldChanged(me.peltazo.app.db.model.DbMessage MessageObj, int fieldId) {
        // Field id 22 sets 0x2, which reaches both the recall block and the status block (masks
        // 0xb and 0xf); field id 20 sets 0x4, which reaches only the status block. Other ids
        // return false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 22) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 20) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock so changes made during the pass schedule another
            // one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean RecallExpired = false;
        int sendStatus = 0;
        boolean showMessageStatus = false;
        me.peltazo.app.db.model.DbMessage Message = mMessage;
        float RtlHelperMessageInstanceLayoutDirection = 0f;
        int receiptState = 0;

        // showMessageStatus is read for any bit and is false for a null message.
        if ((dirtyFlags & 0xfL) != 0) {
            // read Message.showMessageStatus
            showMessageStatus = Message != null ? Message.showMessageStatus() : false;
                // recallExpired is re-read for 0x1, 0x2 or 0x8, but not for 0x4.
                if ((dirtyFlags & 0xbL) != 0) {
                        if (Message != null) {
                            // read Message.recallExpired
                            RecallExpired = Message.recallExpired();
                        }
                }
                // This inner test always holds inside the 0xf block, so sendStatus and
                // receiptState are read whenever any bit is set; the recall step below uses this
                // sendStatus too.
                if ((dirtyFlags & 0xfL) != 0) {
                        if (Message != null) {
                            // read Message.sendStatus
                            sendStatus = Message.getSendStatus();
                            // read Message.receiptState
                            receiptState = Message.getReceiptState();
                        }
                }
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // Read only on full invalidation.
            RtlHelperMessageInstanceLayoutDirection = RtlHelper.INSTANCE.getLayoutDirection();
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // setScaleX needs API 11; both icons get the same scale, so they flip together.
            if (getBuildSdkInt() >= 11) {

                    this.leftIcon.setScaleX(RtlHelperMessageInstanceLayoutDirection);
                    this.rightIcon.setScaleX(RtlHelperMessageInstanceLayoutDirection);
            }
        }
        if ((dirtyFlags & 0xbL) != 0) {
            // Recall visibility depends on the send status as well as expiry, and both values come
            // from the same message snapshot.
            ImageViewBindings.setRecallVisibility(this.leftIcon, sendStatus, RecallExpired);
        }
        if ((dirtyFlags & 0xfL) != 0) {
            // The status icon is redrawn from all three inputs whenever any bit is set.
            ImageViewBindings.setMessageStatus(this.sendStatusIv, showMessageStatus, sendStatus, receiptState, true);
        }
        // The time stub's binding is run only once the stub has been inflated.
        if (timeViewstub.getBinding() != null) {
            executeBindingsOn(timeViewstub.getBinding());
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
