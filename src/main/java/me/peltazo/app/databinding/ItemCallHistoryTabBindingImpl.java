/*
 * Binds one call-history tab label: the tab's name as text, plus a text color and a bold or normal
 * typeface chosen by whether the tab is selected. setTab registers the tab in observable slot 0
 * and marks it dirty. Change notifications from the tab come back through onFieldChange as more
 * dirty bits. executeBindings takes a snapshot of these bits, clears them, and then reads and
 * applies only what they call for. Bit 0x1 means the tab was replaced or changed as a whole, 0x2
 * that its property 21 changed, and 0x4 a full refresh.
 */
package me.peltazo.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import me.peltazo.app.view.skin.SkinTextView;

import app.binding.SkinBackgroundBindings;
import app.binding.TextViewAttributeBindings;

public class ItemCallHistoryTabBindingImpl extends ItemCallHistoryTabBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    /**
     * The root view is slot 0 of the mapped views and the only bound view.
     */
    @NonNull
    private final SkinTextView tabNameView;

    // State row flag to determine if pending rebindings exist
    private long mDirtyFlags = -1;

    public ItemCallHistoryTabBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // One slot is enough, since the layout's only bound view is the root, found by its tag.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private ItemCallHistoryTabBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Reserves one observable slot for the tab.
        super(bindingComponent, root, 1);
        this.tabNameView = (me.peltazo.app.view.skin.SkinTextView) bindings[0];
        this.tabNameView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 lies inside masks 0x5 and 0x7, so a full refresh rebinds the name, color and
                // typeface.
                mDirtyFlags = 0x4L;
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
            setTab((me.peltazo.app.bean.tab.CallHistoryTab) variable);
        }
        else {
            variableSet = false;
            }
        return variableSet;
    }

    public void setTab(@Nullable me.peltazo.app.bean.tab.CallHistoryTab Tab) {
        // Registration runs first so the listener moves to the new tab; passing null just
        // unregisters slot 0.
        updateRegistration(0, Tab);
        this.mTab = Tab;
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
                return onChangeTab((me.peltazo.app.bean.tab.CallHistoryTab) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTab(me.peltazo.app.bean.tab.CallHistoryTab Tab, int fieldId) {
        // Id 0 is the whole-object notification and is treated like replacing the tab. Id 21 sets
        // its own bit, so only the values that depend on the selection are rebound.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 21) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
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
        me.peltazo.app.bean.tab.CallHistoryTab tab = mTab;
        boolean tabSelected = false;
        java.lang.String tabName = null;
        java.lang.String tabSelectedBoldTabSelectedNormal = null;
        java.lang.String tabTextColorTabSelected = null;

        if ((dirtyFlags & 0x7L) != 0) {

                // The name is read only for bits 0x1 or 0x4; a property-21 change (0x2 alone)
                // skips it, and the setText below is skipped under the same mask.
                if ((dirtyFlags & 0x5L) != 0 && tab != null) {
                    // read tab.name
                    tabName = tab.getName();
                }
                // Selection is read for any dirty bit; with a null tab it stays false, which gives
                // "normal" and a null color.
                if (tab != null) {
                    // read tab.selected
                    tabSelected = tab.isSelected();
                }
            if((dirtyFlags & 0x7L) != 0) {
                if(tabSelected) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
            // read tab.selected ? "bold" : "normal"
            tabSelectedBoldTabSelectedNormal = (tabSelected) ? ("bold") : ("normal");
            // The color comes from the tab itself, given the selection state.
            if (tab != null) {
                // read tab.textColor(tab.selected)
                tabTextColorTabSelected = tab.getTextColor(tabSelected);
            }
        }
        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(this.tabNameView, tabName);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // Both run for every dirty bit. For example, flags 0x2 on a selected tab apply
            // getTextColor(true) and "bold" while the name stays as it was.
            SkinBackgroundBindings.setTextViewColor(this.tabNameView, tabTextColorTabSelected);
            TextViewAttributeBindings.setTypeface(this.tabNameView, tabSelectedBoldTabSelectedNormal);
        }
    }
}
