/*
 * Declares a call-history row binding that exposes six views as public final fields and holds a
 * bindable CallHistory. The subclass implements setCallHistory, and getCallHistory returns the
 * last record stored.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of item_call_history.xml.
 */
public abstract class ItemCallHistoryBinding extends ViewDataBinding {
    @NonNull
    public final me.peltazo.app.view.skin.SkinSimpleDraweeView avatarView;
    @NonNull
    public final me.peltazo.app.view.skin.SkinTextView timeText;
    @NonNull
    public final me.peltazo.app.view.skin.SkinImageview typeIcon;
    @NonNull
    public final me.peltazo.app.view.skin.SkinTextView titleText;
    @NonNull
    public final me.peltazo.app.view.skin.SkinTextView nameText;
    @NonNull
    public final me.peltazo.app.view.skin.SkinImageview callIcon;
    /**
     * Written only through the subclass setter. It stays null until a record is set.
     */
    @Bindable
    protected me.peltazo.app.bean.record.CallHistory mCallHistory;

    /**
     * Receives the views already located, in the order avatar, time, type icon, title, name, call
     * icon. Swapping two arguments of the same type would still compile but would wire the wrong
     * view to a field.
     */
    protected ItemCallHistoryBinding(Object _bindingComponent, View _root, int _localFieldCount,
        me.peltazo.app.view.skin.SkinSimpleDraweeView avatarView,
        me.peltazo.app.view.skin.SkinTextView timeText,
        me.peltazo.app.view.skin.SkinImageview typeIcon,
        me.peltazo.app.view.skin.SkinTextView titleText,
        me.peltazo.app.view.skin.SkinTextView nameText,
        me.peltazo.app.view.skin.SkinImageview callIcon) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatarView = avatarView;
        this.timeText = timeText;
        this.typeIcon = typeIcon;
        this.titleText = titleText;
        this.nameText = nameText;
        this.callIcon = callIcon;
    }

    public abstract void setCallHistory(@Nullable me.peltazo.app.bean.record.CallHistory callHistory);

    @Nullable
    public me.peltazo.app.bean.record.CallHistory getCallHistory() {
        return mCallHistory;
    }
}
