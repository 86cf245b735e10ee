/*
 * Binds a DbMessage to a sent gift row: it shows the gift amount as "X " plus the amount and
 * scales the glow image by layout direction. It observes two objects, the message in slot 0 and
 * its gift message in slot 1; each change sets a dirty bit and requests a rebind. executeBindings
 * re-registers slot 1 on the current gift message each time it reads it, so the listener follows
 * the message's present gift. Bit 0x4 is full invalidation and the only trigger for reading layout
 * direction.
 */
package me.peltazo.app.databinding;

import android.view.View;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.RtlHelper;

public class ItemTextChatSendGiftBindingImpl extends ItemTextChatSendGiftBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 3 to 5 hold views found by id; slots 1 and 2 come from tagged views.
        sViewsWithIds.put(2131362670, 3);
        sViewsWithIds.put(2131361906, 4);
        sViewsWithIds.put(2131362196, 5);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final me.peltazo.app.view.skin.SkinTextView mboundView2;

    public ItemTextChatSendGiftBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Uses 6 slots; slot 0 is the root layout and slot 2 is the amount text, kept privately as
        // mboundView2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ItemTextChatSendGiftBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observable slots: 0 for the message and 1 for its gift message.
        super(bindingComponent, root, 2
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[4]
            , (me.peltazo.app.view.skin.SkinImageview) bindings[1]
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[5]
            , new androidx.databinding.ViewStubProxy((ViewStub) bindings[3])
            );
        this.glow.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (me.peltazo.app.view.skin.SkinTextView) bindings[2];
        this.mboundView2.setTag(null);
        this.timeViewstub.setContainingBinding(this);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 alone matches every mask in executeBindings.
                mDirtyFlags = 0x4L;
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
        // Slot 0 is the message and slot 1 is the gift message registered in executeBindings; any
        // other slot returns false.
        switch (localFieldId) {
            case 0 :
                return onMessageFieldChanged((me.peltazo.app.db.model.DbMessage) object, fieldId);
            case 1 :
                return onGiftMessageFieldChanged((me.peltazo.app.bean.message.GiftMessage) object, fieldId);
        }
        return false;
    }
    private boolean onMessageFieldChanged(me.peltazo.app.db.model.DbMessage MessageObj, int fieldId) {
        // Only field id 0 counts here; other field changes on the message do not rebind this row.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onGiftMessageFieldChanged(me.peltazo.app.bean.message.GiftMessage GiftMessageObj, int fieldId) {
        // Gift field id 0 sets 0x2, which re-reads the amount through the 0x7 block.
        if (fieldId == 0) {
            synchronized(this) {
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
        me.peltazo.app.bean.message.GiftMessage MessageGiftMessage = null;
        java.lang.String GiftMessageGiftAmountXGiftAmount = null;
        me.peltazo.app.db.model.DbMessage Message = mMessage;
        java.lang.String MessageGiftMessageGiftAmount = null;
        float RtlHelperMessageInstanceLayoutDirection = 0f;

        // Any bit re-reads the whole chain, because the amount depends on both the message and its
        // gift.
        if ((dirtyFlags & 0x7L) != 0) {
                if (Message != null) {
                    // read Message.getGiftMessage
                    MessageGiftMessage = Message.getGiftMessage();
                }
                // Registered on each pass so the slot 1 listener follows the gift the message
                // holds now.
                this.updateRegistration(1, MessageGiftMessage);


                if (MessageGiftMessage != null) {
                    // read Message.getGiftMessage.giftAmount
                    MessageGiftMessageGiftAmount = MessageGiftMessage.getGiftAmount();
                }


                // read "X " + Message.getGiftMessage.giftAmount
                GiftMessageGiftAmountXGiftAmount = "X " + MessageGiftMessageGiftAmount;
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // Read only on full invalidation.
            RtlHelperMessageInstanceLayoutDirection = RtlHelper.INSTANCE.getLayoutDirection();
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // setScaleX needs API 11; a negative scale mirrors the glow.
            if (getBuildSdkInt() >= 11) {

                    this.glow.setScaleX(RtlHelperMessageInstanceLayoutDirection);
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // The 0x7 mask matches every bit, so the amount text is rewritten on each pass that
            // finds any bit set.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, GiftMessageGiftAmountXGiftAmount);
        }
        // The time stub's binding is run only once the stub has been inflated.
        if (timeViewstub.getBinding() != null) {
            executeBindingsOn(timeViewstub.getBinding());
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
