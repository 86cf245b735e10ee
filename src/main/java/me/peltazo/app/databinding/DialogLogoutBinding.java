package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import me.peltazo.app.view.skin.SkinCheckBox;
import me.peltazo.app.view.skin.SkinImageview;
import me.peltazo.app.view.skin.SkinTextView;

/**
 * The Class DialogLogoutBinding.
 */
public abstract class DialogLogoutBinding extends ViewDataBinding {

    // Views.
    @NonNull
    public final SkinCheckBox agreeCheckBox;
    @NonNull
    public final SkinTextView cancelText;
    @NonNull
    public final SkinTextView confirmText;
    @NonNull
    public final SkinTextView messageText;
    @NonNull
    public final SkinTextView titleText;
    /**
     * Declared as SkinImageview, matching the cast applied to slot 2 in the implementation.
     */
    @NonNull
    public final SkinImageview closeIcon;

    /**
     * Instantiates a new dialog logout binding.
     *
     * @param bindingComponent the binding component
     * @param view the view
     * @param localFieldCount the local field count
     * @param agreeCheckBox the agree check box
     * @param cancelText the cancel text
     * @param confirmText the confirm text
     * @param messageText the message text
     * @param titleText the title text
     * @param closeIcon the close icon
     */
    protected DialogLogoutBinding(Object bindingComponent, View view, int localFieldCount,
                                  SkinCheckBox agreeCheckBox, SkinTextView cancelText, SkinTextView confirmText,
                                  SkinTextView messageText, SkinTextView titleText, SkinImageview closeIcon) {
        // Stores the six views in the order given. Four of them share a type, so only argument
        // order keeps them apart; the implementation's super call must stay in step with this
        // parameter list.
        super(bindingComponent, view, localFieldCount);
        this.agreeCheckBox = agreeCheckBox;
        this.cancelText = cancelText;
        this.confirmText = confirmText;
        this.messageText = messageText;
        this.titleText = titleText;
        this.closeIcon = closeIcon;
    }
}
