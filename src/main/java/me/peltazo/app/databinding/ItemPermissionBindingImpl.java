/*
 * Fills a permission row from a Permission. It sets two texts, an icon by drawable name, a granted
 * or denied status image, fixed line heights and a horizontal scale for the status view taken from
 * RtlHelper. setPermission, or setVariable with id 16, sets bit 0x1, and invalidateAll sets 0x2.
 * executeBindings refreshes the permission-dependent views on either bit. It reads the layout
 * direction and applies line heights and scaleX only on 0x2, so those are set on the first pass
 * and after invalidateAll, not on each setPermission.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.util.RtlHelper;

import me.peltazo.app.bean.permission.Permission;

import app.binding.SkinBackgroundBindings;
import app.binding.TextViewAttributeBindings;

public class ItemPermissionBindingImpl extends ItemPermissionBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public ItemPermissionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: 0 root, 1 icon, 2 subtitle, 3 title, 4 status, as the casts below show.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemPermissionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (me.peltazo.app.view.skin.SkinTextView) bindings[3]
            , (me.peltazo.app.view.skin.SkinImageview) bindings[1]
            , (me.peltazo.app.view.skin.SkinImageview) bindings[4]
            , (me.peltazo.app.view.skin.SkinTextView) bindings[2]
        );
        this.titleView.setTag(null);
        this.iconView.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.statusView.setTag(null);
        this.subtitleView.setTag(null);
        setRootTag(root);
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
        // Any id other than 16 returns false and leaves mPermission untouched.
        if (16 == variableId) {
            setPermission((Permission) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setPermission(@Nullable Permission Permission) {
        // The Permission is not registered as an observable, so its later field changes need
        // another setPermission to appear.
        this.mPermission = Permission;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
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
        boolean permissionGranted = false;
        java.lang.String permissionTitle = null;
        java.lang.String permissionDesc = null;
        java.lang.String permissionIcon = null;
        java.lang.String permissionGrantedGrantedIcon = null;
        float rtlUtilInstanceLayoutDirection = 0;
        me.peltazo.app.bean.permission.Permission permission = mPermission;

        // Example: granted true picks "ic_permission_granted"; granted false, or a null
        // permission, picks "ic_permission_deny".
        if ((dirtyFlags & 0x3L) != 0) {

            // With a null permission the texts and icon name stay null and granted stays false.
            if (permission != null) {
                // read permission.granted
                permissionGranted = permission.getGranted();
                // read permission.title
                permissionTitle = permission.getTitle();
                // read permission.desc
                permissionDesc = permission.getDesc();
                // read permission.icon
                permissionIcon = permission.getIcon();
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(permissionGranted) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


            // read permission.granted ? @drawable/ic_permission_granted : @drawable/ic_permission_deny
            permissionGrantedGrantedIcon = ((permissionGranted) ? ("ic_permission_granted") : ("ic_permission_deny"));
        }
        // The layout direction is read only on the invalidate bit, so a new Permission does not
        // reread it.
        if ((dirtyFlags & 0x2L) != 0) {

                // read RtlHelper.INSTANCE.getLayoutDirection()
                rtlUtilInstanceLayoutDirection = RtlHelper.INSTANCE.getLayoutDirection();
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, permissionDesc);
            SkinBackgroundBindings.setImageViewSrc(this.iconView, permissionIcon);
            SkinBackgroundBindings.setImageViewSrc(this.statusView, permissionGrantedGrantedIcon);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleView, permissionTitle);
        }
        if ((dirtyFlags & 0x2L) != 0) {

            // Both texts get a line height of 18, in whatever unit
            // TextViewAttributeBindings.setLineHeight applies.
            TextViewAttributeBindings.setLineHeight(this.titleView, 18);
            TextViewAttributeBindings.setLineHeight(this.subtitleView, 18);
            // View.setScaleX exists only from API 11, so older builds skip it.
            if (getBuildSdkInt() >= 11) {
                // The float returned by getLayoutDirection is used directly as the status view's
                // horizontal scale.
                this.statusView.setScaleX(rtlUtilInstanceLayoutDirection);
            }
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): permission
        flag 1 (0x2L): null
        flag 2 (0x4L): permission.granted ? @drawable/ic_permission_granted : @drawable/ic_permission_deny
        flag 3 (0x8L): permission.granted ? @drawable/ic_permission_granted : @drawable/ic_permission_deny
    flag mapping end*/
}
