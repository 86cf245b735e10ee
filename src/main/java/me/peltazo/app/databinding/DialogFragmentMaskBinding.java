/*
 * Gives typed, non-null access to the mask dialog fragment's ViewPager2 and the page indicator
 * view next to it, both fixed by the constructor.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of dialog_fragment_mask.xml.
 */
public abstract class DialogFragmentMaskBinding extends ViewDataBinding {
    @NonNull
    public final androidx.viewpager2.widget.ViewPager2 viewPager;
    @NonNull
    public final me.peltazo.app.view.base.GuidePointView guidePoint;

    /**
     * The subclass passes mapped slots 1 and 2 in this order, so the pager must come first.
     */
    protected DialogFragmentMaskBinding(Object _bindingComponent, View _root, int _localFieldCount,
        androidx.viewpager2.widget.ViewPager2 viewPager,
        me.peltazo.app.view.base.GuidePointView guidePoint) {
        super(_bindingComponent, _root, _localFieldCount);
        this.viewPager = viewPager;
        this.guidePoint = guidePoint;
    }
}
