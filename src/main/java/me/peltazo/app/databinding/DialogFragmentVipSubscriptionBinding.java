/*
 * Holds typed references to the VIP subscription dialog's views so callers reach them without id
 * lookups. A concrete subclass finds the views, wraps the stub in a ViewStubProxy and passes
 * everything to the constructor. The constructor forwards the root and local field count to
 * ViewDataBinding and stores each reference in a final field.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;

public abstract class DialogFragmentVipSubscriptionBinding extends ViewDataBinding {
    @NonNull
    public final androidx.databinding.ViewStubProxy viewStub;
    @NonNull
    public final me.peltazo.app.view.skin.SkinGuidePointView guidePointView;
    @NonNull
    public final SimpleDraweeView draweeImage;
    @NonNull
    public final me.peltazo.app.view.skin.SkinLinearLayout linearLayout;
    @NonNull
    public final android.widget.Space spacer;
    @NonNull
    public final com.solrinix.aar.pagestate.StateViewGroup stateViewGroup;
    @NonNull
    public final androidx.viewpager2.widget.ViewPager2 viewPager;
    @NonNull
    public final me.peltazo.app.view.skin.SkinTextView primaryText;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    @NonNull
    public final me.peltazo.app.view.skin.SkinTextView secondaryText;
    /**
     * Arguments are assigned to fields by position, so a subclass must pass the views in exactly
     * this parameter order.
     */
    protected DialogFragmentVipSubscriptionBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.databinding.ViewStubProxy viewStub
        , me.peltazo.app.view.skin.SkinGuidePointView guidePointView
        , SimpleDraweeView draweeImage
        , me.peltazo.app.view.skin.SkinLinearLayout linearLayout
        , android.widget.Space spacer
        , com.solrinix.aar.pagestate.StateViewGroup stateViewGroup
        , androidx.viewpager2.widget.ViewPager2 viewPager
        , me.peltazo.app.view.skin.SkinTextView primaryText
        , androidx.recyclerview.widget.RecyclerView recyclerView
        , me.peltazo.app.view.skin.SkinTextView secondaryText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.viewStub = viewStub;
        this.guidePointView = guidePointView;
        this.draweeImage = draweeImage;
        this.linearLayout = linearLayout;
        this.spacer = spacer;
        this.stateViewGroup = stateViewGroup;
        this.viewPager = viewPager;
        this.primaryText = primaryText;
        this.recyclerView = recyclerView;
        this.secondaryText = secondaryText;
    }
}
