/*
 * Holds the privacy screen's four settings rows as public final fields. A subclass finds the views
 * and passes them to the protected constructor, which forwards the binding state to
 * ViewDataBinding and then stores each row.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import me.peltazo.app.view.settings.SettingsItemView;

public abstract class FragmentPrivacyBinding extends ViewDataBinding {
  @NonNull
  public final SettingsItemView blockListItem;

  @NonNull
  public final SettingsItemView visibilityItem;

  @NonNull
  public final SettingsItemView onlineStatusItem;

  @NonNull
  public final SettingsItemView readReceiptItem;

  /**
   * The rows share one type, so the argument order is the only thing that pairs each view with its
   * field.
   */
  protected FragmentPrivacyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SettingsItemView blockListItem, SettingsItemView visibilityItem,
      SettingsItemView onlineStatusItem, SettingsItemView readReceiptItem) {
    super(_bindingComponent, _root, _localFieldCount);
    this.blockListItem = blockListItem;
    this.visibilityItem = visibilityItem;
    this.onlineStatusItem = onlineStatusItem;
    this.readReceiptItem = readReceiptItem;
  }
}
