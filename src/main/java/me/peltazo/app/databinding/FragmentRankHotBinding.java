/*
 * Holds the views of the hot ranking page as public final fields: a top anchor header, a
 * page-state container, an empty placeholder and the list. A subclass finds them in the layout and
 * passes them to the protected constructor, which forwards the binding state to ViewDataBinding
 * and then stores them.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.solrinix.aar.pagestate.StateViewGroup;

import me.peltazo.app.view.rank.RankTopAnchorView;
import me.peltazo.app.view.skin.SkinRecyclerView;
import me.peltazo.app.view.skin.SkinView;

public abstract class FragmentRankHotBinding extends ViewDataBinding {
  @NonNull
  public final RankTopAnchorView topAnchor;

  @NonNull
  public final StateViewGroup pageState;

  @NonNull
  public final SkinView emptyView;

  @NonNull
  public final SkinRecyclerView recyclerList;

  /**
   * The argument order must match the order in which the subclass casts its slots.
   */
  protected FragmentRankHotBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RankTopAnchorView topAnchor, StateViewGroup pageState, SkinView emptyView,
      SkinRecyclerView recyclerList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.topAnchor = topAnchor;
    this.pageState = pageState;
    this.emptyView = emptyView;
    this.recyclerList = recyclerList;
  }
}
