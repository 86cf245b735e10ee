/*
 * Base type for the mute-time item binding: it holds the bindable MuteVideoCallTime that the
 * implementation reads and forwards the view and observed-field count to ViewDataBinding.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import me.peltazo.app.bean.textchat.MuteVideoCallTime;

public abstract class ItemIncomingCallMuteTimeBinding extends ViewDataBinding {
  @Bindable
  protected MuteVideoCallTime mMuteTime;

  protected ItemIncomingCallMuteTimeBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
