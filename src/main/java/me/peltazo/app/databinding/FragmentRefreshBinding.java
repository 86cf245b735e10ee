/*
 * Holds a refreshable list screen's views as public final fields: a page-state container, the list
 * and the pull-to-refresh layout. A subclass finds them and passes them to the protected
 * constructor, which forwards the binding state to ViewDataBinding and then stores them.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.solrinix.aar.pagestate.StateViewGroup;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public abstract class FragmentRefreshBinding extends ViewDataBinding {
  @NonNull
  public final StateViewGroup pageState;

  @NonNull
  public final RecyclerView recyclerList;

  @NonNull
  public final TwinklingRefreshLayout refreshLayout;

  /**
   * The three views have distinct types; their order must match the subclass's casts.
   */
  protected FragmentRefreshBinding(Object _bindingComponent, View _root, int _localFieldCount,
      StateViewGroup pageState, RecyclerView recyclerList, TwinklingRefreshLayout refreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.pageState = pageState;
    this.recyclerList = recyclerList;
    this.refreshLayout = refreshLayout;
  }
}
