/*
 * Holds the single bindable RatingBar for a rating-bar item; the implementing class binds it into
 * its root image view.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.databinding.Bindable;

public abstract class ItemRatingBarBinding extends androidx.databinding.ViewDataBinding {

    @Bindable
    protected me.peltazo.app.bean.rating.RatingBar mRatingBar;

    protected ItemRatingBarBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
