/*
 * Binds the chat text dialog layout. mapBindings fills a 4-slot array: slot 0 is the root
 * SkinConstraintLayout, kept privately, and slots 1 to 3 come from the id table. The layout has no
 * expressions, so a binding pass only clears the dirty flags. The flags therefore signal pending
 * work only between construction or invalidateAll and the next pass.
 */
package me.peltazo.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class DialogChatTextBindingImpl extends DialogChatTextBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The keys are view ids and the values are the array slots that the constructor casts into
        // the three parent fields.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131362089, 1);
        sViewsWithIds.put(2131362332, 2);
        sViewsWithIds.put(2131362549, 3);
    }
    private long mDirtyFlags;
    @NonNull
    private final me.peltazo.app.view.skin.SkinConstraintLayout mboundView0;

    public DialogChatTextBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private DialogChatTextBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (me.peltazo.app.view.skin.SkinView) bindings[1]
            , (me.peltazo.app.view.skin.SkinEditText) bindings[2]
            , (me.peltazo.app.view.skin.SkinImageview) bindings[3]
            );
        // All bits start set; invalidateAll below narrows this to 0x1 and schedules a pass.
        this.mDirtyFlags = -1L;
        this.mboundView0 = (me.peltazo.app.view.skin.SkinConstraintLayout) bindings[0];
        // The root was found by tag during mapping; its tag is cleared afterwards.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
        // This layout declares no variables; every id is answered with true and nothing is stored.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // With no expressions to apply, the pass just resets the flags under the lock, so
        // hasPendingBindings returns false afterwards.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
