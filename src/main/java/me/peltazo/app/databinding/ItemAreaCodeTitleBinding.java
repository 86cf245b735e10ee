/*
 * Holds one bindable, nullable title string for its layout. A subclass implements setTitle, and
 * getTitle returns whatever was stored last.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of item_area_code_title.xml.
 */
public abstract class ItemAreaCodeTitleBinding extends ViewDataBinding {
    @Bindable
    protected java.lang.String mTitle;

    protected ItemAreaCodeTitleBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setTitle(@Nullable java.lang.String title);

    @Nullable
    public java.lang.String getTitle() {
        // Null until a setter has stored a value. Reading it does not start any binding pass.
        return mTitle;
    }
}
