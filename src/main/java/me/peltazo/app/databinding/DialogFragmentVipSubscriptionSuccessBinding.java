/*
 * Holds final references to the subscription success dialog's views. The constructor sets them
 * once, in parameter order, after ViewDataBinding receives the root and the local field count, and
 * the concrete subclass supplies the views from its mapped array.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class DialogFragmentVipSubscriptionSuccessBinding extends ViewDataBinding {
    @NonNull
    public final androidx.databinding.ViewStubProxy viewStub;
    @NonNull
    public final me.peltazo.app.view.skin.SkinTextView titleText;
    @NonNull
    public final me.peltazo.app.view.skin.SkinGuidePointView guidePointView;
    @NonNull
    public final me.peltazo.app.view.skin.SkinLinearLayout linearLayout;
    @NonNull
    public final android.widget.Space spacer;
    @NonNull
    public final androidx.viewpager2.widget.ViewPager2 viewPager;
    @NonNull
    public final me.peltazo.app.view.skin.SkinTextView subtitleText;
    /**
     * The first three parameters go straight to ViewDataBinding, and the rest are stored in the
     * same-named fields.
     */
    protected DialogFragmentVipSubscriptionSuccessBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.databinding.ViewStubProxy viewStub
        , me.peltazo.app.view.skin.SkinTextView titleText
        , me.peltazo.app.view.skin.SkinGuidePointView guidePointView
        , me.peltazo.app.view.skin.SkinLinearLayout linearLayout
        , android.widget.Space spacer
        , androidx.viewpager2.widget.ViewPager2 viewPager
        , me.peltazo.app.view.skin.SkinTextView subtitleText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.viewStub = viewStub;
        this.titleText = titleText;
        this.guidePointView = guidePointView;
        this.linearLayout = linearLayout;
        this.spacer = spacer;
        this.viewPager = viewPager;
        this.subtitleText = subtitleText;
    }
}
