/*
 * Declares the views and bindable SKU field of a subscription coin SKU tile; bgView is typed as a
 * plain View and iconView as a SkinImageview.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;

public abstract class ItemCoinSkuVipBinding extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final View bgView;
  @NonNull
  public final me.peltazo.app.view.skin.SkinImageview iconView;
  @Bindable
  protected me.peltazo.app.bean.pay.CoinSku mSku;

  protected ItemCoinSkuVipBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View bgView, me.peltazo.app.view.skin.SkinImageview iconView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bgView = bgView;
    this.iconView = iconView;
  }
}
