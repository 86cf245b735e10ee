/*
 * Connects the logout dialog layout to DialogLogoutBinding and applies one fixed attribute, a line
 * height of 24 on the confirm text. mapBindings fills a seven-slot array: five slots by view id,
 * and slot 1 for the confirm text, which has no id entry and is reached through its binding tag.
 * invalidateAll sets bit 1 and requests a rebind. executeBindings takes and clears the flags under
 * the lock, then applies the line height when bit 1 was set. No variables or observed fields
 * exist, so only invalidateAll, including the call at the end of construction, triggers that work.
 */
package me.peltazo.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import me.peltazo.app.view.skin.SkinCheckBox;
import me.peltazo.app.view.skin.SkinConstraintLayout;
import me.peltazo.app.view.skin.SkinImageview;
import me.peltazo.app.view.skin.SkinTextView;

import app.binding.TextViewAttributeBindings;

public class DialogLogoutBindingImpl extends DialogLogoutBinding  {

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
        // The ids fill slots 2 to 6; slot 0 is the root and slot 1 is the confirm text.
        viewIdMap = new SparseIntArray();
        viewIdMap.put(me.peltazo.app.R.id.closeIcon, 2);
        viewIdMap.put(me.peltazo.app.R.id.agreeCheckBox, 3);
        viewIdMap.put(me.peltazo.app.R.id.cancelText, 4);
        viewIdMap.put(2131362456, 5);
        viewIdMap.put(2131362389, 6);
    }

    @NonNull
    private final SkinConstraintLayout rootLayout;
    /**
     * dirty flag
     */
    private long dirtyFlags = -1;

    /**
     * Instantiates a new dialog logout binding impl.
     *
     * @param bindingComponent the binding component
     * @param view the view
     */
    public DialogLogoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 7, includedLayouts, viewIdMap));
    }

    /** {@inheritDoc} */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Copies the flags into a local and resets the field inside the lock. An invalidateAll
            // that arrives during the pass is then kept for the next pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        // invalidateAll only ever sets bit 1, and the initial value -1 has every bit set, so both
        // the first pass and any later invalidation apply the line height.
        if ((dirtyFlags & 1) != 0) {
            TextViewAttributeBindings.setLineHeight(this.confirmText, 24);
        }
    }

    /** {@inheritDoc} */
    @Override
    public boolean hasPendingBindings() {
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
        return true;
    }

    private DialogLogoutBindingImpl(DataBindingComponent bindingComponent, View view, Object[] values) {
        // The parent's order is check box, cancel, confirm, message, title, close icon, so the
        // slots go 3, 4, 1, 6, 5, 2.
        super(bindingComponent, view, 0, (SkinCheckBox) values[3], (SkinTextView) values[4],
            (SkinTextView) values[1], (SkinTextView) values[6], (SkinTextView) values[5],
            (SkinImageview) values[2]);

        // Clears the binding tag the confirm text held for mapping, as is done for the root below.
        this.confirmText.setTag(null);

        this.rootLayout = (SkinConstraintLayout) values[0];
        rootLayout.setTag(null);

        setRootTag(view);

        invalidateAll();
    }
}
