/*
 * Holds the main settings screen's rows as public final fields: seven settings items plus one text
 * view for the version. A subclass finds the views and passes them to the protected constructor,
 * which forwards the binding state to ViewDataBinding and then stores each view in argument order.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import me.peltazo.app.view.settings.SettingsItemView;
import me.peltazo.app.view.skin.SkinTextView;

public abstract class FragmentSettingsBinding extends ViewDataBinding {
  @NonNull
  public final SettingsItemView accountItem;

  @NonNull
  public final SettingsItemView notifyItem;

  @NonNull
  public final SettingsItemView privacyItem;

  @NonNull
  public final SettingsItemView chatItem;

  /**
   * versionText is the only text view among these fields; every other field is a SettingsItemView.
   */
  @NonNull
  public final SkinTextView versionText;

  @NonNull
  public final SettingsItemView aboutItem;

  @NonNull
  public final SettingsItemView logoutItem;

  @NonNull
  public final SettingsItemView clearCacheItem;

  /**
   * Seven of the eight arguments share the SettingsItemView type, so the pairing of each view with
   * its field depends entirely on the order in which the subclass passes its slots. Only
   * versionText is checked by a distinct cast.
   */
  protected FragmentSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SettingsItemView accountItem, SettingsItemView notifyItem, SettingsItemView privacyItem,
      SettingsItemView chatItem, SkinTextView versionText, SettingsItemView aboutItem,
      SettingsItemView logoutItem, SettingsItemView clearCacheItem) {
    super(_bindingComponent, _root, _localFieldCount);
    this.accountItem = accountItem;
    this.notifyItem = notifyItem;
    this.privacyItem = privacyItem;
    this.chatItem = chatItem;
    this.versionText = versionText;
    this.aboutItem = aboutItem;
    this.logoutItem = logoutItem;
    this.clearCacheItem = clearCacheItem;
  }
}
