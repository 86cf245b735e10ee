/*
 * Draws one ContactsTab as a single text view. The tab's name becomes the text, and its selected
 * flag picks a 24 size with "color_primary" or an 18 size with "color_common_tip". Setting the
 * tab, or a change the tab reports, sets bits in mDirtyFlags and requests a rebind.
 * executeBindings later takes and clears those bits under the lock and updates only the view
 * properties that depend on them. Bit 0x1 means the tab was replaced or all its properties
 * changed, 0x2 means property id 21 changed, and 0x4 means full invalidation.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import me.peltazo.app.bean.tab.ContactsTab;

import app.binding.SkinBackgroundBindings;
import app.binding.TextViewAttributeBindings;

public class ItemContactsTabBindingImpl extends ItemContactsTabBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    /**
     * This stays all ones until the constructor's invalidateAll narrows it to 0x4. Every read and
     * write of it in this class happens inside synchronized(this).
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final me.peltazo.app.view.skin.SkinTextView nameView;

    public ItemContactsTabBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private ItemContactsTabBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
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
        // Variable id 16 is the only id accepted. Any other id returns false, telling the caller
        // the value was not taken.
        if (16 == variableId) {
            setContactsTab((ContactsTab) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setContactsTab(@Nullable ContactsTab tab) {
        // This registers the new tab as observed field 0, so its later property changes reach
        // onFieldChange with localFieldId 0.
        updateRegistration(0, tab);
        this.tab = tab;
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
                return onChangeTab((ContactsTab) object, fieldId);
        }
        return false;
    }

    /**
     * Field id 0 means every property changed and is handled like a new tab (0x1). Id 21 sets 0x2,
     * which re-evaluates only the selection-based size and color, not the name. Any other id
     * returns false and causes no rebind.
     */
    private boolean onChangeTab(ContactsTab Tab, int fieldId) {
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
            // The flags are copied and cleared in one locked step. A change flagged while the
            // views are being updated therefore stays set for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int tabTextSize = 0;
        java.lang.String tabName = null;
        me.peltazo.app.bean.tab.ContactsTab Tab = tab;
        boolean tabSelected = false;
        java.lang.String tabTextColor = null;

        if ((dirtyFlags & 0x7L) != 0) {


            // A null tab counts as not selected, so it gets text size 18 and "color_common_tip".
            if (Tab != null) {
                // read Tab.selected
                tabSelected = Tab.isSelected();
            }
            if ((dirtyFlags & 0x7L) != 0) {
                if (tabSelected) {
                    // These higher bits only record, in the local copy, which branch of the
                    // selection choice was taken.
                    dirtyFlags |= 0x10L;
                    dirtyFlags |= 0x40L;
                } else {
                    dirtyFlags |= 0x8L;
                    dirtyFlags |= 0x20L;
                }
            }

            // read tabSelected ? 24 : 18
            tabTextSize = ((tabSelected) ? (24) : (18));
            // read tabSelected ? "color_primary" : "color_common_tip"
            tabTextColor = ((tabSelected) ? ("color_primary") : ("color_common_tip"));
        }
        // The name depends on bits 0x1 and 0x4 only. For example, with just 0x2 set, 0x2 & 0x5 is
        // 0, so the text is kept and only the size and color are redone.
        if ((dirtyFlags & 0x5L) != 0) {


            if (Tab != null) {
                // read Tab.name
                tabName = Tab.getName();
            }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            TextViewBindingAdapter.setText(this.nameView, tabName);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            SkinBackgroundBindings.setTextViewColor(this.nameView, tabTextColor);
            TextViewAttributeBindings.setTextSize(this.nameView, tabTextSize);
        }
    }

}
