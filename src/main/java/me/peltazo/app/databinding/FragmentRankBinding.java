/*
 * Holds the rank screen's header and paging views as public final fields: a root layout, a title,
 * a status-bar spacer, the tab strip and the pager. A subclass finds these views and passes them
 * to the protected constructor, which forwards the binding state to ViewDataBinding and then
 * stores each view.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import me.peltazo.app.view.base.TabView;
import me.peltazo.app.view.skin.SkinLinearLayout;
import me.peltazo.app.view.skin.SkinTextView;

public abstract class FragmentRankBinding extends ViewDataBinding {
  @NonNull
  public final SkinLinearLayout rankRootLayout;

  @NonNull
  public final SkinTextView titleText;

  /**
   * This field has the plain View type, so no view-specific cast is applied to it.
   */
  @NonNull
  public final View statusBarView;

  @NonNull
  public final TabView rankTabs;

  @NonNull
  public final ViewPager2 rankPager;

  /**
   * The views have different types, so passing them in the wrong order fails the casts in the
   * subclass rather than mixing up fields silently.
   */
  protected FragmentRankBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SkinLinearLayout rankRootLayout, SkinTextView titleText, View statusBarView, TabView rankTabs,
      ViewPager2 rankPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rankRootLayout = rankRootLayout;
    this.titleText = titleText;
    this.statusBarView = statusBarView;
    this.rankTabs = rankTabs;
    this.rankPager = rankPager;
  }
}
