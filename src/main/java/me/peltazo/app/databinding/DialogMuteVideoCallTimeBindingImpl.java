/*
 * Connects the mute-call time dialog layout to DialogMuteVideoCallTimeBinding's time list.
 * mapBindings fills a two-slot array: the root goes in slot 0 and the view with the listView id in
 * slot 1, which the private constructor hands to the parent as the time list. With no variables or
 * observed fields, the only state is a dirty flag that invalidateAll sets, executeBindings clears
 * and hasPendingBindings reads.
 */
package me.peltazo.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import me.peltazo.app.view.skin.SkinLinearLayout;

public class DialogMuteVideoCallTimeBindingImpl extends DialogMuteVideoCallTimeBinding  {

    /**
     * The included layouts.
     */
    @Nullable
    private final static ViewDataBinding.IncludedLayouts includedLayouts =null;

    /**
     * The views.
     */
    @Nullable
    private final static SparseIntArray viewIdMap;

    static {
        viewIdMap = new SparseIntArray();
        // The listView id fills slot 1, which becomes the public timeList field.
        viewIdMap.put(me.peltazo.app.R.id.listView, 1);
    }

    @NonNull
    private final SkinLinearLayout rootLayout;
    /**
     * dirty flag
     */
    private long dirtyFlags = -1;

    /**
     * Instantiates a new dialog mute video call time binding impl.
     *
     * @param bindingComponent the binding component
     * @param view the view
     */
    public DialogMuteVideoCallTimeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // 2 slots: the root and the list.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 2, includedLayouts, viewIdMap));
    }

    /** {@inheritDoc} */
    @Override
    protected void executeBindings() {

        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    /** {@inheritDoc} */
    @Override
    public boolean hasPendingBindings() {
        // Reads under the same lock that invalidateAll and executeBindings use to write the flag.
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /** {@inheritDoc} */
    @Override
    public void invalidateAll() {
        synchronized(this) {
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }

    /** {@inheritDoc} */
    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int localFieldId2) {
        return false;
    }

    /** {@inheritDoc} */
    @Override
    public boolean setVariable(final int variableId, @Nullable final Object variable) {
        // No layout variables exist; any id is accepted and the value is ignored.
        return true;
    }

    private DialogMuteVideoCallTimeBindingImpl(DataBindingComponent bindingComponent, View view, Object[] values) {
        // A local field count of 0 reserves no observable slots.
        super(bindingComponent, view, 0, (RecyclerView) values[1]);

        this.rootLayout = (SkinLinearLayout) values[0];
        rootLayout.setTag(null);

        // Links the root to this binding before the first rebind request.
        setRootTag(view);

        invalidateAll();
    }
}
