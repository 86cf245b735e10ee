/*
 * Abstract binding that holds final references to seven views of its layout, filled once by the
 * constructor from arguments that the concrete subclass resolves; callers reach the views through
 * these public fields.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityPreOutgoingCallBinding extends ViewDataBinding {
    @NonNull
    public final com.facebook.drawee.view.SimpleDraweeView avatarIv;
    @NonNull
    public final me.peltazo.app.view.skin.SkinTextView titleText;
    @NonNull
    public final com.facebook.drawee.view.SimpleDraweeView coverIv;
    @NonNull
    public final me.peltazo.app.view.skin.SkinTextView subtitleText;
    @NonNull
    public final me.peltazo.app.view.skin.SkinTextView actionText;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    public final me.peltazo.app.view.skin.SkinTextView statusText;

    protected ActivityPreOutgoingCallBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.facebook.drawee.view.SimpleDraweeView avatarIv
        , me.peltazo.app.view.skin.SkinTextView titleText
        , com.facebook.drawee.view.SimpleDraweeView coverIv
        , me.peltazo.app.view.skin.SkinTextView subtitleText
        , me.peltazo.app.view.skin.SkinTextView actionText
        , androidx.constraintlayout.widget.ConstraintLayout rootLayout
        , me.peltazo.app.view.skin.SkinTextView statusText
    ) {
        // The local field count goes straight to ViewDataBinding, which sizes its tracking of
        // observed fields from it; the subclass passes 0.
        super(_bindingComponent, _root, _localFieldCount);
        // Each parameter is stored in the field of the same name, so a subclass must pass views in
        // exactly this order; swapping two SkinTextView arguments would still compile but bind the
        // wrong views.
        this.avatarIv = avatarIv;
        this.titleText = titleText;
        this.coverIv = coverIv;
        this.subtitleText = subtitleText;
        this.actionText = actionText;
        this.rootLayout = rootLayout;
        this.statusText = statusText;
    }

}
