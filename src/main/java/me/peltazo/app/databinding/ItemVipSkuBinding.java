/*
 * Declares the views of a VIP SKU row (the sku layout and the duration, saving and tag texts)
 * together with a bindable sku and a bindable adapter. A subclass maps the views from the layout,
 * passes them to this constructor, and sets and observes the variables.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import me.peltazo.app.adapter.base.BaseAdapter;
import me.peltazo.app.bean.pay.VipSku;
import me.peltazo.app.view.skin.SkinLinearLayout;
import me.peltazo.app.view.skin.SkinTextView;

public abstract class ItemVipSkuBinding extends ViewDataBinding {
  @NonNull
  public final SkinLinearLayout skuLayout;

  @NonNull
  public final SkinTextView durationText;

  @NonNull
  public final SkinTextView saveText;

  @NonNull
  public final SkinTextView tagText;

  @Bindable
  protected BaseAdapter mAdapter;

  @Bindable
  protected VipSku mSku;

  protected ItemVipSkuBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SkinLinearLayout skuLayout, SkinTextView durationText, SkinTextView saveText,
      SkinTextView tagText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.skuLayout = skuLayout;
    this.durationText = durationText;
    this.saveText = saveText;
    this.tagText = tagText;
  }
}
