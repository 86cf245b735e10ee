/*
 * Holds typed references to the four text views of a countdown dialog, which the subclass resolves
 * from the inflated layout and passes in. The constructor only stores them.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import me.peltazo.app.view.skin.SkinTextView;

public abstract class DialogCountDownBinding extends ViewDataBinding {

    @NonNull
    public final SkinTextView hourText;

    @NonNull
    public final SkinTextView minuteText;

    @NonNull
    public final SkinTextView secondText;

    @NonNull
    public final SkinTextView titleText;

    /**
     * All four parameters are SkinTextView and are stored by position, so a caller that reorders
     * them compiles but fills the wrong fields.
     */
    protected DialogCountDownBinding(Object _bindingComponent, View _root, int _localFieldCount
        , SkinTextView hourText, SkinTextView minuteText, SkinTextView secondText
        , SkinTextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.hourText = hourText;
        this.minuteText = minuteText;
        this.secondText = secondText;
        this.titleText = titleText;
    }

}
