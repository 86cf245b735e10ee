/*
 * Exposes the one-month VIP subscription dialog's views as public final fields. The subclass finds
 * them, wraps the stub in a ViewStubProxy and passes them in. The constructor forwards the root to
 * ViewDataBinding and stores each argument in the field of the same name, so the argument order
 * must match the parameter list.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class DialogFragmentVipSubscriptionOneMonthBinding extends ViewDataBinding {
    @NonNull
    public final androidx.databinding.ViewStubProxy viewStub;
    @NonNull
    public final me.peltazo.app.view.skin.SkinGuidePointView guidePointView;
    @NonNull
    public final me.peltazo.app.view.skin.SkinLinearLayout linearLayout;
    @NonNull
    public final android.widget.Space spacer;
    @NonNull
    public final me.peltazo.app.view.skin.SkinTextView titleText;
    @NonNull
    public final androidx.viewpager2.widget.ViewPager2 viewPager;
    @NonNull
    public final me.peltazo.app.view.skin.SkinTextView subtitleText;
    /**
     * Typed as a skin constraint layout; the subclass fills it from the view whose id is
     * subContainerLabel.
     */
    @NonNull
    public final me.peltazo.app.view.skin.SkinConstraintLayout constraintLayout;
    @NonNull
    public final me.peltazo.app.view.skin.SkinTextView footerText;
    protected DialogFragmentVipSubscriptionOneMonthBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.databinding.ViewStubProxy viewStub
        , me.peltazo.app.view.skin.SkinGuidePointView guidePointView
        , me.peltazo.app.view.skin.SkinLinearLayout linearLayout
        , android.widget.Space spacer
        , me.peltazo.app.view.skin.SkinTextView titleText
        , androidx.viewpager2.widget.ViewPager2 viewPager
        , me.peltazo.app.view.skin.SkinTextView subtitleText
        , me.peltazo.app.view.skin.SkinConstraintLayout constraintLayout
        , me.peltazo.app.view.skin.SkinTextView footerText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.viewStub = viewStub;
        this.guidePointView = guidePointView;
        this.linearLayout = linearLayout;
        this.spacer = spacer;
        this.titleText = titleText;
        this.viewPager = viewPager;
        this.subtitleText = subtitleText;
        this.constraintLayout = constraintLayout;
        this.footerText = footerText;
    }
}
