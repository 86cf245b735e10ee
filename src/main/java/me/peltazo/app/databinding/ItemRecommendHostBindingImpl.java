/*
 * Binds a recommended-host row from a BaseUserInfo. setUserInfo registers the user as an
 * observable in slot 0, marks bit 0x1 and requests a rebind. executeBindings then writes the
 * username, country name and country flag. Among the user's change notices, only field id 0 marks
 * the row dirty. The avatar view is located and exposed, but nothing here fills it.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.binding.FrescoBindings;

import me.peltazo.app.R;

public class ItemRecommendHostBindingImpl extends ItemRecommendHostBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // avatar_view is found by id at index 4 and becomes avatarIv.
        sViewsWithIds.put(R.id.avatar_view, 4);
    }
    // views
    @NonNull
    private final me.peltazo.app.view.skin.SkinConstraintLayout mboundView0;
    @NonNull
    private final me.peltazo.app.view.skin.SkinTextView usernameText;
    @NonNull
    private final me.peltazo.app.view.skin.SkinTextView countryNameText;

    public ItemRecommendHostBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills 5 slots: 0 is the root, 1 the username, 2 the flag, 3 the country name
        // and 4 the avatar.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemRecommendHostBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[4]
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[2]
            );
        this.flagView.setTag(null);
        this.mboundView0 = (me.peltazo.app.view.skin.SkinConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.usernameText = (me.peltazo.app.view.skin.SkinTextView) bindings[1];
        this.usernameText.setTag(null);
        this.countryNameText = (me.peltazo.app.view.skin.SkinTextView) bindings[3];
        this.countryNameText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is in mask 0x3, so construction leads to a full first pass.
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
        // Id 16 sets the user info; other ids return false.
        if (16 == variableId) {
            setUserInfo((me.peltazo.app.bean.user.BaseUserInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setUserInfo(@Nullable me.peltazo.app.bean.user.BaseUserInfo UserInfo) {
        // The listener in slot 0 lets the user object report changes through onFieldChange with
        // localFieldId 0.
        updateRegistration(0, UserInfo);
        this.mUserInfo = UserInfo;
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
                return onChangeUserInfo((me.peltazo.app.bean.user.BaseUserInfo) object, fieldId);
        }
        return false;
    }
    private boolean onChangeUserInfo(me.peltazo.app.bean.user.BaseUserInfo UserInfo, int fieldId) {
        // Any other property id returns false and leaves the row as it is.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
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
            // Snapshot-and-clear under the lock, so changes made while binding runs schedule
            // another pass.
            mDirtyFlags = 0;
        }
        java.lang.String userInfoUsername = null;
        java.lang.String userInfoCountryFlag = null;
        me.peltazo.app.bean.user.BaseUserInfo userInfo = mUserInfo;
        java.lang.String userInfoCountryName = null;

        if ((dirtyFlags & 0x3L) != 0) {

                // With a null user all three strings stay null and are passed on as null.
                if (userInfo != null) {
                    // read userInfo.username
                    userInfoUsername = userInfo.getUsername();
                    // read userInfo.countryName
                    userInfoCountryName = userInfo.getCountryName();
                    // read userInfo.countryFlag
                    userInfoCountryFlag = userInfo.getCountryFlag();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // All three views share mask 0x3, so they are refreshed together.
            FrescoBindings.loadFlag(this.flagView, userInfoCountryFlag, 0.0f, 0.0f, 12.0f, 9.0f);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.usernameText, userInfoUsername);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.countryNameText, userInfoCountryName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): userInfo
        flag 1 (0x2L): invalidateAll()
    flag mapping end*/
}
