/*
 * Holds the bindable TranslateLanguage for one row of a language list. Subclasses implement
 * setLanguage to store it and refresh the views, and getLanguage returns what is stored, which is
 * null by default.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of item_translate_language.xml.
 */
public abstract class ItemTranslateLanguageBinding extends ViewDataBinding {
    @Bindable
    protected me.peltazo.app.bean.settings.TranslateLanguage mLanguage;

    protected ItemTranslateLanguageBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setLanguage(@Nullable me.peltazo.app.bean.settings.TranslateLanguage language);

    @Nullable
    public me.peltazo.app.bean.settings.TranslateLanguage getLanguage() {
        return mLanguage;
    }
}
