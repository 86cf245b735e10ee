/*
 * Binds a DbMessage to a received chat row whose text view shows the HTML string of the message's
 * picture-text item, next to an image view, a picture view and a time view stub. setMessage, or
 * setVariable with id 16, stores the message, registers for its change events and sets dirty bit
 * 0x1. invalidateAll sets bit 0x2, and executeBindings later takes and clears the bits and writes
 * the views. mDirtyFlags is the shared state, read and written only under synchronized(this). Once
 * the stub has inflated, its own binding is run at the end of every pass.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.binding.TextViewAttributeBindings;

public class ItemTextChatReceiveCustomerServicePictureTextBindingImpl extends ItemTextChatReceiveCustomerServicePictureTextBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // view id -> binding index
        sViewsWithIds = new android.util.SparseIntArray();
        // The mapped views fill slots 2 to 4 of the bindings array, slot 0 is the root and slot 1
        // is the tagged text view, which is why mapBindings is asked for 5 slots.
        sViewsWithIds.put(2131362670, 2);
        sViewsWithIds.put(2131361906, 3);
        sViewsWithIds.put(2131362447, 4);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final me.peltazo.app.view.skin.SkinTextView mboundView1;

    public ItemTextChatReceiveCustomerServicePictureTextBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemTextChatReceiveCustomerServicePictureTextBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed local fields, and slot 0 of those is the message.
        super(bindingComponent, root, 1
            , (me.peltazo.app.view.skin.SkinImageview) bindings[3]
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[4]
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[2])
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clearing the tags keeps the views' binding tags from being mistaken for layout tags
        // later.
        this.mboundView0.setTag(null);
        this.mboundView1 = (me.peltazo.app.view.skin.SkinTextView) bindings[1];
        this.mboundView1.setTag(null);
        // Linking the stub back to this binding lets the layout it inflates be attached to this
        // binding.
        this.timeViewstub.setContainingBinding(this);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning instead of OR-ing drops the all-ones start value, so a full pass runs
                // only the bit-0x2 work plus the 0x3 work.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a pass is still owed.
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
            setMessage((me.peltazo.app.db.model.DbMessage) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setMessage(@Nullable me.peltazo.app.db.model.DbMessage Message) {
        // Moves the change listener from the previous message to this one, so its events reach
        // onFieldChange as local field 0; a null message only removes the old listener.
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
                return onChangeMessage((me.peltazo.app.db.model.DbMessage) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMessage(me.peltazo.app.db.model.DbMessage Message, int fieldId) {
        // Only field id 0 dirties the row; other field ids return false and cause no rebind.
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
            // Taking and zeroing the flags under the lock means bits set while views are being
            // written survive for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        me.peltazo.app.db.model.DbMessage message = mMessage;
        java.lang.String messageCustomerServicePictureTextHtmlText = null;
        me.peltazo.app.bean.message.CustomerServicePictureText messageCustomerServicePictureText = null;

        // Example: after setMessage alone the flags are 0x1, so the text is rewritten but the line
        // height is not; a null message or a null picture-text item writes a null text.
        if ((dirtyFlags & 0x3L) != 0) {

                if (message != null) {
                    // read message.customerServicePictureText
                    messageCustomerServicePictureText = message.getCustomerServicePictureText();
                }


                if (messageCustomerServicePictureText != null) {
                    // read message.customerServicePictureText.htmlText
                    messageCustomerServicePictureTextHtmlText = messageCustomerServicePictureText.getHtmlText();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, messageCustomerServicePictureTextHtmlText);
        }
        // The fixed line height of 24 is applied only on a full refresh, because no message event
        // sets bit 0x2.
        if ((dirtyFlags & 0x2L) != 0) {

            TextViewAttributeBindings.setLineHeight(this.mboundView1, (int) (24));
        }
        // The stub's binding exists only after inflation, so before that only this row's own views
        // are updated.
        if (this.timeViewstub.getBinding() != null) {
            executeBindingsOn(this.timeViewstub.getBinding());
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
