/*
 * Base type that holds the PaymentChannel bound by a payment channel row; mChannel is protected
 * and bindable so the subclass can observe and read it.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import me.peltazo.app.bean.pay.PaymentChannel;

public abstract class ItemPaymentChannelBinding extends ViewDataBinding {
    @Bindable
    protected PaymentChannel mChannel;

    protected ItemPaymentChannelBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
