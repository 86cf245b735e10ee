/*
 * Abstract data binding for the contacts layout. It exposes the navigation icon, online
 * notification icon, CustomTabLayout and ViewPager as final fields set once by the subclass
 * constructor.
 */
package com.evtebex.main.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.evtebex.base.ui.tablayout.CustomTabLayout;

public abstract class ActivityContactsBinding extends ViewDataBinding {
    @NonNull
    public final ImageView navigationIv;

    @NonNull
    public final ImageView onlineNotificationIv;

    @NonNull
    public final CustomTabLayout tabLayout;

    @NonNull
    public final ViewPager viewPager;

    protected ActivityContactsBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView navigationIv, ImageView onlineNotificationIv, CustomTabLayout tabLayout, ViewPager viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.navigationIv = navigationIv;
        this.onlineNotificationIv = onlineNotificationIv;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

}
