/*
 * Holds the outgoing call screen's views as public final fields. The root ConstraintLayout is
 * exposed as rootLayout. It sits alongside two image views for the cover and avatar, three text
 * views, an SVGA animation view and a ViewStubProxy whose layout is inflated later. The
 * implementation sets each field once, in the constructor.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of activity_outgoing_call.xml.
 */
public abstract class ActivityOutgoingCallBinding extends ViewDataBinding {
    /**
     * This is the layout's root view, taken from slot 0.
     */
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    public final com.facebook.drawee.view.SimpleDraweeView coverIv;
    @NonNull
    public final com.facebook.drawee.view.SimpleDraweeView avatarIv;
    @NonNull
    public final me.peltazo.app.view.skin.SkinTextView actionText;
    @NonNull
    public final me.peltazo.app.view.skin.SkinTextView titleText;
    @NonNull
    public final me.peltazo.app.view.skin.SkinTextView statusText;
    /**
     * Plays SVGA animations from the svgaplayer library.
     */
    @NonNull
    public final com.opensource.svgaplayer.SVGAImageView animationView;
    /**
     * Wraps a ViewStub; until it is inflated, its binding is null.
     */
    @NonNull
    public final androidx.databinding.ViewStubProxy viewStub;

    /**
     * The parameters follow the slot order 0 to 7 used by the implementation.
     */
    protected ActivityOutgoingCallBinding(Object _bindingComponent, View _root, int _localFieldCount,
        androidx.constraintlayout.widget.ConstraintLayout rootLayout,
        com.facebook.drawee.view.SimpleDraweeView coverIv,
        com.facebook.drawee.view.SimpleDraweeView avatarIv,
        me.peltazo.app.view.skin.SkinTextView actionText,
        me.peltazo.app.view.skin.SkinTextView titleText,
        me.peltazo.app.view.skin.SkinTextView statusText,
        com.opensource.svgaplayer.SVGAImageView animationView,
        androidx.databinding.ViewStubProxy viewStub) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.coverIv = coverIv;
        this.avatarIv = avatarIv;
        this.actionText = actionText;
        this.titleText = titleText;
        this.statusText = statusText;
        this.animationView = animationView;
        this.viewStub = viewStub;
    }
}
