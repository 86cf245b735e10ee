/*
 * Holds one bindable GuidePoint. The subclass implements setPoint, and getPoint returns the last
 * point stored, or null before any is set.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of item_guide_point.xml.
 */
public abstract class ItemGuidePointBinding extends ViewDataBinding {
    @Bindable
    protected me.peltazo.app.bean.guidepoint.GuidePoint mPoint;

    protected ItemGuidePointBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    /**
     * Implementations have to keep the point in mPoint, the field that getPoint reads.
     */
    public abstract void setPoint(@Nullable me.peltazo.app.bean.guidepoint.GuidePoint point);

    @Nullable
    public me.peltazo.app.bean.guidepoint.GuidePoint getPoint() {
        return mPoint;
    }
}
