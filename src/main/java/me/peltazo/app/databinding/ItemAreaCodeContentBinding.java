/*
 * Declares a bindable area-code slot for one row of the area-code list. The slot is read through
 * getAreaCode and set through the abstract setAreaCode, which the subclass implements to store the
 * value and refresh the row's views.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of item_area_code_content.xml.
 */
public abstract class ItemAreaCodeContentBinding extends ViewDataBinding {
    /**
     * Protected and bindable, so the subclass can assign the field directly and announce changes
     * to property listeners.
     */
    @Bindable
    protected me.peltazo.app.bean.phone.AreaCode mAreaCode;

    protected ItemAreaCodeContentBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    /**
     * The implementation must update mAreaCode and request a rebind, otherwise getAreaCode and the
     * displayed text would not match.
     */
    public abstract void setAreaCode(@Nullable me.peltazo.app.bean.phone.AreaCode areaCode);

    @Nullable
    public me.peltazo.app.bean.phone.AreaCode getAreaCode() {
        return mAreaCode;
    }
}
