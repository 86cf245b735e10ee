/*
 * Gives the friend screen typed access to its tab strip and pager, each stored once in a final
 * field supplied by a subclass.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import me.peltazo.app.view.base.TabView;

public abstract class FragmentFriendBinding extends ViewDataBinding {
  @NonNull
  public final TabView tabView;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * The local field count is forwarded unchanged to the base binding.
   */
  protected FragmentFriendBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TabView tabView, ViewPager2 viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tabView = tabView;
    this.viewPager = viewPager;
  }
}
