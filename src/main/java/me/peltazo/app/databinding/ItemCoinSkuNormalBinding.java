/*
 * Holds the icon view of a normal coin SKU tile with the bindable SKU and its position; the
 * position is a boxed Integer and may be null.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;

public abstract class ItemCoinSkuNormalBinding extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final me.peltazo.app.view.skin.SkinImageview iconView;
  @Bindable
  protected me.peltazo.app.bean.pay.CoinSku mSku;
  @Bindable
  protected Integer mSkuIndex;

  protected ItemCoinSkuNormalBinding(Object _bindingComponent, View _root, int _localFieldCount,
      me.peltazo.app.view.skin.SkinImageview iconView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iconView = iconView;
  }
}
