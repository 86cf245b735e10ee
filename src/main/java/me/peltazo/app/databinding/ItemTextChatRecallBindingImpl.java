/*
 * Binds a chat message to a recall notice row by setting the label's maximum width from the
 * message. Once the time layout's stub is inflated, each pass also runs that layout's bindings.
 * setMessage and the message's change callbacks mark bit 0x1, and invalidateAll marks 0x2.
 * executeBindings clears both bits and does the same work for either.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import me.peltazo.app.R;

public class ItemTextChatRecallBindingImpl extends ItemTextChatRecallBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // The stub is the only view located by id. It lands at index 2 of the three-slot array
        // built in the public constructor.
        sViewsWithIds.put(R.id.content_stub, 2);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ItemTextChatRecallBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemTextChatRecallBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (me.peltazo.app.view.skin.SkinTextView) bindings[1]
            , new ViewStubProxy((android.view.ViewStub) bindings[2])
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Linking the proxy to this binding ties the layout later inflated from the stub to it,
        // which executeBindings relies on when running that layout's bindings.
        this.timeViewstub.setContainingBinding(this);

        this.recallText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x2 is the full-refresh bit. Assigning it drops any pending 0x1, since both lead to
            // the same work.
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
        // Only id 16 is accepted. Other ids return false and leave the message unchanged.
        if (16 == variableId) {
            setMessage((me.peltazo.app.db.model.DbMessage) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setMessage(@Nullable me.peltazo.app.db.model.DbMessage Message) {
        // Observes the message in slot 0 before storing it, then notifyPropertyChanged informs
        // this binding's own listeners and requestRebind schedules the pass.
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
                return onMessageChanged((me.peltazo.app.db.model.DbMessage) object, fieldId);
        }
        return false;
    }
    private boolean onMessageChanged(me.peltazo.app.db.model.DbMessage Message, int fieldId) {
        // Field id 0 signals that all properties changed. Single-property notifications return
        // false because no view here depends on them.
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
        int androidxDatabindingViewDataBindingSafeUnboxMessageGetTextNotificationMaxWidth = 0;
        me.peltazo.app.db.model.DbMessage message = mMessage;

        // Either bit triggers the same update. With a null message the width passed to setMaxWidth
        // is 0.
        if ((dirtyFlags & 0x3L) != 0) {

                if (message != null) {
                    // read message.getTextNotificationMaxWidth()
                    androidxDatabindingViewDataBindingSafeUnboxMessageGetTextNotificationMaxWidth = message.getTextNotificationMaxWidth();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.recallText.setMaxWidth(androidxDatabindingViewDataBindingSafeUnboxMessageGetTextNotificationMaxWidth);
        }
        // The time stub's binding exists only after the stub has been inflated, so until then
        // nothing runs. Afterwards it is executed in the same pass as this row.
        if (this.timeViewstub.getBinding() != null) {
            executeBindingsOn(timeViewstub.getBinding());
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): message
        flag 1 (0x2L): null
    flag mapping end*/
}
