/*
 * Holds final, non-null references to the one-time offer dialog's views. These are the header,
 * description and badge texts, an original-price text and a cross text, a buy button label, a
 * restore text, a close icon, a footer view, a price Group and a state view group. The constructor
 * takes all eleven views in declaration order and stores each in its matching field.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of dialog_fragment_one_time_offer.xml.
 */
public abstract class DialogFragmentOneTimeOfferBinding extends ViewDataBinding {
    @NonNull
    public final me.peltazo.app.view.skin.SkinView footerView;
    /**
     * As a ConstraintLayout Group, setting its visibility shows or hides every view it references
     * at once.
     */
    @NonNull
    public final androidx.constraintlayout.widget.Group priceGroup;
    @NonNull
    public final me.peltazo.app.view.skin.SkinTextView originalPriceText;
    @NonNull
    public final me.peltazo.app.view.skin.SkinTextView buyButtonText;
    @NonNull
    public final me.peltazo.app.view.skin.SkinTextView badgeText;
    @NonNull
    public final me.peltazo.app.view.skin.SkinImageview closeIcon;
    @NonNull
    public final me.peltazo.app.view.skin.SkinTextView restoreText;
    @NonNull
    public final com.solrinix.aar.pagestate.StateViewGroup stateViewGroup;
    @NonNull
    public final me.peltazo.app.view.skin.SkinTextView descriptionText;
    @NonNull
    public final me.peltazo.app.view.skin.SkinTextView headerText;
    @NonNull
    public final me.peltazo.app.view.skin.SkinTextView crossText;

    /**
     * Parameter order must match the order in which a subclass passes its mapped views. Several
     * parameters share the SkinTextView type, so a swap would compile but fill the wrong fields.
     */
    protected DialogFragmentOneTimeOfferBinding(Object _bindingComponent, View _root, int _localFieldCount,
        me.peltazo.app.view.skin.SkinView footerView,
        androidx.constraintlayout.widget.Group priceGroup,
        me.peltazo.app.view.skin.SkinTextView originalPriceText,
        me.peltazo.app.view.skin.SkinTextView buyButtonText,
        me.peltazo.app.view.skin.SkinTextView badgeText,
        me.peltazo.app.view.skin.SkinImageview closeIcon,
        me.peltazo.app.view.skin.SkinTextView restoreText,
        com.solrinix.aar.pagestate.StateViewGroup stateViewGroup,
        me.peltazo.app.view.skin.SkinTextView descriptionText,
        me.peltazo.app.view.skin.SkinTextView headerText,
        me.peltazo.app.view.skin.SkinTextView crossText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.footerView = footerView;
        this.priceGroup = priceGroup;
        this.originalPriceText = originalPriceText;
        this.buyButtonText = buyButtonText;
        this.badgeText = badgeText;
        this.closeIcon = closeIcon;
        this.restoreText = restoreText;
        this.stateViewGroup = stateViewGroup;
        this.descriptionText = descriptionText;
        this.headerText = headerText;
        this.crossText = crossText;
    }
}
