/*
 * Binds one choice row to a MultipleChoiceMenu, showing its name in a skinnable text view and its
 * selection as the checked state of a RadioButton. The menu is observed in slot 0, so a
 * whole-object or selection notification marks bits in mDirtyFlags and requests a rebind.
 * executeBindings then reads only what the set bits require. A selection change therefore updates
 * the radio button without touching the name.
 */
package me.peltazo.app.databinding;

import android.view.View;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class ItemMultipleChoiceBindingImpl extends ItemMultipleChoiceBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    private final ConstraintLayout mboundView0;
    @NonNull
    private final me.peltazo.app.view.skin.SkinTextView mboundView1;
    @NonNull
    private final RadioButton mboundView2;

    public ItemMultipleChoiceBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: 0 is the root layout, 1 the name text, and 2 the radio button.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemMultipleChoiceBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (me.peltazo.app.view.skin.SkinTextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (RadioButton) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 is the invalidate bit; it is in both masks, 0x7 and 0x5, so the first
                // pass sets both the text and the checked state.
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
            setMenu((me.peltazo.app.bean.dialog.MultipleChoiceMenu) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setMenu(@Nullable me.peltazo.app.bean.dialog.MultipleChoiceMenu Menu) {
        // Registering in slot 0 lets the menu's selection notifications reach onChangeMenu.
        updateRegistration(0, Menu);
        this.mMenu = Menu;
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
                return onChangeMenu((me.peltazo.app.bean.dialog.MultipleChoiceMenu) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMenu(me.peltazo.app.bean.dialog.MultipleChoiceMenu Menu, int fieldId) {
        // 0: whole object, 21: selected
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 21) {
            synchronized(this) {
                    // Bit 0x2 is only in mask 0x7, so a selection change re-reads isSelected and
                    // sets the radio button but skips the name.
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
        me.peltazo.app.bean.dialog.MultipleChoiceMenu menu = mMenu;

        boolean menuIsSelected = false;
        java.lang.String menuMenuName = null;

        // For example, after only a selection change dirtyFlags is 0x2: 0x2 & 0x7 is non-zero, so
        // isSelected is read, and 0x2 & 0x5 is zero, so getMenuName is not called.
        if ((dirtyFlags & 0x7L) != 0) {
                // A null menu leaves the radio button unchecked and the name null.
                if (menu != null) {
                    // read menu.isSelected
                    menuIsSelected = menu.isSelected();
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {
                if (menu != null) {
                    // read menu.menuName
                    menuMenuName = menu.getMenuName();
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView1, menuMenuName);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // The checked state follows the bean; nothing here writes a tap on the button back to
            // the menu.
            CompoundButtonBindingAdapter.setChecked(this.mboundView2, menuIsSelected);
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): menu
        flag 1 (0x2L): menu.isSelected
        flag 2 (0x4L): null
    flag mapping end*/
}
