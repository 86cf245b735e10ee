/*
 * Fills a normal coin SKU tile: a background chosen from the SKU and its position, an icon, the
 * diamond text and a price label with its own background and text colour. The SKU is observed as
 * slot 0 while the position is a plain field; they carry dirty bits 0x1 and 0x2, with 0x4 for a
 * full invalidate. executeBindings uses these bits so that a position change rebuilds only the
 * background.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.binding.SkinBackgroundBindings;

public class ItemCoinSkuNormalBindingImpl extends ItemCoinSkuNormalBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final me.peltazo.app.view.skin.SkinConstraintLayout mboundView0;
    @NonNull
    private final me.peltazo.app.view.skin.SkinTextView mboundView2;
    @NonNull
    private final me.peltazo.app.view.skin.SkinTextView mboundView3;

    public ItemCoinSkuNormalBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemCoinSkuNormalBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot, for the SKU. Only iconView goes through the base class; the root
        // and the two text views are kept here as mboundView fields.
        super(bindingComponent, root, 1
            , (me.peltazo.app.view.skin.SkinImageview) bindings[1]
            );
        this.mboundView0 = (me.peltazo.app.view.skin.SkinConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (me.peltazo.app.view.skin.SkinTextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (me.peltazo.app.view.skin.SkinTextView) bindings[3];
        this.mboundView3.setTag(null);
        this.iconView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * 0x4 lies in both masks 0x5 and 0x7, so it forces every view update.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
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

    /**
     * Id 16 maps to the SKU and id 14 to its position; any other id returns false and changes
     * nothing.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (16 == variableId) {
            setSku((me.peltazo.app.bean.pay.CoinSku) variable);
        }
        else if (14 == variableId) {
            setSkuIndex((java.lang.Integer) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setSku(@Nullable me.peltazo.app.bean.pay.CoinSku Sku) {
        updateRegistration(0, Sku);
        this.mSku = Sku;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }
    /**
     * The index is stored without registration; bit 0x2 is tested only by mask 0x7, which covers
     * the background alone.
     */
    public void setSkuIndex(@Nullable java.lang.Integer SkuIndex) {
        this.mSkuIndex = SkuIndex;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeSku((me.peltazo.app.bean.pay.CoinSku) object, fieldId);
        }
        return false;
    }
    /**
     * Only field id 0 marks the SKU dirty; any other field id returns false and leaves the views
     * as they are.
     */
    private boolean onChangeSku(me.peltazo.app.bean.pay.CoinSku Sku, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        me.peltazo.app.bean.pay.CoinSku sku = mSku;
        java.lang.Integer skuIndex = mSkuIndex;
        java.lang.String skuPriceText = null;
        java.lang.String skuPriceBg = null;
        java.lang.String skuPriceTextColor = null;
        java.lang.String skuSkuIcon = null;
        java.lang.String skuSkuBg = null;
        java.lang.String skuDiamond = null;

        if ((dirtyFlags & 0x7L) != 0) {

                if ((dirtyFlags & 0x5L) != 0) {
                    if (sku != null) {
                        // read sku.skuIcon
                        skuSkuIcon = sku.getSkuIcon();
                        // read sku.priceTextColor
                        skuPriceTextColor = sku.getPriceTextColor();
                        // read sku.diamond
                        skuDiamond = sku.getDiamond();
                        // read sku.priceText
                        skuPriceText = sku.getPriceText();
                        // read sku.priceBg
                        skuPriceBg = sku.getPriceBg();
                    }
                }
                // safeUnbox turns a null index into 0, so getSkuBg receives an int. Example: after
                // setSkuIndex alone the flags are 0x2; mask 0x5 is missed and the SKU's text
                // fields are not read, but the background is looked up again for the new position.
                int skuIndexValue = androidx.databinding.ViewDataBinding.safeUnbox(skuIndex);
                if (sku != null) {
                    // read sku.skuBg(safeUnbox(skuIndex))
                    skuSkuBg = sku.getSkuBg(skuIndexValue);
                }
        }
        // With no SKU, skuSkuBg stays null and that null is still passed to the background binder.
        if ((dirtyFlags & 0x7L) != 0) {

            SkinBackgroundBindings.setConstraintLayoutBackground(this.mboundView0, skuSkuBg);
        }
        // Mask 0x5 excludes the index bit, so these five updates follow only SKU changes or a full
        // invalidate.
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, skuDiamond);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, skuPriceText);
            SkinBackgroundBindings.setTextViewBackground(this.mboundView3, skuPriceBg);
            SkinBackgroundBindings.setTextViewColor(this.mboundView3, skuPriceTextColor);
            SkinBackgroundBindings.setImageViewSrc(this.iconView, skuSkuIcon);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
