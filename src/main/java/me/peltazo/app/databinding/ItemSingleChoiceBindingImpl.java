/*
 * Binds one single-choice menu entry to a row holding a name label and a radio button. setMenu or
 * setVariable stores and observes a menu object. Its change callbacks and explicit invalidation
 * set bits in mDirtyFlags and schedule a rebind. executeBindings later reads and clears those bits
 * under the object's lock and pushes only the affected values into the views.
 */
package me.peltazo.app.databinding;

import android.view.View;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import me.peltazo.app.view.skin.SkinTextView;

public class ItemSingleChoiceBindingImpl extends ItemSingleChoiceBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final SkinTextView menuNameText;
    @NonNull
    private final RadioButton mboundView2;

    public ItemSingleChoiceBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 3 sizes the array of views found in the row: the root at index 0, the label at
        // 1 and the radio button at 2. No view is looked up by id, since sViewsWithIds is null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemSingleChoiceBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves a single observed-object slot, the one setMenu registers as slot 0.
        super(bindingComponent, root, 1
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.menuNameText = (SkinTextView) bindings[1];
        this.menuNameText.setTag(null);
        this.mboundView2 = (RadioButton) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // Starting fully dirty makes the first pass fill both views even before any menu is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 0x4 is the full-refresh flag. It replaces rather than adds to pending bits
            // because every view is rewritten anyway.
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
        // Only variable id 16 is accepted. For any other id nothing is stored, and false tells the
        // caller this layout has no such variable.
        if (16 == variableId) {
            setMenu((me.peltazo.app.bean.dialog.SingleChoiceMenu) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setMenu(@Nullable me.peltazo.app.bean.dialog.SingleChoiceMenu Menu) {
        // Registering the menu in slot 0 makes its property-change callbacks arrive in
        // onFieldChange with local field id 0.
        updateRegistration(0, Menu);
        this.menu = Menu;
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
                return onMenuChanged((me.peltazo.app.bean.dialog.SingleChoiceMenu) object, fieldId);
        }
        return false;
    }
    private boolean onMenuChanged(me.peltazo.app.bean.dialog.SingleChoiceMenu Menu, int fieldId) {
        // Field id 0 means every property changed, so it refreshes both views like a new menu. Id
        // 21 marks only the selection and refreshes just the radio button.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        if (fieldId == 21) {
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
            // Flags are copied and cleared in one locked step, so a change arriving during this
            // pass sets fresh bits for the next pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String androidxDatabindingViewDataBindingSafeUnboxMenuGetMenuName = null;
        boolean menuSelected = false;
        me.peltazo.app.bean.dialog.SingleChoiceMenu menu = this.menu;

        // Example: a selection-only change leaves dirtyFlags at 0x2. Since 0x2 & 0x7 is nonzero
        // the radio button is updated, but 0x2 & 0x5 is zero so the name text is left alone. With
        // a null menu the text is set to null and the button unchecked.
        if ((dirtyFlags & 0x7L) != 0) {

                if (menu != null) {
                    // read menu.selected
                    menuSelected = menu.isSelected();
                }
                if ((dirtyFlags & 0x5L) != 0 && menu != null) {
                    // read menu.getMenuName()
                    androidxDatabindingViewDataBindingSafeUnboxMenuGetMenuName = menu.getMenuName();
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(this.menuNameText, androidxDatabindingViewDataBindingSafeUnboxMenuGetMenuName);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.mboundView2, menuSelected);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): menu
        flag 1 (0x2L): menu.selected
        flag 2 (0x4L): null
    flag mapping end*/
}
