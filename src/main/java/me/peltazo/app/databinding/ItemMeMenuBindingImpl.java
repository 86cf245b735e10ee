/*
 * Binds a menu row to a MeMenu, showing its icon in a skinnable image view and its name in a
 * skinnable text view. The icon is also scaled on X by a value taken from RtlHelper. The menu is
 * not registered for change notifications, so the row refreshes only when setMenu is called again
 * or everything is invalidated. executeBindings reads the name and icon together and sets both
 * views under one mask.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.binding.SkinBackgroundBindings;
import app.util.RtlHelper;

public class ItemMeMenuBindingImpl extends ItemMeMenuBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final me.peltazo.app.view.skin.SkinImageview mboundView1;
    @NonNull
    private final me.peltazo.app.view.skin.SkinTextView mboundView2;

    public ItemMeMenuBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: 0 is the root LinearLayout, 1 the icon, and 2 the name.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemMeMenuBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 reserves no observer slots, which matches setMenu storing the
        // menu without registering it.
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (me.peltazo.app.view.skin.SkinImageview) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (me.peltazo.app.view.skin.SkinTextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 is the invalidate bit; it falls in both mask 0x3 and mask 0x2, so it
                // refreshes the text, the icon and the scale.
                mDirtyFlags = 0x2L;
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
            setMenu((me.peltazo.app.bean.me.MeMenu) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the menu and marks bit 0x1 only; changes made inside the menu object are not watched.
     */
    public void setMenu(@Nullable me.peltazo.app.bean.me.MeMenu Menu) {
        this.mMenu = Menu;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields there is nothing to react to, so every notification is ignored.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        me.peltazo.app.bean.me.MeMenu menu = mMenu;

        float layoutDirectionMboundView1ScaleX = 0.0f;
        java.lang.String menuName = null;
        java.lang.String menuIcon = null;

        if ((dirtyFlags & 0x3L) != 0) {
                // A null menu leaves both the name and the icon null, and both are still passed to
                // the views.
                if (menu != null) {
                    // read menu.name
                    menuName = menu.getName();
                    // read menu.icon
                    menuIcon = menu.getIcon();
                }
        }
        if ((dirtyFlags & 0x2L) != 0) {
            // The scale is reapplied only on a full invalidate, not when a new menu is set.
            layoutDirectionMboundView1ScaleX = RtlHelper.INSTANCE.getLayoutDirection();

            // setScaleX exists on View from API level 11, hence the SDK check.
            if (getBuildSdkInt() >= 11) {

                    this.mboundView1.setScaleX(layoutDirectionMboundView1ScaleX);
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            SkinBackgroundBindings.setImageViewSrc(this.mboundView1, menuIcon);
            TextViewBindingAdapter.setText(this.mboundView2, menuName);
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): menu
        flag 1 (0x2L): layout.direction
    flag mapping end*/
}
