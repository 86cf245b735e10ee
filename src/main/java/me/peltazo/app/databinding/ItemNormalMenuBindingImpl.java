/*
 * Shows a NormalMenu's menu name in one SkinTextView. setMenu, or setVariable with id 16, stores
 * the menu, sets dirty bit 0x1 and requests a rebind. executeBindings then reads getMenuName() and
 * sets the text. The menu is not registered as an observable, and the local field count is 0.
 * Later changes inside the same NormalMenu therefore show only after setMenu or invalidateAll runs
 * again.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import me.peltazo.app.bean.dialog.NormalMenu;

public class ItemNormalMenuBindingImpl extends ItemNormalMenuBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    @NonNull
    private final me.peltazo.app.view.skin.SkinTextView nameView;

    public ItemNormalMenuBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private ItemNormalMenuBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
        );
        this.nameView = (me.peltazo.app.view.skin.SkinTextView) bindings[0];
        this.nameView.setTag(null);
        setRootTag(root);
        // Forces the first pass, so the text is set to null before any menu arrives.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Any id other than 16 returns false and leaves mMenu unchanged.
        if (16 == variableId) {
            setMenu((NormalMenu) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setMenu(@Nullable NormalMenu Menu) {
        this.mMenu = Menu;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields exist, so every callback returns false and never triggers a rebind.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String menuMenuName = null;
        me.peltazo.app.bean.dialog.NormalMenu menu = mMenu;

        // Either bit passes: 0x1 after setMenu or 0x2 after invalidateAll, and both reread the
        // name.
        if ((dirtyFlags & 0x3L) != 0) {

            // With a null menu the name stays null, and that null goes to setText.
            if (menu != null) {
                // read menu.menuName
                menuMenuName = menu.getMenuName();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameView, menuMenuName);
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): menu
        flag 1 (0x2L): null
    flag mapping end*/
}
