/*
 * Declares the profile header's public views and the UserDetail they show. The views are three
 * ViewStubProxy wrappers, for the badge, extra and status stubs, plus the avatar SkinView.
 * mUserDetail is marked @Bindable, and subclasses implement setUserDetail to store it and schedule
 * a rebind.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import me.peltazo.app.bean.user.UserDetail;

public abstract class FragmentUserProfileHeaderBinding extends ViewDataBinding {

    @NonNull
    public final androidx.databinding.ViewStubProxy badgeViewStub;
    @NonNull
    public final me.peltazo.app.view.skin.SkinView avatarView;
    @NonNull
    public final androidx.databinding.ViewStubProxy extraViewStub;
    @NonNull
    public final androidx.databinding.ViewStubProxy statusViewStub;
    /**
     * Set through setUserDetail, which in the subclass also registers the object and marks the
     * binding dirty. A direct assignment would not start a pass.
     */
    @Bindable
    protected UserDetail mUserDetail;

    protected FragmentUserProfileHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.databinding.ViewStubProxy badgeViewStub
        , androidx.databinding.ViewStubProxy extraViewStub
        , me.peltazo.app.view.skin.SkinView avatarView
        , androidx.databinding.ViewStubProxy statusViewStub
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.badgeViewStub = badgeViewStub;
        this.extraViewStub = extraViewStub;
        this.avatarView = avatarView;
        this.statusViewStub = statusViewStub;
    }
    public abstract void setUserDetail(@Nullable UserDetail userDetail);
}
