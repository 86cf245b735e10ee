/*
 * Declares the view reference and the single bindable message for a chat notification row.
 * Subclasses supply setMessage, while getMessage returns whatever mMessage holds, which is null
 * until a message is set.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of item_text_chat_vip_subscription_notification.xml.
 */
public abstract class ItemTextChatVipSubscriptionNotificationBinding extends ViewDataBinding {
    /**
     * Wraps a ViewStub that is inflated on demand, so its binding stays null until then.
     */
    @NonNull
    public final androidx.databinding.ViewStubProxy timeViewstub;
    @Bindable
    protected me.peltazo.app.db.model.DbMessage mMessage;

    protected ItemTextChatVipSubscriptionNotificationBinding(Object _bindingComponent, View _root, int _localFieldCount,
        androidx.databinding.ViewStubProxy timeViewstub) {
        super(_bindingComponent, _root, _localFieldCount);
        this.timeViewstub = timeViewstub;
    }

    /**
     * Implementations store the message and mark the binding dirty so the text refreshes.
     */
    public abstract void setMessage(@Nullable me.peltazo.app.db.model.DbMessage message);

    @Nullable
    public me.peltazo.app.db.model.DbMessage getMessage() {
        return mMessage;
    }
}
