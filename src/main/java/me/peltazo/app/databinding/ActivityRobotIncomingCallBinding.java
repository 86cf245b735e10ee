/*
 * Abstract binding that exposes ten views of its layout as final public fields. Two of them are
 * ViewStubProxy wrappers rather than views, because a stub's content does not exist until it is
 * inflated. The concrete subclass builds every argument and calls this constructor once.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityRobotIncomingCallBinding extends ViewDataBinding {
    /**
     * Wraps a ViewStub. Reach the inflated content through getBinding or getRoot only after the
     * stub has been inflated; before that, getViewStub gives the stub itself.
     */
    @NonNull
    public final androidx.databinding.ViewStubProxy incomingStub;
    @NonNull
    public final com.opensource.svgaplayer.SVGAImageView animationView;
    @NonNull
    public final me.peltazo.app.view.skin.SkinTextView titleText;
    @NonNull
    public final com.facebook.drawee.view.SimpleDraweeView avatarView;
    @NonNull
    public final com.facebook.drawee.view.SimpleDraweeView backgroundView;
    @NonNull
    public final androidx.databinding.ViewStubProxy actionStub;
    @NonNull
    public final com.opensource.svgaplayer.SVGAImageView ringAnimation;
    @NonNull
    public final me.peltazo.app.view.skin.SkinTextView nameText;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    public final me.peltazo.app.view.skin.SkinTextView hintText;

    protected ActivityRobotIncomingCallBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.databinding.ViewStubProxy incomingStub
        , com.opensource.svgaplayer.SVGAImageView animationView
        , me.peltazo.app.view.skin.SkinTextView titleText
        , com.facebook.drawee.view.SimpleDraweeView avatarView
        , com.facebook.drawee.view.SimpleDraweeView backgroundView
        , androidx.databinding.ViewStubProxy actionStub
        , com.opensource.svgaplayer.SVGAImageView ringAnimation
        , me.peltazo.app.view.skin.SkinTextView nameText
        , androidx.constraintlayout.widget.ConstraintLayout rootLayout
        , me.peltazo.app.view.skin.SkinTextView hintText
    ) {
        // Receives 0 from the subclass, so no observed fields are tracked.
        super(_bindingComponent, _root, _localFieldCount);
        // Each argument lands in the field of the same name, in parameter order, and callers must
        // keep that order when passing views.
        this.incomingStub = incomingStub;
        this.animationView = animationView;
        this.titleText = titleText;
        this.avatarView = avatarView;
        this.backgroundView = backgroundView;
        this.actionStub = actionStub;
        this.ringAnimation = ringAnimation;
        this.nameText = nameText;
        this.rootLayout = rootLayout;
        this.hintText = hintText;
    }

}
