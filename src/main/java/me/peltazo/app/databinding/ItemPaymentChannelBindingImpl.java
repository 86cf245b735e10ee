/*
 * Renders one PaymentChannel row: icon, name, a "+N" reward text with its icon and description,
 * and a radio-style selection image. setChannel, or setVariable with id 16, registers the channel
 * as the observable in slot 0 and sets bit 0x1. Its change callbacks set 0x1 for a whole-object
 * change or 0x2 for field id 21. executeBindings refreshes only the views whose bits are present.
 * Bit 0x2 alone redraws just the selection image, while 0x1, or the 0x4 from invalidateAll,
 * refreshes every view.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import me.peltazo.app.bean.pay.PaymentChannel;

import app.binding.FrescoBindings;
import app.binding.SkinBackgroundBindings;

public class ItemPaymentChannelBindingImpl extends ItemPaymentChannelBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @NonNull
    private final com.facebook.drawee.view.SimpleDraweeView iconView;
    @NonNull
    private final me.peltazo.app.view.skin.SkinTextView titleView;
    @NonNull
    private final me.peltazo.app.view.base.BaseTextView descView;
    @NonNull
    private final me.peltazo.app.view.skin.SkinImageview rewardIconView;
    @NonNull
    private final me.peltazo.app.view.skin.SkinTextView rewardView;
    @NonNull
    private final me.peltazo.app.view.skin.SkinImageview selectView;

    public ItemPaymentChannelBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots, filled in layout order, which the constructor casts as 0 root, 1 icon, 2
        // title, 3 description, 4 reward icon, 5 reward text, 6 selection image.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ItemPaymentChannelBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
        );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.iconView = (com.facebook.drawee.view.SimpleDraweeView) bindings[1];
        this.iconView.setTag(null);
        this.titleView = (me.peltazo.app.view.skin.SkinTextView) bindings[2];
        this.titleView.setTag(null);
        this.descView = (me.peltazo.app.view.base.BaseTextView) bindings[3];
        this.descView.setTag(null);
        this.rewardIconView = (me.peltazo.app.view.skin.SkinImageview) bindings[4];
        this.rewardIconView.setTag(null);
        this.rewardView = (me.peltazo.app.view.skin.SkinTextView) bindings[5];
        this.rewardView.setTag(null);
        this.selectView = (me.peltazo.app.view.skin.SkinImageview) bindings[6];
        this.selectView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 passes both the 0x5 and the 0x7 tests, so a full invalidate rereads every
                // channel value.
                dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (16 == variableId) {
            setChannel((PaymentChannel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setChannel(@Nullable PaymentChannel Channel) {
        // Moves the change listener to the new channel, so onChannelFieldChange hears only from
        // the current value.
        updateRegistration(0, Channel);
        this.mChannel = Channel;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChannelFieldChange((PaymentChannel) object, fieldId);
        }
        return false;
    }
    private boolean onChannelFieldChange(PaymentChannel Channel, int fieldId) {
        switch (fieldId) {
            // 0: the whole object changed
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x1L;
                }
                return true;
            }
            // Field id 21 sets bit 0x2. That bit passes the 0x7 tests but not the 0x5 tests, so
            // only isSelected is reread and the radio image redrawn; icon, name and reward views
            // keep their values.
            case 21: {
                synchronized(this) {
                        dirtyFlags |= 0x2L;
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
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        long channelRewardDiamond = 0;
        java.lang.String channelName = null;
        java.lang.String channelRewardBuilderJavaLangStringChannelRewardDiamond = null;
        boolean channelRewardDiamondZero = false;
        boolean channelSelected = false;
        int channelRewardDiamond0Visible = 0;
        me.peltazo.app.bean.pay.PaymentChannel channel = mChannel;
        java.lang.String channelImg = null;

        if ((dirtyFlags & 0x7L) != 0) {

            // Bits 0x1 or 0x4 reread the reward, name and image; a change that sets only 0x2 skips
            // this block.
            if((dirtyFlags & 0x5L) != 0) {
                // With a null channel the reward stays 0, so the reward views are hidden, the text
                // becomes "+0" and the name and image stay null.
                if (channel != null) {
                    // read channel.rewardDiamond
                    channelRewardDiamond = channel.getRewardDiamond();
                    // read channel.name
                    channelName = channel.getName();
                    // read channel.img
                    channelImg = channel.getImg();
                }
                // read channel.rewardDiamond == 0
                channelRewardDiamondZero = channelRewardDiamond == 0;
                // read ("+" + channel.rewardDiamond)
                channelRewardBuilderJavaLangStringChannelRewardDiamond = ("+" + channelRewardDiamond);
                if((dirtyFlags & 0x5L) != 0) {
                    if(channelRewardDiamondZero) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }
                // read channel.rewardDiamond == 0 ? View.GONE : View.VISIBLE
                channelRewardDiamond0Visible = (channelRewardDiamondZero) ? (android.view.View.GONE) : (android.view.View.VISIBLE);
            }

            // Selection is reread on any dirty bit, including 0x2 alone; a null channel leaves it
            // false and shows the unselected image.
            if (channel != null) {
                // read channel.selected
                channelSelected = channel.isSelected();
            }
            if((dirtyFlags & 0x7L) != 0) {
                if(channelSelected) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
        }
        // Example: rewardDiamond 50 gives the text "+50" and VISIBLE for description, reward icon
        // and reward text; rewardDiamond 0 gives "+0" with all three GONE.
        if ((dirtyFlags & 0x5L) != 0) {

            // The image string and four 0.0f values go unchanged to
            // FrescoBindings.loadPaymentChannelIcon.
            FrescoBindings.loadPaymentChannelIcon(this.iconView, channelImg, 0.0f, 0.0f, 0.0f, 0.0f);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, channelName);
            // One visibility value drives the description, reward icon and reward text, so they
            // always appear or hide together.
            this.descView.setVisibility(channelRewardDiamond0Visible);
            this.rewardIconView.setVisibility(channelRewardDiamond0Visible);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.rewardView, channelRewardBuilderJavaLangStringChannelRewardDiamond);
            this.rewardView.setVisibility(channelRewardDiamond0Visible);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            java.lang.String channelSelectedSelectedIcon = null;
            // The drawable is passed by name to SkinBackgroundBindings.setImageViewSrc, not as a
            // resource id.
            if(channelSelected) {
                    channelSelectedSelectedIcon = "ic_radio_button_selected";
            }
            else {
                    channelSelectedSelectedIcon = "ic_radio_button_unselected";
            }

            SkinBackgroundBindings.setImageViewSrc(this.selectView, channelSelectedSelectedIcon);
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): channel
        flag 1 (0x2L): channel.rewardDiamond
        flag 2 (0x4L): null
        flag 3 (0x8L): channel.selected
        flag 4 (0x10L): channel.selected
        flag 5 (0x20L): channel.rewardDiamond == 0 ? View.GONE : View.VISIBLE
        flag 6 (0x40L): channel.rewardDiamond == 0 ? View.GONE : View.VISIBLE
    flag mapping end*/
}
