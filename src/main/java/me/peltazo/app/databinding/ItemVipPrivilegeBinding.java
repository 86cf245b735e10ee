/*
 * Declares the three views of a VIP privilege row (a description text, an icon image and a title
 * text) and the bindable privilege that fills them. A subclass maps the views from the layout,
 * passes them to this constructor, and sets and observes the privilege.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import me.peltazo.app.bean.pay.VipPrivilege;
import me.peltazo.app.view.skin.SkinImageview;
import me.peltazo.app.view.skin.SkinTextView;

public abstract class ItemVipPrivilegeBinding extends ViewDataBinding {
  @NonNull
  public final SkinTextView descView;

  @NonNull
  public final SkinImageview iconView;

  @NonNull
  public final SkinTextView titleView;

  @Bindable
  protected VipPrivilege mPrivilege;

  protected ItemVipPrivilegeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SkinTextView descView, SkinImageview iconView, SkinTextView titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.descView = descView;
    this.iconView = iconView;
    this.titleView = titleView;
  }
}
