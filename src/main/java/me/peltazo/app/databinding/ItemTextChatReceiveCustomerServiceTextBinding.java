/*
 * Holds the view fields of a received text chat row and the message they display. The row has a
 * main text, a translation layout with its own text, an image and a time stub. A concrete subclass
 * looks up the views, passes them into this constructor and fills them from mMessage. Every view
 * field is final and is assigned once, here.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class ItemTextChatReceiveCustomerServiceTextBinding extends ViewDataBinding {
    @NonNull
    public final me.peltazo.app.view.skin.SkinImageview imageView;
    @NonNull
    public final me.peltazo.app.view.skin.SkinTextView textView;
    @NonNull
    public final me.peltazo.app.view.skin.SkinView translationLayout;
    @NonNull
    public final androidx.databinding.ViewStubProxy timeViewstub;
    @NonNull
    public final me.peltazo.app.view.skin.SkinTextView translationText;
    /**
     * The message most recently set on the binding, read by subclasses while binding; it may be
     * null.
     */
    @Bindable
    protected me.peltazo.app.db.model.DbMessage mMessage;

    protected ItemTextChatReceiveCustomerServiceTextBinding(Object _bindingComponent, View _root, int _localFieldCount
        , me.peltazo.app.view.skin.SkinImageview imageView
        , me.peltazo.app.view.skin.SkinTextView textView
        , me.peltazo.app.view.skin.SkinView translationLayout
        , androidx.databinding.ViewStubProxy timeViewstub
        , me.peltazo.app.view.skin.SkinTextView translationText
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
        this.textView = textView;
        this.translationLayout = translationLayout;
        this.timeViewstub = timeViewstub;
        this.translationText = translationText;
    }
}
