/*
 * Holds one bindable GiftNum. The subclass implements setGiftNum, and getGiftNum returns the last
 * value stored, or null.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of item_gift_num.xml.
 */
public abstract class ItemGiftNumBinding extends ViewDataBinding {
    @Bindable
    protected me.peltazo.app.bean.gift.GiftNum mGiftNum;

    protected ItemGiftNumBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    /**
     * Implementations store the value in mGiftNum, which is the field getGiftNum returns.
     */
    public abstract void setGiftNum(@Nullable me.peltazo.app.bean.gift.GiftNum giftNum);

    @Nullable
    public me.peltazo.app.bean.gift.GiftNum getGiftNum() {
        return mGiftNum;
    }
}
