/*
 * Abstract data binding for the buy-VIP layout. It exposes nine views as final fields: the
 * background view, toolbar with navigation icon and title, privilege ViewPager2 with its
 * IndicatorLayout, SKU RecyclerView, buy TextView and PageStateView. The generated subclass sets
 * each field once through the constructor, and screens reach the views through these fields.
 */
package com.evtebex.main.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.evtebex.base.ui.pagestate.PageStateView;
import com.evtebex.main.ui.view.IndicatorLayout;

public abstract class ActivityBuyVipBinding extends ViewDataBinding {
    @NonNull
    public final View backgroundView;

    @NonNull
    public final TextView buyTv;

    @NonNull
    public final IndicatorLayout indicatorLayout;

    @NonNull
    public final ImageView navigationIv;

    @NonNull
    public final PageStateView pageStateView;

    @NonNull
    public final ViewPager2 privilegeViewPager;

    @NonNull
    public final TextView titleTv;

    @NonNull
    public final ConstraintLayout toolbar;

    @NonNull
    public final RecyclerView vipSkuRv;

    /**
     * Views are passed in alphabetical field order. A subclass must cast its bindings array slots
     * into this order, which is not the order of the id table.
     */
    protected ActivityBuyVipBinding(Object _bindingComponent, View _root, int _localFieldCount, View backgroundView, TextView buyTv, IndicatorLayout indicatorLayout, ImageView navigationIv, PageStateView pageStateView, ViewPager2 privilegeViewPager, TextView titleTv, ConstraintLayout toolbar, RecyclerView vipSkuRv) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backgroundView = backgroundView;
        this.buyTv = buyTv;
        this.indicatorLayout = indicatorLayout;
        this.navigationIv = navigationIv;
        this.pageStateView = pageStateView;
        this.privilegeViewPager = privilegeViewPager;
        this.titleTv = titleTv;
        this.toolbar = toolbar;
        this.vipSkuRv = vipSkuRv;
    }

}
