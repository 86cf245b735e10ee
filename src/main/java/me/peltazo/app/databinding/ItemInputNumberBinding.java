/*
 * Base type for the phone-number input binding: it holds the bindable InputNumber that the
 * implementation reads and forwards construction to ViewDataBinding.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import me.peltazo.app.bean.phone.InputNumber;

public abstract class ItemInputNumberBinding extends ViewDataBinding {
  @Bindable
  protected InputNumber mInputNumber;

  protected ItemInputNumberBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
