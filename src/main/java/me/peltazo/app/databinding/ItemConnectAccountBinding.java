/*
 * Holds one SettingsItemView for a connected-account row and declares no bindable variable, so the
 * binding offers typed access to that view.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;

public abstract class ItemConnectAccountBinding extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final me.peltazo.app.view.settings.SettingsItemView settingsView;

  protected ItemConnectAccountBinding(Object _bindingComponent, View _root, int _localFieldCount,
      me.peltazo.app.view.settings.SettingsItemView settingsView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.settingsView = settingsView;
  }

}
