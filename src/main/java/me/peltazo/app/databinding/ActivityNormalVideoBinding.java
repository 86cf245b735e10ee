/*
 * Holds the video screen's views as public final fields. The root FrameLayout is exposed directly
 * as rootLayout, next to a cover image, a loading view, an image view and a proxy for a ViewStub
 * that inflates later.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of activity_normal_video.xml.
 */
public abstract class ActivityNormalVideoBinding extends ViewDataBinding {
    /**
     * This is the layout's root view itself, not a child of it.
     */
    @NonNull
    public final android.widget.FrameLayout rootLayout;
    @NonNull
    public final com.facebook.drawee.view.SimpleDraweeView coverIv;
    @NonNull
    public final me.peltazo.app.view.pagestate.TLoadingView loadingView;
    @NonNull
    public final me.peltazo.app.view.skin.SkinImageview imageView;
    /**
     * Wraps the ViewStub; its binding stays null until the stub is inflated.
     */
    @NonNull
    public final androidx.databinding.ViewStubProxy viewStub;

    protected ActivityNormalVideoBinding(Object _bindingComponent, View _root, int _localFieldCount,
        android.widget.FrameLayout rootLayout,
        com.facebook.drawee.view.SimpleDraweeView coverIv,
        me.peltazo.app.view.pagestate.TLoadingView loadingView,
        me.peltazo.app.view.skin.SkinImageview imageView,
        androidx.databinding.ViewStubProxy viewStub) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.coverIv = coverIv;
        this.loadingView = loadingView;
        this.imageView = imageView;
        this.viewStub = viewStub;
    }
}
