/*
 * Declares the views and the bound Anchor that a super-star list row exposes; the subclass that
 * inflates the row supplies these views through the constructor and does the binding.
 */
package com.evtebex.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;

public abstract class ItemSuperStarListBinding extends androidx.databinding.ViewDataBinding {

    @NonNull
    public final com.evtebex.main.ui.view.PressEffectSimpleDraweeView avatarImage;
    @NonNull
    public final android.view.View statusBackground;
    @NonNull
    public final android.widget.TextView statusText;
    @Bindable
    protected com.evtebex.main.bean.user.Anchor mAnchor;

    /**
     * _localFieldCount is the number of observable fields the subclass tracks.
     */
    protected ItemSuperStarListBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.evtebex.main.ui.view.PressEffectSimpleDraweeView avatarImage
        , android.view.View statusBackground
        , android.widget.TextView statusText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatarImage = avatarImage;
        this.statusBackground = statusBackground;
        this.statusText = statusText;
    }
}
