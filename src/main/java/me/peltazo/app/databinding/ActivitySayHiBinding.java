/*
 * Abstract binding that holds seven views of its layout in final public fields, among them a
 * RecyclerView, a Group, a StateViewGroup and one ViewStubProxy for the header stub. The concrete
 * subclass sets all of them once through the constructor.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ActivitySayHiBinding extends ViewDataBinding {
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView messageList;
    @NonNull
    public final androidx.constraintlayout.widget.Group contentGroup;
    @NonNull
    public final me.peltazo.app.view.skin.SkinTextView emptyText;
    @NonNull
    public final com.solrinix.aar.pagestate.StateViewGroup stateView;
    @NonNull
    public final me.peltazo.app.view.skin.SkinTextView sendText;
    /**
     * This is a proxy rather than a view: the header's content and binding exist only after the
     * stub inflates, so check isInflated or getBinding before using them.
     */
    @NonNull
    public final androidx.databinding.ViewStubProxy headerStub;
    @NonNull
    public final me.peltazo.app.view.skin.SkinTextView footerText;

    protected ActivitySayHiBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.recyclerview.widget.RecyclerView messageList
        , androidx.constraintlayout.widget.Group contentGroup
        , me.peltazo.app.view.skin.SkinTextView emptyText
        , com.solrinix.aar.pagestate.StateViewGroup stateView
        , me.peltazo.app.view.skin.SkinTextView sendText
        , androidx.databinding.ViewStubProxy headerStub
        , me.peltazo.app.view.skin.SkinTextView footerText
    ) {
        // The subclass passes 0, so no observed fields are tracked and no field change reaches
        // this binding.
        super(_bindingComponent, _root, _localFieldCount);
        // Assignments follow parameter order, which callers must match.
        this.messageList = messageList;
        this.contentGroup = contentGroup;
        this.emptyText = emptyText;
        this.stateView = stateView;
        this.sendText = sendText;
        this.headerStub = headerStub;
        this.footerText = footerText;
    }

}
