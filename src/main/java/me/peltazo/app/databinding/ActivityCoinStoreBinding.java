/*
 * Abstract binding for the coin store screen that exposes its views as final fields, among them a
 * RecyclerView, a StateViewGroup, a content ConstraintLayout and two skin text views. The
 * generated ActivityCoinStoreBindingImpl builds it and passes each view through the constructor.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.solrinix.aar.pagestate.StateViewGroup;

import me.peltazo.app.view.base.BaseTextView;
import me.peltazo.app.view.skin.SkinConstraintLayout;
import me.peltazo.app.view.skin.SkinTextView;

public abstract class ActivityCoinStoreBinding extends ViewDataBinding {
  @NonNull
  public final SkinTextView skinTitleText;

  @NonNull
  public final BaseTextView baseTextView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final SkinConstraintLayout skinConstraintLayout;

  @NonNull
  public final StateViewGroup stateView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SkinTextView skinActionText;

  /**
   * Forwards the binding component, root and observed-field count to ViewDataBinding, then stores
   * each view in parameter order without checks.
   */
  protected ActivityCoinStoreBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SkinTextView skinTitleText, BaseTextView baseTextView, ConstraintLayout contentLayout,
      SkinConstraintLayout skinConstraintLayout, StateViewGroup stateView,
      RecyclerView recyclerView, SkinTextView skinActionText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.skinTitleText = skinTitleText;
    this.baseTextView = baseTextView;
    this.contentLayout = contentLayout;
    this.skinConstraintLayout = skinConstraintLayout;
    this.stateView = stateView;
    this.recyclerView = recyclerView;
    this.skinActionText = skinActionText;
  }
}
