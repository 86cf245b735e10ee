/*
 * Holds the single content text of a voice-translation result row and the bindable chat text that
 * fills it; a subclass supplies the view and manages the variable.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import me.peltazo.app.bean.chat.text.ChatText;
import me.peltazo.app.view.skin.SkinTextView;

public abstract class ItemVoiceTranslateResultBinding extends ViewDataBinding {
  @NonNull
  public final SkinTextView contentText;

  @Bindable
  protected ChatText mChatText;

  protected ItemVoiceTranslateResultBinding(Object _bindingComponent, View _root,
      int _localFieldCount, SkinTextView contentText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentText = contentText;
  }
}
