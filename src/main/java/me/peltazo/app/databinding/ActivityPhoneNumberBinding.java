/*
 * Holds the phone number screen's views as public final fields for code that drives the screen. A
 * subclass supplies all eleven views once, through the constructor. The keyboard arrives later
 * through viewStub, whose binding stays null until the stub is inflated.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of activity_phone_number.xml: area code, flag, number input and the stub of the number keyboard.
 */
public abstract class ActivityPhoneNumberBinding extends ViewDataBinding {
    @NonNull
    public final me.peltazo.app.view.skin.SkinTextView headerText;
    @NonNull
    public final android.widget.LinearLayout container;
    @NonNull
    public final com.facebook.drawee.view.SimpleDraweeView logo;
    @NonNull
    public final me.peltazo.app.view.skin.SkinImageview backIcon;
    /**
     * A custom ConstraintLayout from the app's own view package.
     */
    @NonNull
    public final me.peltazo.app.view.base.KeyboardConstraintLayout keyboardLayout;
    @NonNull
    public final me.peltazo.app.view.skin.SkinTextView subtitleText;
    /**
     * Proxy for the keyboard stub; its view and binding exist only after inflation.
     */
    @NonNull
    public final androidx.databinding.ViewStubProxy viewStub;
    @NonNull
    public final me.peltazo.app.view.skin.SkinView skinView;
    /**
     * The skinned text field where the number is typed.
     */
    @NonNull
    public final me.peltazo.app.view.skin.SkinEditText phoneInput;
    @NonNull
    public final me.peltazo.app.view.skin.SkinTextView hintText;
    @NonNull
    public final me.peltazo.app.view.skin.SkinTextView titleText;

    /**
     * Stores each view in its matching field after ViewDataBinding is set up with the component,
     * root and observed field count.
     */
    protected ActivityPhoneNumberBinding(Object _bindingComponent, View _root, int _localFieldCount,
        me.peltazo.app.view.skin.SkinTextView headerText,
        android.widget.LinearLayout container,
        com.facebook.drawee.view.SimpleDraweeView logo,
        me.peltazo.app.view.skin.SkinImageview backIcon,
        me.peltazo.app.view.base.KeyboardConstraintLayout keyboardLayout,
        me.peltazo.app.view.skin.SkinTextView subtitleText,
        androidx.databinding.ViewStubProxy viewStub,
        me.peltazo.app.view.skin.SkinView skinView,
        me.peltazo.app.view.skin.SkinEditText phoneInput,
        me.peltazo.app.view.skin.SkinTextView hintText,
        me.peltazo.app.view.skin.SkinTextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.headerText = headerText;
        this.container = container;
        this.logo = logo;
        this.backIcon = backIcon;
        this.keyboardLayout = keyboardLayout;
        this.subtitleText = subtitleText;
        this.viewStub = viewStub;
        this.skinView = skinView;
        this.phoneInput = phoneInput;
        this.hintText = hintText;
        this.titleText = titleText;
    }
}
