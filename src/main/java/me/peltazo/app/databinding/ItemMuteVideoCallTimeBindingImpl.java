/*
 * Shows a MuteVideoCallTime's name in a single SkinTextView and keeps it current. setTime, or
 * setVariable with id 16, stores the object and registers it as the observable in local slot 0. It
 * then sets dirty bit 0x1 and requests a rebind. Change callbacks from that object set the same
 * bit, so the text refreshes without another setTime call. executeBindings later copies and clears
 * the bits under the lock and writes getName() into the view, while invalidateAll forces that pass
 * with bit 0x2.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import me.peltazo.app.bean.textchat.MuteVideoCallTime;

public class ItemMuteVideoCallTimeBindingImpl extends ItemMuteVideoCallTimeBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    @NonNull
    private final me.peltazo.app.view.skin.SkinTextView nameView;

    public ItemMuteVideoCallTimeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings is asked for one bound view; with no include or id tables, that view comes
        // back at index 0 of the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private ItemMuteVideoCallTimeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
        );
        this.nameView = (me.peltazo.app.view.skin.SkinTextView) bindings[0];
        this.nameView.setTag(null);
        setRootTag(root);
        // Marks the binding dirty at construction, so the first pass sets the text even if setTime
        // is never called; it then sets null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment drops any pending bits, but 0x2 still passes the 0x3 test in
                // executeBindings, so a full refresh follows.
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 16 is taken; any other id returns false, telling the caller this layout
        // has no such variable.
        if (16 == variableId) {
            setTime((MuteVideoCallTime) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setTime(@Nullable MuteVideoCallTime Time) {
        // Registering slot 0 moves the change listener to the new object, so onFieldChange only
        // reacts to the current value.
        updateRegistration(0, Time);
        this.callTime = Time;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onTimeFieldChange((MuteVideoCallTime) object, fieldId);
        }
        return false;
    }
    private boolean onTimeFieldChange(MuteVideoCallTime Time, int fieldId) {
        // Only field id 0, a whole-object change, sets bit 0x1 and returns true; every other id
        // returns false and causes no rebind.
        switch (fieldId) {
            // 0: the whole object changed
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The bits are copied and cleared inside the lock, so a change that arrives during the
            // pass sets fresh bits and schedules another pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String timeName = null;
        me.peltazo.app.bean.textchat.MuteVideoCallTime time = callTime;

        if ((dirtyFlags & 0x3L) != 0) {

            // A null time leaves timeName null, and setText is then given null.
            if (time != null) {
                // read time.name
                timeName = time.getName();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameView, timeName);
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): time
        flag 1 (0x2L): null
    flag mapping end*/
}
