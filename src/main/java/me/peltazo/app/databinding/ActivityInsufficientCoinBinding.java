/*
 * Abstract binding that exposes six views: a message text, a ConstraintLayout, a close icon, a
 * StateViewGroup, a RecyclerView and a balance text. A subclass resolves them and passes them to
 * the constructor, which stores them as public final fields after handing the root and local field
 * count to ViewDataBinding.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.solrinix.aar.pagestate.StateViewGroup;

import me.peltazo.app.view.base.BaseTextView;
import me.peltazo.app.view.skin.SkinImageview;
import me.peltazo.app.view.skin.SkinTextView;

public abstract class ActivityInsufficientCoinBinding extends ViewDataBinding {
  @NonNull
  public final BaseTextView messageText;

  /**
   * Holds whatever ConstraintLayout the subclass passes in; the shown subclass passes slot 1, not
   * the layout root.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final SkinImageview closeIcon;

  @NonNull
  public final StateViewGroup stateView;

  @NonNull
  public final RecyclerView coinList;

  @NonNull
  public final SkinTextView balanceText;

  /**
   * Stores the arguments without checks, so callers must keep the parameter order.
   */
  protected ActivityInsufficientCoinBinding(Object _bindingComponent, View _root,
      int _localFieldCount, BaseTextView messageText, ConstraintLayout rootLayout,
      SkinImageview closeIcon, StateViewGroup stateView, RecyclerView coinList,
      SkinTextView balanceText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.messageText = messageText;
    this.rootLayout = rootLayout;
    this.closeIcon = closeIcon;
    this.stateView = stateView;
    this.coinList = coinList;
    this.balanceText = balanceText;
  }
}
