package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import me.peltazo.app.bean.pay.CoinSku;
import me.peltazo.app.bean.pay.PaymentChannel;
import me.peltazo.app.view.skin.SkinRecyclerView;
import me.peltazo.app.view.skin.SkinTextView;

/**
 * Base binding for the payment channel dialog. It has two bindable inputs, the channel and the
 * coin package, and the setters must register both for change tracking.
 */
public abstract class DialogPaymentChannelBinding extends ViewDataBinding  {

    // Views.
    @NonNull
    public final SkinTextView closeText;
    @NonNull
    public final SkinRecyclerView channelList;

    // Binding Fields.
    @Bindable
    protected PaymentChannel paymentChannel;
    @Bindable
    protected CoinSku coinSku;

    /**
     * Instantiates a new dialog payment channel binding.
     *
     * @param bindingComponent the binding component
     * @param view the view
     * @param localFieldCount the local field count
     * @param closeText the close text
     * @param channelList the channel list
     */
    protected DialogPaymentChannelBinding(Object bindingComponent, View view, int localFieldCount,
                                          SkinTextView closeText, SkinRecyclerView channelList) {
        super(bindingComponent, view, localFieldCount);
        this.closeText = closeText;
        this.channelList = channelList;
    }

    // Getters / Setters / Listeners.
    public abstract void setPaymentChannel(@Nullable PaymentChannel paymentChannel);
    /**
     * Both setters accept null. The implementation then sets null texts and hides the reward
     * views.
     */
    public abstract void setCoinSku(@Nullable CoinSku coinSku);
}
