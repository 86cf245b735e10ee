/*
 * Base type for a picture item. It exposes the loading indicator, the Fresco SimpleDraweeView for
 * the image and the reload ViewStub. The stub is wrapped in a ViewStubProxy so callers can reach
 * it before and after it inflates.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import com.facebook.drawee.view.SimpleDraweeView;

import me.peltazo.app.view.pagestate.TLoadingView;

public abstract class ItemNormalPictureBinding extends ViewDataBinding {
    @NonNull
    public final TLoadingView loadingView;
    @NonNull
    public final SimpleDraweeView pictureIv;
    /**
     * Through the proxy, callers can check isInflated and reach the inflated root or its binding
     * once the stub has been replaced.
     */
    @NonNull
    public final ViewStubProxy reloadViewstub;

    protected ItemNormalPictureBinding(Object _bindingComponent, View _root, int _localFieldCount, TLoadingView loadingView, SimpleDraweeView pictureIv, ViewStubProxy reloadViewstub) {
        super(_bindingComponent, _root, _localFieldCount);
        this.loadingView = loadingView;
        this.pictureIv = pictureIv;
        this.reloadViewstub = reloadViewstub;
    }
}
