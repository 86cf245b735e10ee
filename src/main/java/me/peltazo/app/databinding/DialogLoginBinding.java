package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import me.peltazo.app.view.login.LoginButton;
import me.peltazo.app.view.skin.SkinTextView;

/**
 * Base binding for the login dialog, holding three buttons and a message text. The constructor
 * takes them in left, right, message, center order, which differs from the slot order the
 * implementation uses.
 */
public abstract class DialogLoginBinding extends ViewDataBinding  {

    // Views.
    @NonNull
    public final LoginButton leftButton;
    @NonNull
    public final LoginButton rightButton;
    @NonNull
    public final SkinTextView messageText;
    @NonNull
    public final LoginButton centerButton;

    /**
     * Instantiates a new dialog login binding.
     *
     * @param bindingComponent the binding component
     * @param view the view
     * @param localFieldCount the local field count
     * @param leftButton the left button
     * @param rightButton the right button
     * @param messageText the message text
     * @param centerButton the center button
     */
    protected DialogLoginBinding(Object bindingComponent, View view, int localFieldCount,
                                 LoginButton leftButton, LoginButton rightButton, SkinTextView messageText,
                                 LoginButton centerButton) {
        // Views are stored exactly as passed. The annotations require non-null views.
        super(bindingComponent, view, localFieldCount);
        this.leftButton = leftButton;
        this.rightButton = rightButton;
        this.messageText = messageText;
        this.centerButton = centerButton;
    }
}
