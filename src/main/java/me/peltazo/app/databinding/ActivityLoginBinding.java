/*
 * Abstract binding that exposes a LoginButton, a logo image and two text views as public final
 * fields. A subclass resolves the views and passes them in. The constructor stores them after
 * handing the root and local field count to ViewDataBinding.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import me.peltazo.app.view.login.LoginButton;
import me.peltazo.app.view.skin.SkinImageview;
import me.peltazo.app.view.skin.SkinTextView;

public abstract class ActivityLoginBinding extends ViewDataBinding {
  @NonNull
  public final LoginButton loginButton;

  @NonNull
  public final SkinImageview logoImage;

  @NonNull
  public final SkinTextView accountText;

  @NonNull
  public final SkinTextView agreementText;

  /**
   * Stores the arguments without checks, so callers must keep the parameter order.
   */
  protected ActivityLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LoginButton loginButton, SkinImageview logoImage, SkinTextView accountText,
      SkinTextView agreementText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loginButton = loginButton;
    this.logoImage = logoImage;
    this.accountText = accountText;
    this.agreementText = agreementText;
  }
}
