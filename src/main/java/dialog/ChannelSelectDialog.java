/*
 * A full-width dialog at the bottom of the screen for picking a payment channel. Callers set the
 * sku, the channel list and the listener; initView is the only place that reads the sku and the
 * list, so it binds the sku, picks the channel with the largest rewardDiamond to show on top, and
 * fills the list below. A tap on a row dismisses the dialog first and then passes the channel on;
 * the close text only dismisses.
 */
package dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.List;

import base.BaseDialog;
import me.peltazo.app.R;
import me.peltazo.app.adapter.base.BaseAdapter;
import me.peltazo.app.bean.pay.CoinSku;
import me.peltazo.app.bean.pay.PaymentChannel;
import me.peltazo.app.databinding.DialogPaymentChannelBinding;
import ui.listeners.DebouncedClickListener;

/**
 * Lets the user choose how to pay for a coin sku: the sku's coins and price on top, with the largest extra reward a
 * channel gives, and the channels below. A tap on a channel hands it to the listener and closes the dialog.
 */
public class ChannelSelectDialog extends BaseDialog {

    /**
     * Gets the tapped channel, after dismiss() has already been called.
     */
    public interface OnChannelSelectedListener {
        void onChannelSelected(@NonNull PaymentChannel channel);
    }

    /**
     * Bound to the layout's coinSku variable as it is, null included.
     */
    private CoinSku sku;

    /**
     * Feeds the list and is scanned for the largest reward; a null or empty list leaves no channel
     * on top.
     */
    private List<PaymentChannel> channelSkuList;

    private OnChannelSelectedListener listener;

    public ChannelSelectDialog(@NonNull Context context) {
        super(context);
    }

    public CoinSku getSku() {
        return sku;
    }

    public void setSku(CoinSku sku) {
        this.sku = sku;
    }

    public List<PaymentChannel> getChannelSkuList() {
        return channelSkuList;
    }

    public void setChannelSkuList(List<PaymentChannel> channelSkuList) {
        this.channelSkuList = channelSkuList;
    }

    public void setOnChannelSelectedListener(OnChannelSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_payment_channel;
    }

    @Override
    public String getDialogTag() {
        return "ChannelSelectDialog";
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public void initView() {
        // Without a binding nothing is bound and no listener is set.
        DialogPaymentChannelBinding binding = (DialogPaymentChannelBinding) getBinding();
        if (binding == null) {
            return;
        }
        binding.setCoinSku(sku);
        PaymentChannel bestReward = null;
        if (channelSkuList != null) {
            for (PaymentChannel channel : channelSkuList) {
                // Strict greater-than keeps the first of equal rewards: rewards 50, 80, 80 pick
                // the second channel.
                if (bestReward == null || channel.getRewardDiamond() > bestReward.getRewardDiamond()) {
                    bestReward = channel;
                }
            }
        }
        binding.setPaymentChannel(bestReward);
        binding.closeText.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(@NonNull View v) {
                // Closes without telling the listener.
                dismiss();
            }
        });

        BaseAdapter<PaymentChannel> adapter = new BaseAdapter<>(R.layout.item_payment_channel);
        adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener<PaymentChannel>() {
            @Override
            public void onItemClick(View view, PaymentChannel item, int position) {
                // Rows without a channel are ignored and keep the dialog open.
                if (item == null) {
                    return;
                }
                // Dismissed before the listener runs, so whatever the listener opens next appears
                // with this dialog already closing.
                dismiss();
                if (listener != null) {
                    listener.onChannelSelected(item);
                }
            }
        });
        binding.channelList.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.channelList.setAdapter(adapter);
        // The data goes in last, after the adapter and its click listener are wired.
        adapter.setData(channelSkuList);
    }
}
