/*
 * Shows a TimeItem's text in a single text view that is also the row's root. setTime stores the
 * item, sets dirty bit 0x1 and requests a rebind. executeBindings clears the flags under the lock
 * and, if bit 0x1 or 0x2 was set, writes time.getText(), or null when there is no item.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import me.peltazo.app.R;

/**
 * Binds item_time_wheel.xml.
 */
public class ItemTimeWheelBindingImpl extends ItemTimeWheelBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No view needs an id lookup, so only the root is mapped.
        sViewsWithIds = null;
    }
    @NonNull
    private final me.peltazo.app.view.skin.SkinTextView mboundView0;

    public ItemTimeWheelBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // One slot: the root text view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private ItemTimeWheelBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (me.peltazo.app.view.skin.SkinTextView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 forces the next pass to rebind regardless of which variable changed.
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
        // Id 16 routes to setTime; other ids return false and leave the state unchanged.
        if (16 == variableId) {
            setTime((me.peltazo.app.bean.wheel.TimeItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setTime(@Nullable me.peltazo.app.bean.wheel.TimeItem time) {
        this.mTime = time;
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
            // Clearing here means a setTime that races with this pass triggers another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        me.peltazo.app.bean.wheel.TimeItem time = mTime;
        if ((dirtyFlags & 0x3L) != 0) {
            // Example: flags 0x1 & 0x3 = 0x1, which is nonzero, so the text is rewritten; a null
            // item blanks it.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView0, time != null ? time.getText() : null);
        }
    }
    /**
     * All bits are set until the constructor's invalidateAll sets it to 0x2.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
