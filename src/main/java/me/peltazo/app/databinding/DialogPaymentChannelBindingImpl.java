/*
 * Shows a coin SKU's diamond amount and price, and a payment channel's bonus diamonds, in the
 * payment channel dialog. The setters register each value as an observed field, set its dirty bit
 * and request a rebind. onFieldChange sets the same bits when an observed object reports a change.
 * executeBindings takes and clears the bits under the lock and refreshes only the views whose
 * source changed. Bit 1 stands for coinSku, bit 2 for paymentChannel and bit 4 for a full refresh
 * from invalidateAll.
 */
package me.peltazo.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import me.peltazo.app.bean.pay.CoinSku;
import me.peltazo.app.bean.pay.PaymentChannel;
import me.peltazo.app.view.base.BaseTextView;
import me.peltazo.app.view.skin.SkinRecyclerView;
import me.peltazo.app.view.skin.SkinTextView;

public class DialogPaymentChannelBindingImpl extends DialogPaymentChannelBinding  {

    /**
     * The included layouts.
     */
    @Nullable
    private final static ViewDataBinding.IncludedLayouts includedLayouts =null;

    /**
     * The views.
     */
    @Nullable
    private final static SparseIntArray viewIdMap;

    static {
        // Slots 5 and 6 are filled by id. Slots 1 to 4 are the diamond, reward, tag and price
        // views, which have no id entry and are reached through their binding tags.
        viewIdMap = new SparseIntArray();
        viewIdMap.put(me.peltazo.app.R.id.channelList, 5);
        viewIdMap.put(me.peltazo.app.R.id.closeText, 6);
    }

    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final SkinTextView diamondText;
    /**
     * Shows "+" and the channel's bonus, and is hidden together with the tag when the bonus is 0.
     */
    @NonNull
    private final BaseTextView rewardDiamondText;
    @NonNull
    private final BaseTextView rewardTagText;
    @NonNull
    private final SkinTextView priceText;
    /**
     * dirty flag
     */
    private long dirtyFlags = -1;

    /**
     * Instantiates a new dialog payment channel binding impl.
     *
     * @param bindingComponent the binding component
     * @param view the view
     */
    public DialogPaymentChannelBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // 7 slots: the root, the four bound text views and the two public views.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 7, includedLayouts, viewIdMap));
    }

    /** {@inheritDoc} */
    @Override
    protected boolean onFieldChange(final int localFieldId, final Object var2, final int state) {
        // The ids here match the slots passed to updateRegistration in the setters, so each
        // observed object reports to its own handler.
        switch(localFieldId) {
        case 1: {
            return onPaymentChannelChanged((PaymentChannel) var2, state);
        }
        case 0: {
            return onCoinSkuChanged((CoinSku) var2, state);
        }
        default: return false;
        }
    }

    private boolean onPaymentChannelChanged(PaymentChannel paymentChannel, int index) {
        // Only a change reported with id 0 marks the channel dirty (bit 2) and returns true, which
        // lets the base class schedule a rebind. Any other id returns false and is ignored.
        switch (index) {
        case 0: {
            synchronized(this) {
                this.dirtyFlags |= 2;
            }
            return true;
        }
        default: return false;
        }
    }

    private boolean onCoinSkuChanged(CoinSku coinSku, int index) {
        // Same rule as for the channel, but sets bit 1.
        switch (index) {
        case 0: {
            synchronized(this) {
                this.dirtyFlags |= 1;
            }
            return true;
        }
        default: return false;
        }
    }

    /** {@inheritDoc} */
    @Override
    public boolean setVariable(final int variableId, @Nullable final Object value) {
        // Variable ids of coinSku (25) and paymentChannel (5).
        switch (variableId) {
        case 25: {
            setCoinSku((CoinSku) value);
            return true;
        }
        case 5: {
            setPaymentChannel((PaymentChannel) value);
            return true;
        }
        }
        // Any other variable id is not handled here.
        return false;
    }

    /** {@inheritDoc} */
    @Override
    public void setPaymentChannel(@Nullable PaymentChannel paymentChannel) {
        // Points observation slot 1 at the new channel, so its later changes reach onFieldChange
        // with localFieldId 1.
        this.updateRegistration(1, paymentChannel);
        this.paymentChannel = paymentChannel;
        synchronized(this) {
            this.dirtyFlags |= 2;
        }
        // 5 is the paymentChannel variable id also matched in setVariable.
        this.notifyPropertyChanged(5);
        this.requestRebind();
    }

    /** {@inheritDoc} */
    @Override
    public void setCoinSku(@Nullable CoinSku coinSku) {
        this.updateRegistration(0, coinSku);
        this.coinSku = coinSku;
        synchronized(this) {
            this.dirtyFlags |= 1;
        }
        this.notifyPropertyChanged(25);
        this.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Zeroing the field inside the lock means a setter called during this pass sets fresh
            // bits for the next pass rather than being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Reads each value once, so the null checks and the view updates use the same objects.
        CoinSku coinSku = this.coinSku;
        PaymentChannel paymentChannel = this.paymentChannel;

        String coinSkuDiamond = null;
        String coinSkuPriceText = null;
        String paymentChannelRewardDiamondColon = null;
        int paymentChannelRewardDiamondZeroViewGONEViewVISIBLE = 0;
        boolean paymentChannelRewardDiamondZero = false;
        long paymentChannelRewardDiamond = 0;

        // Mask 5 is coinSku (1) or a full refresh (4). With a null coinSku both strings stay null,
        // and the views receive null text.
        if ((dirtyFlags & 5) != 0) {
            if (coinSku != null) {
                // read coinSku.diamond
                coinSkuDiamond = coinSku.getDiamond();
                // read coinSku.priceText
                coinSkuPriceText = coinSku.getPriceText();
            }
        }
        // Mask 6 is paymentChannel (2) or a full refresh (4). A null channel leaves the bonus at
        // 0, so it is handled like a channel with no bonus.
        if ((dirtyFlags & 6) != 0) {
            if (paymentChannel != null) {
                // read paymentChannel.rewardDiamond
                paymentChannelRewardDiamond = paymentChannel.getRewardDiamond();
            }


            // read paymentChannel.rewardDiamond == 0
            paymentChannelRewardDiamondZero = (paymentChannelRewardDiamond) == (0);
            if((dirtyFlags & 6) != 0) {
                if(paymentChannelRewardDiamondZero) {
                        dirtyFlags |= 16;
                }
                else {
                        dirtyFlags |= 8;
                }
            }


            // read paymentChannel.rewardDiamond == 0 ? View.GONE : View.VISIBLE
            paymentChannelRewardDiamondZeroViewGONEViewVISIBLE = ((paymentChannelRewardDiamondZero) ? (android.view.View.GONE) : (android.view.View.VISIBLE));


            // read "+" + paymentChannel.rewardDiamond
            paymentChannelRewardDiamondColon = "+" + (paymentChannelRewardDiamond);
        }
        if ((dirtyFlags & 5) != 0) {

            TextViewBindingAdapter.setText(this.diamondText, coinSkuDiamond);
            TextViewBindingAdapter.setText(this.priceText, coinSkuPriceText);
        }
        // For example, a bonus of 30 gives "+30" with both views visible, while a bonus of 0 gives
        // "+0" with the reward text and its tag both GONE.
        if ((dirtyFlags & 6) != 0) {

            TextViewBindingAdapter.setText(this.rewardDiamondText, paymentChannelRewardDiamondColon);
            this.rewardDiamondText.setVisibility(paymentChannelRewardDiamondZeroViewGONEViewVISIBLE);
            this.rewardTagText.setVisibility(paymentChannelRewardDiamondZeroViewGONEViewVISIBLE);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if(dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 4 alone satisfies both masks, 5 and 6, so a full refresh rewrites every
                // bound view.
                dirtyFlags = 4;
        }
        requestRebind();
    }

    // Constructor
    private DialogPaymentChannelBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 2 reserves observation slots 0 (coinSku) and 1 (paymentChannel);
        // the public views come from slots 6 and 5.
        super(bindingComponent, root, 2, (SkinTextView) bindings[6], (SkinRecyclerView) bindings[5]);

        this.rootLayout = ((LinearLayout) bindings[0]);
        this.rootLayout.setTag(null);
        this.diamondText = ((SkinTextView) bindings[1]);
        this.diamondText.setTag(null);
        this.rewardDiamondText = ((BaseTextView) bindings[2]);
        this.rewardDiamondText.setTag(null);
        this.rewardTagText = ((BaseTextView) bindings[3]);
        this.rewardTagText.setTag(null);
        this.priceText = ((SkinTextView) bindings[4]);
        this.priceText.setTag(null);
        setRootTag(root);
        // Ends with a full refresh pending, so the first pass fills every view even before either
        // setter is called.
        invalidateAll();
    }

}
