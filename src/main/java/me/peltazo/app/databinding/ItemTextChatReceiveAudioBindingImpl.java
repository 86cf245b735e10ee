/*
 * Binds a received voice message to its row. The duration label shows the text that the message's
 * audio returns from parseSecond, and the image view's horizontal scale follows the value
 * RtlHelper reports for layout direction. A new message or change notification sets bit 0x1, which
 * refreshes only the label. invalidateAll sets bit 0x2, which refreshes both the label and the
 * scale. Each pass also runs the time layout's bindings once its stub is inflated.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.util.RtlHelper;

import me.peltazo.app.R;
import me.peltazo.app.view.skin.SkinTextView;

public class ItemTextChatReceiveAudioBindingImpl extends ItemTextChatReceiveAudioBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Views listed here are found by id and stored at the given indices of the seven-slot
        // array. Index 0 holds the root, 1 the image view and 2 the duration label.
        sViewsWithIds.put(R.id.content_stub, 3);
        sViewsWithIds.put(R.id.avatar, 4);
        sViewsWithIds.put(R.id.container, 5);
        sViewsWithIds.put(R.id.animation_view, 6);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final SkinTextView durationText;

    public ItemTextChatReceiveAudioBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ItemTextChatReceiveAudioBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Array slots are handed to the superclass in its parameter order, so the container at
        // index 5 comes first and the stub at index 3 is wrapped in a ViewStubProxy.
        super(bindingComponent, root, 1
            , (me.peltazo.app.view.skin.SkinLinearLayout) bindings[5]
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[4]
            , (com.opensource.svgaplayer.SVGAImageView) bindings[6]
            , (me.peltazo.app.view.skin.SkinImageview) bindings[1]
            , new ViewStubProxy((android.view.ViewStub) bindings[3])
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.timeViewstub.setContainingBinding(this);

        this.durationText = (SkinTextView) bindings[2];
        this.durationText.setTag(null);
        this.imageView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (16 == variableId) {
            setMessage((me.peltazo.app.db.model.DbMessage) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setMessage(@Nullable me.peltazo.app.db.model.DbMessage Message) {
        // Registers the message as observed slot 0, so its change callbacks return through
        // onFieldChange with local field id 0.
        updateRegistration(0, Message);
        this.mMessage = Message;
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
                return onMessageChanged((me.peltazo.app.db.model.DbMessage) object, fieldId);
        }
        return false;
    }
    private boolean onMessageChanged(me.peltazo.app.db.model.DbMessage Message, int fieldId) {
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
        java.lang.String messageAudioMessageParseSecond = null;
        float layoutRtlHelperGetLayoutDirection = 0f;
        me.peltazo.app.db.model.DbMessage message = mMessage;
        me.peltazo.app.bean.message.Audio messageAudioMessage = null;

        // A null message, or a message without audio, leaves the duration text null.
        if ((dirtyFlags & 0x3L) != 0) {

                if (message != null) {
                    // read message.getAudioMessage()
                    messageAudioMessage = message.getAudioMessage();
                }

                if (messageAudioMessage != null) {
                    // read message.getAudioMessage().parseSecond()
                    messageAudioMessageParseSecond = messageAudioMessage.parseSecond();
                }
        }
        // The direction is read only on a full refresh, so a later direction change is picked up
        // only after invalidateAll. Example: setMessage leaves dirtyFlags at 0x1. Since 0x1 & 0x3
        // is nonzero the label is set, but 0x1 & 0x2 is zero so the scale is not touched.
        if ((dirtyFlags & 0x2L) != 0) {

                // read RtlHelper.INSTANCE.getLayoutDirection()
                layoutRtlHelperGetLayoutDirection = RtlHelper.INSTANCE.getLayoutDirection();
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.durationText, messageAudioMessageParseSecond);
        }
        if ((dirtyFlags & 0x2L) != 0) {
            // api target 11

            if (getBuildSdkInt() >= 11) {

                this.imageView.setScaleX(layoutRtlHelperGetLayoutDirection);
            }
        }
        // Runs the time layout's bindings once the stub has been inflated. Before that getBinding
        // is null and nothing runs.
        if (this.timeViewstub.getBinding() != null) {
            executeBindingsOn(timeViewstub.getBinding());
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): message
        flag 1 (0x2L): null
    flag mapping end*/
}
