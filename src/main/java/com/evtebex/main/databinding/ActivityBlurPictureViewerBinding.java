/*
 * Abstract data binding for the blur picture viewer layout. It exposes the image ViewPager2 and
 * the indicator TextView as final fields that the subclass constructor fills once.
 */
package com.evtebex.main.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

public abstract class ActivityBlurPictureViewerBinding extends ViewDataBinding {
    @NonNull
    public final ViewPager2 imageViewpager;

    @NonNull
    public final TextView indicatorTv;

    /**
     * _localFieldCount goes to ViewDataBinding unchanged; the generated subclass passes 0.
     */
    protected ActivityBlurPictureViewerBinding(Object _bindingComponent, View _root, int _localFieldCount, ViewPager2 imageViewpager, TextView indicatorTv) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageViewpager = imageViewpager;
        this.indicatorTv = indicatorTv;
    }

}
