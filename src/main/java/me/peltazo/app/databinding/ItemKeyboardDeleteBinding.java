/*
 * Base type for the keyboard delete-key binding: it declares no bindable variables and only
 * forwards construction.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class ItemKeyboardDeleteBinding extends ViewDataBinding {
  protected ItemKeyboardDeleteBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
