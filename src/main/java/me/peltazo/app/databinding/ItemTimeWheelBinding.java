/*
 * Holds the bindable TimeItem for a wheel row; setTime is left to subclasses, and getTime returns
 * the stored item, which is null until one is set.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of item_time_wheel.xml.
 */
public abstract class ItemTimeWheelBinding extends ViewDataBinding {
    @Bindable
    protected me.peltazo.app.bean.wheel.TimeItem mTime;

    protected ItemTimeWheelBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    /**
     * Implementations also mark the binding dirty so the row text updates.
     */
    public abstract void setTime(@Nullable me.peltazo.app.bean.wheel.TimeItem time);

    @Nullable
    public me.peltazo.app.bean.wheel.TimeItem getTime() {
        return mTime;
    }
}
