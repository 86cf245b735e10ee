/*
 * Base type for the keyboard digit-key binding: it holds the bindable KeyboardItem that the
 * implementation reads and forwards construction to ViewDataBinding.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import me.peltazo.app.bean.phone.KeyboardItem;

public abstract class ItemKeyboardNumberBinding extends ViewDataBinding {
  @Bindable
  protected KeyboardItem mKeyboardItem;

  protected ItemKeyboardNumberBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
