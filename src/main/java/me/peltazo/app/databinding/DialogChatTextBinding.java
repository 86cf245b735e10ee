/*
 * Holds typed references to the background, text input and send button of a chat text dialog,
 * which the subclass finds in the inflated layout and passes to the constructor for storage.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import me.peltazo.app.view.skin.SkinEditText;
import me.peltazo.app.view.skin.SkinImageview;
import me.peltazo.app.view.skin.SkinView;

public abstract class DialogChatTextBinding extends ViewDataBinding {

    @NonNull
    public final SkinView backgroundView;

    @NonNull
    public final SkinEditText inputEdit;

    @NonNull
    public final SkinImageview sendButton;

    /**
     * The views are stored by position, in the order background, input, send button, and that
     * order matches slots 1 to 3 in the subclass.
     */
    protected DialogChatTextBinding(Object _bindingComponent, View _root, int _localFieldCount
        , SkinView backgroundView, SkinEditText inputEdit, SkinImageview sendButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backgroundView = backgroundView;
        this.inputEdit = inputEdit;
        this.sendButton = sendButton;
    }

}
