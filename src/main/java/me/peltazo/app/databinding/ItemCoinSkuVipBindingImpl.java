/*
 * Fills a subscription-style coin SKU tile from one observable CoinSku: diamond text, a price
 * label with background and colour, an icon, and a second image shown only for subscribe SKUs.
 * setSku, or setVariable with id 16, registers the SKU as slot 0 and sets bit 0x1; invalidateAll
 * sets 0x2. executeBindings refreshes every view whenever either bit is present.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.binding.SkinBackgroundBindings;
import me.peltazo.app.R;

public class ItemCoinSkuVipBindingImpl extends ItemCoinSkuVipBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // bgView is found by its id rather than bound to a value here; it lands at index 5, after
        // the tagged views 0 to 4, which is why six views are gathered, and its tag is not cleared
        // below.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.bgView, 5);
    }
    // views
    @NonNull
    private final me.peltazo.app.view.skin.SkinConstraintLayout mboundView0;
    @NonNull
    private final me.peltazo.app.view.skin.SkinImageview mboundView1;
    @NonNull
    private final me.peltazo.app.view.skin.SkinTextView mboundView3;
    @NonNull
    private final me.peltazo.app.view.skin.SkinTextView mboundView4;

    public ItemCoinSkuVipBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ItemCoinSkuVipBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot, for the SKU; bgView and iconView are handed to the base class and
        // the other views are kept locally.
        super(bindingComponent, root, 1
            , (View) bindings[5]
            , (me.peltazo.app.view.skin.SkinImageview) bindings[2]
            );
        this.mboundView0 = (me.peltazo.app.view.skin.SkinConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (me.peltazo.app.view.skin.SkinImageview) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView3 = (me.peltazo.app.view.skin.SkinTextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (me.peltazo.app.view.skin.SkinTextView) bindings[4];
        this.mboundView4.setTag(null);
        this.iconView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * 0x2 plus the SKU bit 0x1 form the single mask 0x3 that every step tests.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (16 == variableId) {
            setSku((me.peltazo.app.bean.pay.CoinSku) variable);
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

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeSku((me.peltazo.app.bean.pay.CoinSku) object, fieldId);
        }
        return false;
    }
    /**
     * Only field id 0 marks the SKU dirty; any other field id returns false.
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
        int mboundView1VISIBLESkuSubscribe = 0;
        boolean skuSubscribe = false;
        java.lang.String skuPriceTextColor = null;
        me.peltazo.app.bean.pay.CoinSku sku = mSku;
        java.lang.String skuPriceBg = null;
        java.lang.String skuPriceText = null;
        java.lang.String skuSkuIcon = null;
        java.lang.String skuDiamond = null;

        // All six getters run together under mask 0x3; with a null SKU the strings stay null and
        // subscribe stays false.
        if ((dirtyFlags & 0x3L) != 0) {



                if (sku != null) {
                    // read sku.priceTextColor
                    skuPriceTextColor = sku.getPriceTextColor();
                    // read sku.subscribe
                    skuSubscribe = sku.getSubscribe();
                    // read sku.priceBg
                    skuPriceBg = sku.getPriceBg();
                    // read sku.priceText
                    skuPriceText = sku.getPriceText();
                    // read sku.skuIcon
                    skuSkuIcon = sku.getSkuIcon();
                    // read sku.diamond
                    skuDiamond = sku.getDiamond();
                }
            // 0x8 records a subscribe SKU and 0x4 a non-subscribe one.
            if((dirtyFlags & 0x3L) != 0) {
                if(skuSubscribe) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read sku.subscribe ? View.VISIBLE : View.GONE
                mboundView1VISIBLESkuSubscribe = ((skuSubscribe) ? (View.VISIBLE) : (View.GONE));
        }
        // Example: a SKU whose getSubscribe returns true shows mboundView1 as VISIBLE; false, or
        // no SKU at all, gives GONE, so the extra image does not linger from a subscribe SKU bound
        // before.
        if ((dirtyFlags & 0x3L) != 0) {

            this.mboundView1.setVisibility(mboundView1VISIBLESkuSubscribe);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, skuDiamond);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, skuPriceText);
            SkinBackgroundBindings.setTextViewBackground(this.mboundView4, skuPriceBg);
            SkinBackgroundBindings.setTextViewColor(this.mboundView4, skuPriceTextColor);
            SkinBackgroundBindings.setImageViewSrc(this.iconView, skuSkuIcon);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
