/*
 * Abstract binding for the birthday screen that exposes its views as final fields: two skin views,
 * three time wheels and a submit text. The generated implementation builds it and passes each view
 * through the constructor.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import me.peltazo.app.view.register.TimeWheelView;
import me.peltazo.app.view.skin.SkinTextView;
import me.peltazo.app.view.skin.SkinView;

public abstract class ActivityBirthdayBinding extends ViewDataBinding {
  @NonNull
  public final SkinView skinView;

  @NonNull
  public final TimeWheelView yearWheel;

  @NonNull
  public final TimeWheelView monthWheel;

  @NonNull
  public final SkinTextView submitText;

  @NonNull
  public final SkinView skinOverlay;

  @NonNull
  public final TimeWheelView dayWheel;

  /**
   * Hands the binding component, root and observed-field count to ViewDataBinding, then stores
   * each view exactly as given.
   */
  protected ActivityBirthdayBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SkinView skinView, TimeWheelView yearWheel, TimeWheelView monthWheel, SkinTextView submitText,
      SkinView skinOverlay, TimeWheelView dayWheel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.skinView = skinView;
    this.yearWheel = yearWheel;
    this.monthWheel = monthWheel;
    this.submitText = submitText;
    this.skinOverlay = skinOverlay;
    this.dayWheel = dayWheel;
  }
}
