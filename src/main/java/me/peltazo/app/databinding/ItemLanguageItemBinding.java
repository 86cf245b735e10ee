/*
 * Base type for the language settings row binding: it holds the bindable LanguageItem that the
 * implementation reads and forwards construction to ViewDataBinding.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import me.peltazo.app.bean.settings.LanguageItem;

public abstract class ItemLanguageItemBinding extends ViewDataBinding {
  @Bindable
  protected LanguageItem mLanguageItem;

  protected ItemLanguageItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
