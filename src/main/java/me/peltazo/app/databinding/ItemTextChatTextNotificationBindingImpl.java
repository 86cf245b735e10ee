/*
 * Binds a chat notification item whose text comes from DbMessage.getParseContent and whose layout
 * carries a ViewStub wrapped in a ViewStubProxy. setMessage marks bit 0x1 and invalidateAll marks
 * bit 0x2. executeBindings clears both under the lock and refreshes the text when either was set.
 * It then runs any binding the inflated stub has produced.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import me.peltazo.app.R;

/**
 * Binds item_text_chat_text_notification.xml.
 */
public class ItemTextChatTextNotificationBindingImpl extends ItemTextChatTextNotificationBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The stub with id contentStub takes slot 1, and slot 2 is the tagged text view.
        sViewsWithIds.put(R.id.contentStub, 1);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final me.peltazo.app.view.skin.SkinTextView mboundView2;

    public ItemTextChatTextNotificationBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemTextChatTextNotificationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[1])
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Registers this binding as the container, so a binding created when the stub inflates is
        // tied to this one.
        this.timeViewstub.setContainingBinding(this);
        this.mboundView2 = (me.peltazo.app.view.skin.SkinTextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
            // Id 16 expects a DbMessage; other ids return false.
            setMessage((me.peltazo.app.db.model.DbMessage) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setMessage(@Nullable me.peltazo.app.db.model.DbMessage message) {
        this.mMessage = message;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        me.peltazo.app.db.model.DbMessage message = mMessage;
        if ((dirtyFlags & 0x3L) != 0) {
            // A null message clears the text; otherwise getParseContent supplies it.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, message != null ? message.getParseContent() : null);
        }
        // Before the stub inflates getBinding is null, so this step is skipped. After inflation,
        // the child's pending bindings run in this same pass.
        if (timeViewstub.getBinding() != null) {
            executeBindingsOn(timeViewstub.getBinding());
        }
    }
    /**
     * The constructor replaces this start value with 0x2 through invalidateAll.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
