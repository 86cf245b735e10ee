/*
 * Abstract binding base for a layout of three SettingsItemView views, exposed as public final
 * fields so callers configure each item directly. The subclass supplies the view instances, and
 * there are no data variables.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;

public abstract class FragmentGeneralBinding extends androidx.databinding.ViewDataBinding {

    @NonNull
    public final me.peltazo.app.view.settings.SettingsItemView settingsItemFirst;
    @NonNull
    public final me.peltazo.app.view.settings.SettingsItemView settingsItemSecond;
    @NonNull
    public final me.peltazo.app.view.settings.SettingsItemView settingsItemThird;

    protected FragmentGeneralBinding(Object _bindingComponent, View _root, int _localFieldCount
        , me.peltazo.app.view.settings.SettingsItemView settingsItemFirst
        , me.peltazo.app.view.settings.SettingsItemView settingsItemSecond
        , me.peltazo.app.view.settings.SettingsItemView settingsItemThird
        ) {
        // The local field count is passed through to the base class; the subclass gives 0, since
        // nothing is observed.
        super(_bindingComponent, _root, _localFieldCount);
        this.settingsItemFirst = settingsItemFirst;
        this.settingsItemSecond = settingsItemSecond;
        this.settingsItemThird = settingsItemThird;
    }

}
