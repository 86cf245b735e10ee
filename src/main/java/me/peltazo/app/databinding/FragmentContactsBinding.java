/*
 * Keeps direct references to the contacts screen's skin view, tab strip and pager so callers reach
 * them without lookups; a subclass supplies all three through the constructor.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import me.peltazo.app.view.base.TabView;
import me.peltazo.app.view.skin.SkinView;

public abstract class FragmentContactsBinding extends ViewDataBinding {
  @NonNull
  public final SkinView skinView;

  @NonNull
  public final TabView tabView;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Forwards the observed-field count to the base binding, then stores each view once in a final
   * field.
   */
  protected FragmentContactsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SkinView skinView, TabView tabView, ViewPager2 viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.skinView = skinView;
    this.tabView = tabView;
    this.viewPager = viewPager;
  }
}
