/*
 * Draws one Follow entry. Its avatar string goes to FrescoBindings.loadAvatar, its username
 * becomes the name text, and the two side icons get a horizontal scale taken from the RtlHelper
 * layout direction. Bit 0x1 means the follow changed or all its properties changed, and 0x2 means
 * full invalidation. executeBindings clears them under the lock and redraws what they cover. The
 * direction value is read only on full invalidation, so binding a new follow leaves the icon scale
 * as it was.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.util.RtlHelper;

import me.peltazo.app.bean.contacts.Follow;

import app.binding.FrescoBindings;

public class ItemFollowBindingImpl extends ItemFollowBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    /**
     * This is all ones until the constructor's invalidateAll sets it to 0x2.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public ItemFollowBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // There are five tagged views. Index 0 is the root ConstraintLayout, then avatar 1, name
        // 2, left icon 3 and right icon 4, matching the casts below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ItemFollowBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (me.peltazo.app.view.skin.SkinSimpleDraweeView) bindings[1]
                , (me.peltazo.app.view.skin.SkinImageview) bindings[3]
                , (me.peltazo.app.view.skin.SkinTextView) bindings[2]
                , (me.peltazo.app.view.skin.SkinImageview) bindings[4]
        );
        this.avatarView.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.leftIcon.setTag(null);
        this.nameView.setTag(null);
        this.rightIcon.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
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
        if (16 == variableId) {
            setFollow((Follow) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setFollow(@Nullable Follow follow) {
        // This observes the follow as local field 0 so its change callbacks reach onChangeFollow.
        updateRegistration(0, follow);
        this.follow = follow;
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
                return onChangeFollow((Follow) object, fieldId);
        }
        return false;
    }

    /**
     * Only id 0 (all properties) is handled and sets 0x1. A single changed property returns false
     * and triggers no rebind.
     */
    private boolean onChangeFollow(Follow Follow, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String followAvatar = null;
        float iconScaleX = 0;
        me.peltazo.app.bean.contacts.Follow Follow = follow;
        java.lang.String followName = null;

        // Either bit reloads the avatar and username. With a null follow, both stay null and are
        // still pushed to the views.
        if ((dirtyFlags & 0x3L) != 0) {


            if (Follow != null) {
                // read Follow.avatar
                followAvatar = Follow.getAvatar();
                // read Follow.username
                followName = Follow.getUsername();
            }
        }
        // This is read only under bit 0x2, so it stays at its last applied value until
        // invalidateAll runs again.
        if ((dirtyFlags & 0x2L) != 0) {

            // read RtlHelper.INSTANCE.getLayoutDirection()
            iconScaleX = RtlHelper.INSTANCE.getLayoutDirection();
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Only the avatar string varies here. Every other argument is a fixed constant.
            FrescoBindings.loadAvatar(this.avatarView, followAvatar, 0.0F, 0.0F, 0.0F, 0.0F, true, 0, 0.0F, null, null, 0);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameView, followName);
        }
        if ((dirtyFlags & 0x2L) != 0) {

            // View.setScaleX exists only from API level 11, so on older builds the icons keep
            // their scale.
            if (getBuildSdkInt() >= 11) {
                this.leftIcon.setScaleX(iconScaleX);
                this.rightIcon.setScaleX(iconScaleX);
            }
        }
    }

}
