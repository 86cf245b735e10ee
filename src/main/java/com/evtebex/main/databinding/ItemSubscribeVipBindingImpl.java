/*
 * Fills one subscription-plan card from a SKU and a month count. It shows the duration, current
 * price, original price, a discount label, a tag label, and colours and backgrounds for the
 * selected or unselected state. The SKU is observed as local field 0, while the month count is a
 * plain variable; setters and change callbacks OR bits into mDirtyFlags and request a rebind.
 * executeBindings copies and clears the bits, then recomputes only the matching groups: 0x9 for
 * SKU texts, 0xd for selection styling, 0xa for month-based labels, and 0x8 alone for the
 * strike-through.
 */
package com.evtebex.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.peltazo.app.R;

public class ItemSubscribeVipBindingImpl extends ItemSubscribeVipBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No view is looked up by id; all seven are found through their binding tags.
        sViewsWithIds = null;
    }
    // 0x1 subscriptionSku, 0x2 durationMonths, 0x4 selected, 0x8 invalidateAll
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public ItemSubscribeVipBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: the root at index 0 and six text views at indices 1 to 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ItemSubscribeVipBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable local field, the SKU; the month count is not observed.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[1]
            );
        this.currentPriceText.setTag(null);
        this.saveText.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.durationText.setTag(null);
        this.durationUnitText.setTag(null);
        this.originalPriceText.setTag(null);
        this.tagText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x8 alone forces a full pass because each mask below (0xd, 0x9, 0xa)
                // contains it, and it is the only bit that applies the strike-through.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 2 is the SKU and id 5 the month count; other ids return false.
        if (2 == variableId) {
            setSubscriptionSku((com.evtebex.main.bean.vip.SubscriptionSku) variable);
        }
        else if (5 == variableId) {
            setDurationMonths((java.lang.Integer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setSubscriptionSku(@Nullable com.evtebex.main.bean.vip.SubscriptionSku SubscriptionSku) {
        // Observation moves to the new SKU; a null SKU yields null texts, a discount of 0 and the
        // unselected styling.
        updateRegistration(0, SubscriptionSku);
        this.mSubscriptionSku = SubscriptionSku;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    public void setDurationMonths(@Nullable java.lang.Integer DurationMonths) {
        // Not observed, so only calling this setter again refreshes the month-based views.
        this.mDurationMonths = DurationMonths;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onSubscriptionSkuChanged((com.evtebex.main.bean.vip.SubscriptionSku) object, fieldId);
        }
        return false;
    }
    private boolean onSubscriptionSkuChanged(com.evtebex.main.bean.vip.SubscriptionSku SubscriptionSku, int fieldId) {
        // Id 0 reloads everything SKU-based; id 21 sets only 0x4, which is inside the styling mask
        // 0xd but not the text mask 0x9, so a selection toggle restyles the card without resetting
        // its texts.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
                case 21: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock lets a change made during binding schedule
            // another pass rather than be dropped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.evtebex.main.bean.vip.SubscriptionSku subscriptionSku = mSubscriptionSku;
        java.lang.Integer durationMonths = mDurationMonths;
        java.lang.String subscriptionSkuDurationMonth = null;
        java.lang.String subscriptionSkuCurrentPrice = null;
        java.lang.String subscriptionSkuOriginalPrice = null;
        int subscriptionSkuOffRatio = 0;
        boolean subscriptionSkuOffRatioZero = false;
        int saveTextVisibility = 0;
        boolean subscriptionSkuSelected = false;
        int tagTextColor = 0;
        android.graphics.drawable.Drawable tagTextBackground = null;
        int currentPriceTextColor = 0;
        android.graphics.drawable.Drawable rootLayoutBackground = null;
        int durationMonthsValue = 0;
        boolean durationMonthsZero = false;
        int tagTextVisibility = 0;
        java.lang.String durationUnit = null;
        java.lang.String tagLabel = null;
        java.lang.String saveLabel = null;
        java.lang.String tagTextValue = null;
        java.lang.String saveTextValue = null;

        if ((dirtyFlags & 0xdL) != 0) {
            if ((dirtyFlags & 0x9L) != 0) {
                if (subscriptionSku != null) {
                    subscriptionSkuDurationMonth = subscriptionSku.getDurationMonth();
                    subscriptionSkuCurrentPrice = subscriptionSku.getCurrentPrice();
                    subscriptionSkuOffRatio = subscriptionSku.getOffRatio();
                    subscriptionSkuOriginalPrice = subscriptionSku.getOriginalPrice();
                }
                // A zero discount blanks the save text and makes it INVISIBLE, keeping its layout
                // space; an off ratio of 30 instead shows vip_save formatted with 30.
                subscriptionSkuOffRatioZero = subscriptionSkuOffRatio == 0;
                if(subscriptionSkuOffRatioZero) {
                        dirtyFlags |= 0x80000L;
                        dirtyFlags |= 0x200000L;
                }
                else {
                        // Of these local bits only 0x40000 is read later: it gates building the
                        // save label, so the string is formatted only for a nonzero discount.
                        dirtyFlags |= 0x40000L;
                        dirtyFlags |= 0x100000L;
                }
                saveTextVisibility = subscriptionSkuOffRatioZero ? android.view.View.INVISIBLE : android.view.View.VISIBLE;
            }
            // Selection is read on any SKU, selection or full change, even when the texts are not
            // reloaded.
            if (subscriptionSku != null) {
                subscriptionSkuSelected = subscriptionSku.isSelected();
            }
            if((dirtyFlags & 0xdL) != 0) {
                if(subscriptionSkuSelected) {
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x800L;
                        dirtyFlags |= 0x2000L;
                        dirtyFlags |= 0x800000L;
                }
                else {
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x400L;
                        dirtyFlags |= 0x1000L;
                        dirtyFlags |= 0x400000L;
                }
            }
            // Selected: white tag text on the selected tag shape, black price and the selected
            // card background. Unselected: the normal tag colour with no tag background, the
            // unselected price colour and the normal card background.
            tagTextColor = subscriptionSkuSelected ? getColorFromResource(tagText, R.color.color_white) : getColorFromResource(tagText, R.color.color_subscription_tag_normal);
            tagTextBackground = subscriptionSkuSelected ? getDrawableFromResource(tagText, R.drawable.shape_subscription_tag_selected) : null;
            currentPriceTextColor = getColorFromResource(currentPriceText, subscriptionSkuSelected ? R.color.color_black : R.color.color_subscription_current_price_unselected);
            rootLayoutBackground = getDrawableFromResource(rootLayout, subscriptionSkuSelected ? R.drawable.bg_subscription_sku_selected : R.drawable.bg_subscription_sku_normal);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            // safeUnbox turns a null month count into 0, so an unset count behaves like zero.
            durationMonthsValue = androidx.databinding.ViewDataBinding.safeUnbox(durationMonths);
            // Zero months hides the tag (INVISIBLE, empty text) and picks the
            // vip_subscription_month unit string; any other value picks vip_subscription_months
            // and sets 0x100 so a tag label is built.
            durationMonthsZero = durationMonthsValue == 0;
            if(durationMonthsZero) {
                    dirtyFlags |= 0x20L;
                    dirtyFlags |= 0x200L;
                    dirtyFlags |= 0x8000L;
            }
            else {
                    dirtyFlags |= 0x10L;
                    dirtyFlags |= 0x100L;
                    dirtyFlags |= 0x4000L;
            }
            tagTextVisibility = durationMonthsZero ? android.view.View.INVISIBLE : android.view.View.VISIBLE;
            durationUnit = durationUnitText.getResources().getString(durationMonthsZero ? R.string.vip_subscription_month : R.string.vip_subscription_months);
        }
        // Example: 1 month gives vip_most_popular and 12 months gives vip_best_value; a count of 0
        // never gets here because 0x100 is set only for nonzero counts.
        if ((dirtyFlags & 0x100L) != 0) {
            boolean durationMonthsOne = durationMonthsValue == 1;
            if(durationMonthsOne) {
                    dirtyFlags |= 0x20000L;
            }
            else {
                    dirtyFlags |= 0x10000L;
            }
            if(durationMonthsOne) {
                tagLabel = tagText.getResources().getString(R.string.vip_most_popular);
            }
            else {
                tagLabel = tagText.getResources().getString(R.string.vip_best_value);
            }
        }
        if ((dirtyFlags & 0x40000L) != 0) {
            // The discount is the single format argument of vip_save, resolved through the root
            // view's context.
            saveLabel = getRoot().getContext().getString(R.string.vip_save, java.lang.Integer.valueOf(subscriptionSkuOffRatio));
        }
        if ((dirtyFlags & 0xaL) != 0) {
            // A hidden tag gets "" so no label text is left on the invisible view.
            tagTextValue = durationMonthsZero ? "" : tagLabel;
        }
        if ((dirtyFlags & 0x9L) != 0) {
            saveTextValue = subscriptionSkuOffRatioZero ? "" : saveLabel;
        }
        if ((dirtyFlags & 0xaL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.durationUnitText, durationUnit);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tagText, tagTextValue);
            this.tagText.setVisibility(tagTextVisibility);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            // These texts come straight from the SKU getters with no formatting here.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.currentPriceText, subscriptionSkuCurrentPrice);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.saveText, saveTextValue);
            this.saveText.setVisibility(saveTextVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.durationText, subscriptionSkuDurationMonth);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.originalPriceText, subscriptionSkuOriginalPrice);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            this.currentPriceText.setTextColor(currentPriceTextColor);
            // The selected flag is handed with the price view to a static helper on the SKU class.
            com.evtebex.main.bean.vip.SubscriptionSku.setTextBold(this.currentPriceText, subscriptionSkuSelected);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.rootLayout, rootLayoutBackground);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.tagText, tagTextBackground);
            this.tagText.setTextColor(tagTextColor);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // Runs only when 0x8 is set, which only invalidateAll does, so it applies on the first
            // bind and on explicit full refreshes.
            com.evtebex.main.bean.vip.SubscriptionSku.setStrikeThrough(this.originalPriceText, true);
        }
    }
}
