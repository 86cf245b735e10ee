/*
 * Shows one VIP SKU option: the duration in months, a unit label chosen by whether the month count
 * exceeds one, the current and original prices, a saving text and a tag, with visibility driven by
 * the tag and the off ratio. setSku (variable id 16) stores and observes the sku and raises 0x1.
 * setAdapter (id 2) only stores the adapter. executeBindings reads every sku property together
 * whenever the sku or invalidate bit is dirty, derives the visibilities and the unit string, then
 * writes all views in one block.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.peltazo.app.adapter.base.BaseAdapter;
import me.peltazo.app.bean.pay.VipSku;

import app.binding.TextViewAttributeBindings;

public class ItemVipSkuBindingImpl extends ItemVipSkuBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the sku layout is located by id; the other views are found through their layout
        // tags.
        sViewsWithIds.put(me.peltazo.app.R.id.skuLayout, 7);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final me.peltazo.app.view.skin.SkinTextView mboundView3;
    @NonNull
    private final me.peltazo.app.view.base.BaseTextView mboundView5;
    @NonNull
    private final me.peltazo.app.view.skin.SkinTextView mboundView6;

    public ItemVipSkuBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 slots are used: root frame 0, tag 1, duration 2, unit 3, saving 4, current price 5,
        // original price 6 and sku layout 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ItemVipSkuBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (me.peltazo.app.view.skin.SkinLinearLayout) bindings[7]
            , (me.peltazo.app.view.skin.SkinTextView) bindings[2]
            , (me.peltazo.app.view.skin.SkinTextView) bindings[4]
            , (me.peltazo.app.view.skin.SkinTextView) bindings[1]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (me.peltazo.app.view.skin.SkinTextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView5 = (me.peltazo.app.view.base.BaseTextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (me.peltazo.app.view.skin.SkinTextView) bindings[6];
        this.mboundView6.setTag(null);
        this.durationText.setTag(null);
        this.saveText.setTag(null);
        this.tagText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 also lies inside mask 0x5, so invalidating refreshes every text and
                // visibility as well as the strike-through.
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (16 == variableId) {
            setSku((VipSku) variable);
        }
        else if (2 == variableId) {
            // Id 2 is the adapter variable.
            setAdapter((BaseAdapter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setSku(@Nullable VipSku Sku) {
        // Observes the sku as local field 0, so only whole-object notifications from it reach
        // onSkuChanged.
        updateRegistration(0, Sku);
        this.mSku = Sku;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }
    public void setAdapter(@Nullable BaseAdapter Adapter) {
        // Only stores the field, with no observation, dirty flag or rebind, since no view in
        // executeBindings reads the adapter.
        this.mAdapter = Adapter;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onSkuChanged((VipSku) object, fieldId);
        }
        return false;
    }
    private boolean onSkuChanged(VipSku Sku, int fieldId) {
        // Only field id 0, a whole-object change, is tracked; notifications for single sku
        // properties return false and cause no rebind.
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
        // Snapshot and clear under the lock so that changes made during the pass schedule a new
        // one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int skuOffRatio = 0;
        boolean textUtilsIsEmptySkuTag = false;
        boolean skuOffRatioEqual0 = false;
        int skuOffRatioVisibility = 0;
        boolean durationMonthGreaterThan1 = false;
        java.lang.String skuDurationMonth = null;
        int skuTagVisibility = 0;
        me.peltazo.app.bean.pay.VipSku sku = mSku;
        java.lang.String unitText = null;
        java.lang.String skuOriginalPrice = null;
        java.lang.String skuCurrentPrice = null;
        java.lang.String skuTag = null;
        java.lang.String skuSaveText = null;

        if ((dirtyFlags & 0x7L) != 0) {


            // All six properties are read together because every view below shares the single mask
            // 0x5.
            if ((dirtyFlags & 0x5L) != 0) {
                    if (sku != null) {
                        // read sku.durationMonth
                        skuDurationMonth = sku.getDurationMonth();
                        // read sku.saveText
                        skuSaveText = sku.getSaveText();
                        // read sku.currentPrice
                        skuCurrentPrice = sku.getCurrentPrice();
                        // read sku.originalPrice
                        skuOriginalPrice = sku.getOriginalPrice();
                        // read sku.tag
                        skuTag = sku.getTag();
                        // read sku.offRatio
                        skuOffRatio = sku.getOffRatio();
                    }


                    // read Integer.parseInt(sku.durationMonth)
                    int durationMonth = java.lang.Integer.parseInt(skuDurationMonth);
                    // read TextUtils.isEmpty(sku.tag)
                    textUtilsIsEmptySkuTag = android.text.TextUtils.isEmpty(skuTag);
                    // read sku.offRatio == 0
                    skuOffRatioEqual0 = (skuOffRatio) == (0);
                // The bits added here (0x20 or 0x40, 0x80 or 0x100, and 0x8 or 0x10 below) only
                // record the branch taken in this local copy; they never reach mDirtyFlags.
                if((dirtyFlags & 0x5L) != 0) {
                    if(textUtilsIsEmptySkuTag) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }
                if((dirtyFlags & 0x5L) != 0) {
                    if(skuOffRatioEqual0) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }

                // read (Integer.parseInt(sku.durationMonth)) > (1)
                durationMonthGreaterThan1 = durationMonth > 1;
                // read TextUtils.isEmpty(sku.tag) ? View.INVISIBLE : View.VISIBLE
                skuTagVisibility = textUtilsIsEmptySkuTag ? View.INVISIBLE : View.VISIBLE;
                // read sku.offRatio == 0 ? View.INVISIBLE : View.VISIBLE
                skuOffRatioVisibility = skuOffRatioEqual0 ? View.INVISIBLE : View.VISIBLE;
                // Example: a durationMonth of "12" parses to 12, and 12 > 1 picks the plural unit
                // string; "1" gives 1 > 1 as false and picks the singular one.
                if((dirtyFlags & 0x5L) != 0) {
                    if(durationMonthGreaterThan1) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }
                // plural or singular unit text, chosen by the month count
                unitText = this.mboundView3.getResources().getString(durationMonthGreaterThan1 ? 2131886665 : 2131886664);
            }
        }
        // Example: an offRatio of 0 makes the original price and saving text INVISIBLE, keeping
        // their space in the layout; an empty or null tag hides the tag text the same way.
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, unitText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, skuCurrentPrice);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, skuOriginalPrice);
            // The original price and the saving text share one visibility, so both show or both
            // hide together.
            this.mboundView6.setVisibility(skuOffRatioVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.durationText, skuDurationMonth);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.saveText, skuSaveText);
            this.saveText.setVisibility(skuOffRatioVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tagText, skuTag);
            this.tagText.setVisibility(skuTagVisibility);
        }
        // Strike-through is constant, so it runs only on invalidateAll and never on sku changes.
        if ((dirtyFlags & 0x4L) != 0) {

            TextViewAttributeBindings.setStrikeThrough(this.mboundView6, true);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): sku
        flag 2 (0x4L): null
        flag 3 (0x8L): Integer.parseInt(sku.durationMonth) > 1
        flag 4 (0x10L): Integer.parseInt(sku.durationMonth) > 1
        flag 5 (0x20L): TextUtils.isEmpty(sku.tag)
        flag 6 (0x40L): TextUtils.isEmpty(sku.tag)
        flag 7 (0x80L): sku.offRatio == 0
        flag 8 (0x100L): sku.offRatio == 0
    flag mapping end*/
}
