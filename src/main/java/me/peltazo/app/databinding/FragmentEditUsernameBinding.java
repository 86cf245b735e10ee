/*
 * Declares the username editor's views and a bindable account, leaving how the account is applied
 * to subclasses through the abstract setAccount. The constructor stores the title, subtitle, name,
 * hint and tip texts and the username input in final fields.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import me.peltazo.app.db.model.DbAccount;
import me.peltazo.app.view.skin.SkinEditText;
import me.peltazo.app.view.skin.SkinTextView;

public abstract class FragmentEditUsernameBinding extends ViewDataBinding {
  @Bindable
  protected DbAccount account;

  @NonNull
  public final SkinTextView titleText;

  @NonNull
  public final SkinTextView subtitleText;

  @NonNull
  public final SkinTextView nameText;

  @NonNull
  public final SkinTextView hintText;

  @NonNull
  public final SkinTextView tipText;

  @NonNull
  public final SkinEditText usernameInput;

  protected FragmentEditUsernameBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SkinTextView titleText, SkinTextView subtitleText, SkinTextView nameText,
      SkinTextView hintText, SkinTextView tipText, SkinEditText usernameInput) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.nameText = nameText;
    this.hintText = hintText;
    this.tipText = tipText;
    this.usernameInput = usernameInput;
  }

  /**
   * Implementations register the account for change tracking, mark it dirty and request a rebind.
   */
  public abstract void setAccount(@Nullable DbAccount account);
}
