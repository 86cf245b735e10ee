/*
 * Holds the text chat settings screen's eleven views as public final fields: settings rows for
 * font, size, background, theme, do-not-disturb, save and export, one preview text view, and three
 * plain skinned views for the bubble, wallpaper and footer. A subclass finds these views and
 * passes them to the protected constructor, which hands the shared binding state to
 * ViewDataBinding and then stores each view in argument order.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import me.peltazo.app.view.settings.SettingsItemView;
import me.peltazo.app.view.skin.SkinTextView;
import me.peltazo.app.view.skin.SkinView;

public abstract class FragmentTextChatSettingsBinding extends ViewDataBinding {
  @NonNull
  public final SettingsItemView fontItem;

  @NonNull
  public final SettingsItemView sizeItem;

  @NonNull
  public final SettingsItemView backgroundItem;

  @NonNull
  public final SkinTextView previewText;

  @NonNull
  public final SettingsItemView themeItem;

  @NonNull
  public final SkinView bubbleView;

  @NonNull
  public final SettingsItemView doNotDisturbItem;

  @NonNull
  public final SkinView wallpaperView;

  @NonNull
  public final SettingsItemView saveItem;

  @NonNull
  public final SettingsItemView exportItem;

  @NonNull
  public final SkinView footerView;

  /**
   * The seven SettingsItemView arguments and the three SkinView arguments can each be swapped
   * among themselves without a compile error, so callers must keep this exact order. Only
   * previewText has a type of its own.
   */
  protected FragmentTextChatSettingsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, SettingsItemView fontItem, SettingsItemView sizeItem,
      SettingsItemView backgroundItem, SkinTextView previewText, SettingsItemView themeItem,
      SkinView bubbleView, SettingsItemView doNotDisturbItem, SkinView wallpaperView,
      SettingsItemView saveItem, SettingsItemView exportItem, SkinView footerView) {
    // The binding state goes to ViewDataBinding before any field is stored.
    super(_bindingComponent, _root, _localFieldCount);
    this.fontItem = fontItem;
    this.sizeItem = sizeItem;
    this.backgroundItem = backgroundItem;
    this.previewText = previewText;
    this.themeItem = themeItem;
    this.bubbleView = bubbleView;
    this.doNotDisturbItem = doNotDisturbItem;
    this.wallpaperView = wallpaperView;
    this.saveItem = saveItem;
    this.exportItem = exportItem;
    this.footerView = footerView;
  }
}
