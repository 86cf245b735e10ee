/*
 * Holds the picture screen's image view, loading view and a proxy for a ViewStub that inflates its
 * layout only on demand.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of activity_normal_picture.xml.
 */
public abstract class ActivityNormalPictureBinding extends ViewDataBinding {
    @NonNull
    public final com.facebook.drawee.view.SimpleDraweeView pictureIv;
    @NonNull
    public final me.peltazo.app.view.pagestate.TLoadingView loadingView;
    /**
     * Until the stub is inflated, the proxy's binding is null and its real view does not yet
     * exist.
     */
    @NonNull
    public final androidx.databinding.ViewStubProxy viewStub;

    protected ActivityNormalPictureBinding(Object _bindingComponent, View _root, int _localFieldCount,
        com.facebook.drawee.view.SimpleDraweeView pictureIv,
        me.peltazo.app.view.pagestate.TLoadingView loadingView,
        androidx.databinding.ViewStubProxy viewStub) {
        super(_bindingComponent, _root, _localFieldCount);
        this.pictureIv = pictureIv;
        this.loadingView = loadingView;
        this.viewStub = viewStub;
    }
}
