/*
 * Declares the four text views of a coin-record row and the bindable CoinRecord field; a concrete
 * binding passes the views in through the constructor and fills mCoinRecord from its setter.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;

public abstract class ItemCoinRecordBinding extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final me.peltazo.app.view.skin.SkinTextView amountText;
  @NonNull
  public final me.peltazo.app.view.skin.SkinTextView balanceText;
  @NonNull
  public final me.peltazo.app.view.skin.SkinTextView remarkText;
  @NonNull
  public final me.peltazo.app.view.skin.SkinTextView dateText;
  /**
   * Assigned by the subclass setter, which then schedules the rebind that copies the record into
   * the views.
   */
  @Bindable
  protected me.peltazo.app.bean.record.CoinRecord mCoinRecord;

  protected ItemCoinRecordBinding(Object _bindingComponent, View _root, int _localFieldCount,
      me.peltazo.app.view.skin.SkinTextView amountText,
      me.peltazo.app.view.skin.SkinTextView balanceText,
      me.peltazo.app.view.skin.SkinTextView remarkText,
      me.peltazo.app.view.skin.SkinTextView dateText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.amountText = amountText;
    this.balanceText = balanceText;
    this.remarkText = remarkText;
    this.dateText = dateText;
  }
}
