/*
 * Binds a single text view to a RankTab. setTab registers the tab as an observable in slot 0,
 * marks bit 0x1 and requests a rebind. executeBindings then writes the tab's name and a text color
 * chosen from its selected state. Property changes on the tab come back through onFieldChange,
 * where field 21 recolors the text without rewriting the name.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.binding.SkinBackgroundBindings;

public class ItemRankTabBindingImpl extends ItemRankTabBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No views are located by id, because the root is the only bound view.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final me.peltazo.app.view.skin.SkinTextView mboundView0;

    public ItemRankTabBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // A 1-slot array is enough, since the root SkinTextView is the whole layout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private ItemRankTabBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            );
        this.mboundView0 = (me.peltazo.app.view.skin.SkinTextView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is in both masks (0x7 and 0x5), so one pass refreshes both the name and the
                // color.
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
        // Only id 16 is accepted; any other id returns false.
        if (16 == variableId) {
            setTab((me.peltazo.app.bean.tab.RankTab) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setTab(@Nullable me.peltazo.app.bean.tab.RankTab Tab) {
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
                return onChangeTab((me.peltazo.app.bean.tab.RankTab) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTab(me.peltazo.app.bean.tab.RankTab Tab, int fieldId) {
        // Field id 0 is a change to the whole tab, so both the name and the color are refreshed.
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
            // Snapshot-and-clear under the lock, so bits set while binding runs trigger another
            // pass.
            mDirtyFlags = 0;
        }
        java.lang.String tabTextColor = null;
        boolean tabSelected = false;
        me.peltazo.app.bean.tab.RankTab Tab = mTab;
        java.lang.String tabName = null;

        if ((dirtyFlags & 0x7L) != 0) {

                // The color comes from handing the tab its own isSelected value. A null tab leaves
                // both color and name null, and null is what reaches the view.
                if (Tab != null) {
                    // read Tab.isSelected()
                    tabSelected = Tab.isSelected();
                    // read Tab.getTextColor(Tab.isSelected())
                    tabTextColor = Tab.getTextColor(tabSelected);
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {

                if (Tab != null) {
                    // read Tab.name
                    tabName = Tab.getName();
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView0, tabName);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            SkinBackgroundBindings.setTextViewColor(this.mboundView0, tabTextColor);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): tab
        flag 1 (0x2L): tab field 21
        flag 2 (0x4L): invalidateAll()
    flag mapping end*/
}
