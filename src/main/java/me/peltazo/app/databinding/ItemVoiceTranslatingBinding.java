/*
 * Declares the views of a voice-translating row (a speech image and a content text) and the
 * bindable chat text. A subclass maps the views from the layout and drives the variable.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;

import me.peltazo.app.bean.chat.text.ChatText;
import me.peltazo.app.view.skin.SkinTextView;

public abstract class ItemVoiceTranslatingBinding extends ViewDataBinding {
  @NonNull
  public final SimpleDraweeView speechIv;

  @NonNull
  public final SkinTextView contentText;

  @Bindable
  protected ChatText mChatText;

  protected ItemVoiceTranslatingBinding(Object _bindingComponent, View _root,
      int _localFieldCount, SimpleDraweeView speechIv, SkinTextView contentText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.speechIv = speechIv;
    this.contentText = contentText;
  }
}
