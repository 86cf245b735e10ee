/*
 * Exposes the native-language dialog's recycler list as its only public, non-null view field. The
 * constructor sets it once, along with the base binding arguments; the layout's other views are
 * held privately by the subclass.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of dialog_fragment_native_language.xml.
 */
public abstract class DialogFragmentNativeLanguageBinding extends ViewDataBinding {
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView languageList;

    protected DialogFragmentNativeLanguageBinding(Object _bindingComponent, View _root, int _localFieldCount,
        androidx.recyclerview.widget.RecyclerView languageList) {
        super(_bindingComponent, _root, _localFieldCount);
        this.languageList = languageList;
    }
}
