/*
 * Holds the views of the rich ranking page as public final fields: a top user header, a page-state
 * container, an empty placeholder and the list. A subclass finds them in the layout and hands them
 * to the protected constructor, which forwards the binding state to ViewDataBinding and then
 * stores each one.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.solrinix.aar.pagestate.StateViewGroup;

import me.peltazo.app.view.rank.RankTopUserView;
import me.peltazo.app.view.skin.SkinRecyclerView;
import me.peltazo.app.view.skin.SkinView;

public abstract class FragmentRankRichBinding extends ViewDataBinding {
  @NonNull
  public final RankTopUserView topUserView;

  @NonNull
  public final StateViewGroup pageState;

  @NonNull
  public final SkinView emptyView;

  @NonNull
  public final SkinRecyclerView recyclerList;

  /**
   * The view arguments must arrive in this order, matching the casts the subclass performs on its
   * array slots.
   */
  protected FragmentRankRichBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RankTopUserView topUserView, StateViewGroup pageState, SkinView emptyView,
      SkinRecyclerView recyclerList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.topUserView = topUserView;
    this.pageState = pageState;
    this.emptyView = emptyView;
    this.recyclerList = recyclerList;
  }
}
