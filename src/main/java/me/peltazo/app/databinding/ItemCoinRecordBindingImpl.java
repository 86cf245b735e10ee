/*
 * Copies a CoinRecord's formatted amount, amount colour, balance, remark and formatted date into
 * the four text views of a coin-history row. The record is held as a plain field with no
 * observable slot, so setCoinRecord, setVariable with id 16 or invalidateAll are what schedule a
 * rebind; changes made inside the record after it is set reach the views only when one of those
 * runs again.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.binding.SkinBackgroundBindings;

public class ItemCoinRecordBindingImpl extends ItemCoinRecordBinding  {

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
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ItemCoinRecordBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemCoinRecordBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable slots; the casts fix which array index each of the four text views comes
        // from.
        super(bindingComponent, root, 0
            , (me.peltazo.app.view.skin.SkinTextView) bindings[3]
            , (me.peltazo.app.view.skin.SkinTextView) bindings[2]
            , (me.peltazo.app.view.skin.SkinTextView) bindings[1]
            , (me.peltazo.app.view.skin.SkinTextView) bindings[4]
            );
        this.amountText.setTag(null);
        this.balanceText.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.remarkText.setTag(null);
        this.dateText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets 0x2, which together with the record bit 0x1 makes up the single mask 0x3 that every
     * read and view write tests.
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
            setCoinRecord((me.peltazo.app.bean.record.CoinRecord) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * No updateRegistration call here: the record is stored, bit 0x1 set and a rebind requested. A
     * null record reaches executeBindings with all five values null.
     */
    public void setCoinRecord(@Nullable me.peltazo.app.bean.record.CoinRecord CoinRecord) {
        this.mCoinRecord = CoinRecord;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    /**
     * With no observed objects there is nothing to route, so every field change is reported as
     * needing no rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    /**
     * Flags are taken and cleared under the lock, then all five getters run together because both
     * blocks share mask 0x3; either bit therefore rewrites every view, and the amount view
     * receives its colour string as well as its text.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String coinRecordRemark = null;
        java.lang.String coinRecordBalance = null;
        java.lang.String coinRecordAmountColor = null;
        me.peltazo.app.bean.record.CoinRecord coinRecord = mCoinRecord;
        java.lang.String coinRecordFormatAmount = null;
        java.lang.String coinRecordFormatDate = null;

        if ((dirtyFlags & 0x3L) != 0) {



                if (coinRecord != null) {
                    // read coinRecord.remark
                    coinRecordRemark = coinRecord.getRemark();
                    // read coinRecord.balance
                    coinRecordBalance = coinRecord.getBalance();
                    // read coinRecord.amountColor
                    coinRecordAmountColor = coinRecord.getAmountColor();
                    // read coinRecord.formatAmount
                    coinRecordFormatAmount = coinRecord.getFormatAmount();
                    // read coinRecord.formatDate
                    coinRecordFormatDate = coinRecord.getFormatDate();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.amountText, coinRecordFormatAmount);
            SkinBackgroundBindings.setTextViewColor(this.amountText, coinRecordAmountColor);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.balanceText, coinRecordBalance);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.remarkText, coinRecordRemark);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.dateText, coinRecordFormatDate);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
