/*
 * Declares the abstract binding for a mute video call time item, holding the bound
 * MuteVideoCallTime in the bindable field callTime; the constructor just passes its arguments to
 * ViewDataBinding.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class ItemMuteVideoCallTimeBinding extends ViewDataBinding {
    @Bindable
    protected me.peltazo.app.bean.textchat.MuteVideoCallTime callTime;
    protected ItemMuteVideoCallTimeBinding(Object _bindingComponent, View _root, int _localFieldCount
        ) {
        super(_bindingComponent, _root, _localFieldCount
        );
    }
}
