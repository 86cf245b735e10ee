/*
 * Holds the notification screen's five settings rows as public final fields, so callers reach them
 * without looking views up. A subclass finds the views and passes them to the protected
 * constructor, which hands the shared binding state to ViewDataBinding before storing each row.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import me.peltazo.app.view.settings.SettingsItemView;

public abstract class FragmentNotificationBinding extends ViewDataBinding {
  @NonNull
  public final SettingsItemView soundItem;

  @NonNull
  public final SettingsItemView vibrationItem;

  @NonNull
  public final SettingsItemView badgeItem;

  @NonNull
  public final SettingsItemView previewItem;

  @NonNull
  public final SettingsItemView ringtoneItem;

  /**
   * The five rows are all the same type, so the subclass must pass them in exactly this order;
   * swapping two would still compile but bind the wrong row.
   */
  protected FragmentNotificationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SettingsItemView soundItem, SettingsItemView vibrationItem, SettingsItemView badgeItem,
      SettingsItemView previewItem, SettingsItemView ringtoneItem) {
    super(_bindingComponent, _root, _localFieldCount);
    this.soundItem = soundItem;
    this.vibrationItem = vibrationItem;
    this.badgeItem = badgeItem;
    this.previewItem = previewItem;
    this.ringtoneItem = ringtoneItem;
  }
}
