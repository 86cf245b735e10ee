/*
 * Holds typed references to the three views of the report-and-block dialog layout: a title text, a
 * list of reasons and a confirm text. The subclass finds these views in the inflated root and
 * passes them to the protected constructor, which stores each one once in a final field.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of dialog_report_and_block.xml.
 */
public abstract class DialogReportAndBlockBinding extends ViewDataBinding {
    @NonNull
    public final me.peltazo.app.view.skin.SkinTextView titleText;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView reasonList;
    @NonNull
    public final me.peltazo.app.view.skin.SkinTextView confirmText;

    protected DialogReportAndBlockBinding(Object _bindingComponent, View _root, int _localFieldCount,
        me.peltazo.app.view.skin.SkinTextView titleText,
        androidx.recyclerview.widget.RecyclerView reasonList,
        me.peltazo.app.view.skin.SkinTextView confirmText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.reasonList = reasonList;
        this.confirmText = confirmText;
    }
}
