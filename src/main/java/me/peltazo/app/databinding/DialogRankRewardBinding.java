/*
 * Exposes the rank reward dialog's reward image, message text and confirm text as final, non-null
 * fields, each assigned once by the constructor.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of dialog_rank_reward.xml.
 */
public abstract class DialogRankRewardBinding extends ViewDataBinding {
    @NonNull
    public final me.peltazo.app.view.skin.SkinImageview rewardImage;
    @NonNull
    public final me.peltazo.app.view.skin.SkinTextView messageText;
    @NonNull
    public final me.peltazo.app.view.skin.SkinTextView confirmText;

    /**
     * Arguments arrive from the subclass in mapped slot order 1 to 3. The message and confirm
     * views share a type, so swapping them would compile but cross the two fields.
     */
    protected DialogRankRewardBinding(Object _bindingComponent, View _root, int _localFieldCount,
        me.peltazo.app.view.skin.SkinImageview rewardImage,
        me.peltazo.app.view.skin.SkinTextView messageText,
        me.peltazo.app.view.skin.SkinTextView confirmText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rewardImage = rewardImage;
        this.messageText = messageText;
        this.confirmText = confirmText;
    }
}
