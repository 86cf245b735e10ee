/*
 * Binds a DbMessage to a sent video chat row: a formatted duration label, a send/receipt status
 * icon and a play icon scaled by layout direction. Message and field changes set bits in
 * mDirtyFlags and request a rebind, and executeBindings later applies only the views whose mask
 * matches. Bit 0x1 is the whole message, 0x2 and 0x4 are observed fields, and 0x8 is the full
 * invalidation from invalidateAll. Layout direction is read only on full invalidation, so message
 * changes do not refresh it.
 */
package me.peltazo.app.databinding;

import android.view.View;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.binding.ImageViewBindings;

import app.util.RtlHelper;

public class ItemTextChatSendCustomerServiceVideoBindingImpl extends ItemTextChatSendCustomerServiceVideoBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 4 to 7 hold the views without binding expressions, found by their ids.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(2131362670, 4);
        sViewsWithIds.put(2131361906, 5);
        sViewsWithIds.put(2131362448, 6);
        sViewsWithIds.put(2131362447, 7);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ItemTextChatSendCustomerServiceVideoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Uses 8 slots; slot 0 is the root layout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ItemTextChatSendCustomerServiceVideoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order for the constructor parameters: avatar 5, picture 7, bubble 6, status icon 3,
        // play icon 1, duration 2, stub 4.
        super(bindingComponent, root, 1
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[5]
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[7]
            , (me.peltazo.app.view.skin.SkinConstraintLayout) bindings[6]
            , (me.peltazo.app.view.skin.SkinImageview) bindings[3]
            , (me.peltazo.app.view.skin.SkinImageview) bindings[1]
            , (me.peltazo.app.view.skin.SkinTextView) bindings[2]
            , new androidx.databinding.ViewStubProxy((ViewStub) bindings[4])
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.sendStatusIv.setTag(null);
        this.playIcon.setTag(null);
        this.durationText.setTag(null);
        this.timeViewstub.setContainingBinding(this);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 alone matches every mask below, including the layout-direction step that
                // nothing else triggers.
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
        updateRegistration(0, Message);
        this.mMessage = Message;
        synchronized(this) {
            // 0x1 refreshes the duration and status but not the play icon scale, which needs 0x8.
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
        // Field id 20 sets 0x2 and field id 22 sets 0x4; both reach only the 0xf status block, so
        // the duration keeps its value. Other ids return false and request nothing.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 20) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 22) {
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
        // Snapshot and clear under the lock so changes made during the pass schedule another one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String MessageVideoContentDurationString = null;
        java.lang.String formattedDuration = null;
        me.peltazo.app.bean.message.CustomerServiceVideo MessageCustomerServiceVideo = null;
        int sendStatus = 0;
        boolean showMessageStatus = false;
        me.peltazo.app.db.model.DbMessage Message = mMessage;
        float RtlHelperMessageInstanceLayoutDirection = 0f;
        int receiptState = 0;

        // showMessageStatus is read for any bit and is false for a null message.
        if ((dirtyFlags & 0xfL) != 0) {
            // read Message.showMessageStatus
            showMessageStatus = Message != null ? Message.showMessageStatus() : false;
                // Example: a duration of 75 becomes "75" before formatSeconds gets it; with no
                // message or no video the count is 0, so "0" is formatted.
                if ((dirtyFlags & 0x9L) != 0) {
                        if (Message != null) {
                            // read Message.getCustomerServiceVideo
                            MessageCustomerServiceVideo = Message.getCustomerServiceVideo();
                        }


                        // read String.valueOf(Message.getCustomerServiceVideo != null ? Message.getCustomerServiceVideo.duration : 0)
                        MessageVideoContentDurationString = java.lang.String.valueOf(MessageCustomerServiceVideo != null ? MessageCustomerServiceVideo.getDuration() : 0);
                        formattedDuration = me.peltazo.app.utils.DateUtil.INSTANCE.formatSeconds(MessageVideoContentDurationString, false);
                }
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
            // The float is used directly as scaleX on the play icon, so a negative value mirrors
            // it horizontally.
            RtlHelperMessageInstanceLayoutDirection = RtlHelper.INSTANCE.getLayoutDirection();
        }
        if ((dirtyFlags & 0xfL) != 0) {
            ImageViewBindings.setMessageStatus(this.sendStatusIv, showMessageStatus, sendStatus, receiptState, true);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // setScaleX exists only from API 11, hence the guard.
            if (getBuildSdkInt() >= 11) {

                    this.playIcon.setScaleX(RtlHelperMessageInstanceLayoutDirection);
            }
        }
        if ((dirtyFlags & 0x9L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.durationText, formattedDuration);
        }
        // The time stub's binding is run only once the stub has been inflated.
        if (timeViewstub.getBinding() != null) {
            executeBindingsOn(timeViewstub.getBinding());
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
