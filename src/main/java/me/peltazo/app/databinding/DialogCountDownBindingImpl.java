/*
 * Binds the countdown dialog layout. mapBindings fills a 5-slot array: slot 0 is the root
 * SkinConstraintLayout, kept privately, and slots 1 to 4 come from the id table. The layout has no
 * expressions, so executeBindings only clears the dirty flags. hasPendingBindings is true only
 * between construction or invalidateAll and the next pass.
 */
package me.peltazo.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class DialogCountDownBindingImpl extends DialogCountDownBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The keys are view ids and the values are slots 1 to 4; the constructor does not read
        // them in table order.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131362030, 1);
        sViewsWithIds.put(2131362672, 2);
        sViewsWithIds.put(2131362477, 3);
        sViewsWithIds.put(2131362396, 4);
    }
    private long mDirtyFlags;
    @NonNull
    private final me.peltazo.app.view.skin.SkinConstraintLayout mboundView0;

    public DialogCountDownBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private DialogCountDownBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slots map to fields out of order: slot 1 goes to hourText, slot 4 to minuteText,
        // slot 3 to secondText and slot 2 to titleText. Check this mapping when changing the id
        // table.
        super(bindingComponent, root, 0
            , (me.peltazo.app.view.skin.SkinTextView) bindings[1]
            , (me.peltazo.app.view.skin.SkinTextView) bindings[4]
            , (me.peltazo.app.view.skin.SkinTextView) bindings[3]
            , (me.peltazo.app.view.skin.SkinTextView) bindings[2]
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
        // Nothing needs applying, so the pass only resets the flags under the lock, which ends the
        // pending state.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
