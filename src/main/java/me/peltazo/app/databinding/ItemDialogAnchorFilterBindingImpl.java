/*
 * Draws one AnchorFilter as a single text view. The filter's name becomes the text, and its
 * selected flag switches between two named background drawables and two named text colors. Setting
 * the filter, or a change it reports, sets bits in mDirtyFlags and requests a rebind.
 * executeBindings swaps the bits out under the lock and reapplies only what they touch. Bit 0x1
 * means the filter was replaced or all its properties changed, 0x2 means property id 21 changed,
 * and 0x4 means full invalidation.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import me.peltazo.app.bean.home.AnchorFilter;

import app.binding.SkinBackgroundBindings;

public class ItemDialogAnchorFilterBindingImpl extends ItemDialogAnchorFilterBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    /**
     * This stays all ones until the constructor's invalidateAll sets it to 0x4. It is only
     * accessed inside synchronized(this).
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final me.peltazo.app.view.skin.SkinTextView nameView;

    public ItemDialogAnchorFilterBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private ItemDialogAnchorFilterBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1);
        this.nameView = (me.peltazo.app.view.skin.SkinTextView) bindings[0];
        this.nameView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 16 maps to the filter. Other ids return false and leave the binding
        // unchanged.
        if (16 == variableId) {
            setAnchorFilter((AnchorFilter) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setAnchorFilter(@Nullable AnchorFilter filter) {
        // This observes the new filter as local field 0. Its change notifications then come back
        // through onFieldChange and onChangeFilter.
        updateRegistration(0, filter);
        this.filter = filter;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeFilter((AnchorFilter) object, fieldId);
        }
        return false;
    }

    /**
     * Id 0 (all properties) marks 0x1, which redoes both the name and the selection styling. Id 21
     * marks 0x2, which redoes only the background and text color. Any other id returns false and
     * does not trigger a rebind.
     */
    private boolean onChangeFilter(AnchorFilter Filter, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 21) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The flags are read and cleared together under the lock. Changes flagged during this
            // pass are kept for the next one instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean filterSelected = false;
        java.lang.String filterName = null;
        me.peltazo.app.bean.home.AnchorFilter Filter = filter;
        java.lang.String filterSelectedBgDialogAnchorFilterSelectedBgDialogAnchorFilterUnselected = null;
        java.lang.String filterSelectedColorAnchorFilterDialogTextSelectedColorWhite = null;

        if ((dirtyFlags & 0x7L) != 0) {


            // With a null filter, selection stays false. The view then gets
            // "bg_dialog_anchor_filter_unselected" and "color_white".
            if (Filter != null) {
                // read Filter.selected
                filterSelected = Filter.isSelected();
            }
            if ((dirtyFlags & 0x7L) != 0) {
                if (filterSelected) {
                    // These bits only note the chosen branch in the local copy. They never reach
                    // mDirtyFlags.
                    dirtyFlags |= 0x10L;
                    dirtyFlags |= 0x40L;
                } else {
                    dirtyFlags |= 0x8L;
                    dirtyFlags |= 0x20L;
                }
            }

            // read filterSelected ? "bg_dialog_anchor_filter_selected" : "bg_dialog_anchor_filter_unselected"
            filterSelectedBgDialogAnchorFilterSelectedBgDialogAnchorFilterUnselected = ((filterSelected) ? ("bg_dialog_anchor_filter_selected") : ("bg_dialog_anchor_filter_unselected"));
            // read filterSelected ? "color_anchor_filter_dialog_text_selected" : "color_white"
            filterSelectedColorAnchorFilterDialogTextSelectedColorWhite = ((filterSelected) ? ("color_anchor_filter_dialog_text_selected") : ("color_white"));
        }
        // Name work runs for bits 0x1 or 0x4. For example, a change with only 0x2 set gives 0x2 &
        // 0x5 = 0, so the text is not reset.
        if ((dirtyFlags & 0x5L) != 0) {


            if (Filter != null) {
                // read Filter.name
                filterName = Filter.getName();
            }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // A null name, from a null filter, is still passed through, so the text view is
            // updated even when no filter is bound.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameView, filterName);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Both style strings are resource names handed to SkinBackgroundBindings, which
            // resolves them. The values are only computed when a bit in 0x7 is set, and only
            // applied under that same condition.
            SkinBackgroundBindings.setTextViewBackground(this.nameView, filterSelectedBgDialogAnchorFilterSelectedBgDialogAnchorFilterUnselected);
            SkinBackgroundBindings.setTextViewColor(this.nameView, filterSelectedColorAnchorFilterDialogTextSelectedColorWhite);
        }
    }

}
