/*
 * Binds the notification screen. mapBindings places four views by id in slots 1, 2, 4 and 5, and
 * the title text in slot 3, which has no id entry. The constructor keeps the root, the title and
 * the state view as private fields. executeBindings sets the title from the system_notice string
 * resource whenever bit 0x1 is dirty, which the constructor's invalidateAll guarantees on the
 * first pass.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import me.peltazo.app.R;

/**
 * Binds activity_notification.xml.
 */
public class ActivityNotificationBindingImpl extends ActivityNotificationBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.skinView, 1);
        sViewsWithIds.put(R.id.icon, 2);
        // Slot 3 is skipped in this id table; it is filled instead from the title view's binding
        // tag.
        sViewsWithIds.put(R.id.recyclerView, 4);
        sViewsWithIds.put(R.id.stateView, 5);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final me.peltazo.app.view.skin.SkinTextView mboundView3;
    /**
     * The state view sits in slot 5 through its id, but only this class keeps a reference to it.
     */
    @NonNull
    private final com.solrinix.aar.pagestate.StateViewGroup mboundView5;

    public ActivityNotificationBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots, numbered 0 to 5, hold the root and the five bound views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityNotificationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (me.peltazo.app.view.skin.SkinView) bindings[1]
            , (me.peltazo.app.view.skin.SkinImageview) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Kept so executeBindings can set its text; its tag is cleared in the next line.
        this.mboundView3 = (me.peltazo.app.view.skin.SkinTextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView5 = (com.solrinix.aar.pagestate.StateViewGroup) bindings[5];
        this.mboundView5.setTag(null);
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
        boolean variableSet = true;
        variableSet = false;
            return variableSet;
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
        // Bit 0x1 is the only flag used here; invalidateAll sets it, so the text is applied on the
        // first rebind and again after every later invalidateAll.
        if ((dirtyFlags & 0x1L) != 0) {
            // The text comes from the view's own resources, so it follows the current
            // configuration's locale.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, this.mboundView3.getResources().getString(R.string.system_notice));
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
