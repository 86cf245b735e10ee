/*
 * Holds typed references to the named views of the verification code screen, so screen code can
 * reach them directly. The concrete subclass resolves the views from the inflated layout and
 * passes them in. The constructor stores each one and nothing else.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.recyclerview.widget.RecyclerView;

import me.peltazo.app.view.base.KeyboardConstraintLayout;
import me.peltazo.app.view.skin.SkinImageview;
import me.peltazo.app.view.skin.SkinTextView;

public abstract class ActivityVerifyCodeBinding extends ViewDataBinding {

    @NonNull
    public final SkinImageview backButton;

    @NonNull
    public final KeyboardConstraintLayout keyboardLayout;

    /**
     * The view behind this proxy exists only after the ViewStub is inflated.
     */
    @NonNull
    public final ViewStubProxy stubProxy;

    @NonNull
    public final RecyclerView tipsList;

    @NonNull
    public final SkinTextView titleText;

    @NonNull
    public final SkinTextView subtitleText;

    @NonNull
    public final SkinTextView submitText;

    /**
     * The three SkinTextView parameters sit next to each other and are stored by position, so
     * swapping them in a caller compiles but mislabels the fields.
     */
    protected ActivityVerifyCodeBinding(Object _bindingComponent, View _root, int _localFieldCount
        , SkinImageview backButton, KeyboardConstraintLayout keyboardLayout
        , ViewStubProxy stubProxy, RecyclerView tipsList, SkinTextView titleText
        , SkinTextView subtitleText, SkinTextView submitText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backButton = backButton;
        this.keyboardLayout = keyboardLayout;
        this.stubProxy = stubProxy;
        this.tipsList = tipsList;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.submitText = submitText;
    }

}
