/*
 * Declares the picture list screen's ViewPager2 and GuidePointView as public final fields, filled
 * once by a subclass.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of activity_normal_picture_list.xml.
 */
public abstract class ActivityNormalPictureListBinding extends ViewDataBinding {
    @NonNull
    public final androidx.viewpager2.widget.ViewPager2 viewPager;
    @NonNull
    public final me.peltazo.app.view.base.GuidePointView guidePointView;

    /**
     * The local field count passed to ViewDataBinding sizes its table of observed fields.
     */
    protected ActivityNormalPictureListBinding(Object _bindingComponent, View _root, int _localFieldCount,
        androidx.viewpager2.widget.ViewPager2 viewPager,
        me.peltazo.app.view.base.GuidePointView guidePointView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.viewPager = viewPager;
        this.guidePointView = guidePointView;
    }
}
