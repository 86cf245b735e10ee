/*
 * Holds final, non-null references to the evaluation dialog's avatar and image views, its two
 * recycler lists and its rating text, so callers reach them as typed fields instead of searching
 * the view tree.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of dialog_evaluation.xml.
 */
public abstract class DialogEvaluationBinding extends ViewDataBinding {
    @NonNull
    public final com.facebook.drawee.view.SimpleDraweeView avatarView;
    @NonNull
    public final me.peltazo.app.view.skin.SkinImageview imageView;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView firstList;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView secondList;
    @NonNull
    public final me.peltazo.app.view.skin.SkinTextView ratingText;

    /**
     * Assigns the five views in parameter order. The subclass passes them from mapped slots 1 to
     * 5, and the two lists share a type, so swapping them here would compile but put each list in
     * the wrong field.
     */
    protected DialogEvaluationBinding(Object _bindingComponent, View _root, int _localFieldCount,
        com.facebook.drawee.view.SimpleDraweeView avatarView,
        me.peltazo.app.view.skin.SkinImageview imageView,
        androidx.recyclerview.widget.RecyclerView firstList,
        androidx.recyclerview.widget.RecyclerView secondList,
        me.peltazo.app.view.skin.SkinTextView ratingText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatarView = avatarView;
        this.imageView = imageView;
        this.firstList = firstList;
        this.secondList = secondList;
        this.ratingText = ratingText;
    }
}
