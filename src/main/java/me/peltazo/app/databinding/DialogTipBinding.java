/*
 * Holds the five views of the tip dialog layout: an icon image, a cancel text, a title text, a
 * message text and a confirm text. The subclass casts each view out of the mapped root and hands
 * it to the protected constructor, where each one is kept in a final public field for callers to
 * set text, images and click handling.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of dialog_tip.xml.
 */
public abstract class DialogTipBinding extends ViewDataBinding {
    @NonNull
    public final me.peltazo.app.view.skin.SkinImageview iconImage;
    @NonNull
    public final me.peltazo.app.view.skin.SkinTextView cancelText;
    @NonNull
    public final me.peltazo.app.view.skin.SkinTextView titleText;
    @NonNull
    public final me.peltazo.app.view.skin.SkinTextView messageText;
    @NonNull
    public final me.peltazo.app.view.skin.SkinTextView confirmText;

    /**
     * The parameter order is fixed: the subclass passes the array slots 1 to 5 in this same order,
     * so reordering the parameters would put a view into the wrong field.
     */
    protected DialogTipBinding(Object _bindingComponent, View _root, int _localFieldCount,
        me.peltazo.app.view.skin.SkinImageview iconImage,
        me.peltazo.app.view.skin.SkinTextView cancelText,
        me.peltazo.app.view.skin.SkinTextView titleText,
        me.peltazo.app.view.skin.SkinTextView messageText,
        me.peltazo.app.view.skin.SkinTextView confirmText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconImage = iconImage;
        this.cancelText = cancelText;
        this.titleText = titleText;
        this.messageText = messageText;
        this.confirmText = confirmText;
    }
}
