/*
 * Exposes the birthday editor's header, its text and the year, month and day wheels as final
 * fields, plus a bindable account that a subclass fills in. The constructor only stores the views,
 * so the account starts null until set.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import me.peltazo.app.db.model.DbAccount;
import me.peltazo.app.view.register.TimeWheelView;
import me.peltazo.app.view.skin.SkinTextView;
import me.peltazo.app.view.skin.SkinView;

public abstract class FragmentEditBirthdayBinding extends ViewDataBinding {
  /**
   * Marked bindable so the binding framework can report changes to it; subclasses assign it
   * directly.
   */
  @Bindable
  protected DbAccount account;

  @NonNull
  public final SkinView headerView;

  @NonNull
  public final SkinTextView headerText;

  @NonNull
  public final TimeWheelView yearWheel;

  @NonNull
  public final TimeWheelView monthWheel;

  @NonNull
  public final SkinView dayContainer;

  @NonNull
  public final TimeWheelView dayWheel;

  protected FragmentEditBirthdayBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SkinView headerView, SkinTextView headerText, TimeWheelView yearWheel,
      TimeWheelView monthWheel, SkinView dayContainer, TimeWheelView dayWheel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headerView = headerView;
    this.headerText = headerText;
    this.yearWheel = yearWheel;
    this.monthWheel = monthWheel;
    this.dayContainer = dayContainer;
    this.dayWheel = dayWheel;
  }
}
