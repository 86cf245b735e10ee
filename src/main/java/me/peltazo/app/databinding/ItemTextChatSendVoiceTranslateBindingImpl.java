/*
 * Binds one DbMessage to a sent voice-translation chat row. setMessage or a property callback ORs
 * bits into mDirtyFlags, and requestRebind schedules executeBindings. That pass takes and clears
 * the bits, reads the message values their masks call for, and updates the seconds text,
 * mirroring, recall visibility and send status. Bit 0x1 is a new message or an all-properties
 * change, 0x2 and 0x4 are property ids 22 and 20, and 0x8 is a full invalidation. Callbacks and
 * the bind pass share mDirtyFlags, so it is read and written only under the instance lock.
 */
package me.peltazo.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.util.RtlHelper;

import com.facebook.drawee.view.SimpleDraweeView;
import com.opensource.svgaplayer.SVGAImageView;

import me.peltazo.app.R;
import me.peltazo.app.bean.message.VoiceTranslate;
import me.peltazo.app.db.model.DbMessage;
import me.peltazo.app.view.skin.SkinImageview;
import me.peltazo.app.view.skin.SkinLinearLayout;
import me.peltazo.app.view.skin.SkinTextView;

import app.binding.ImageViewBindings;

public class ItemTextChatSendVoiceTranslateBindingImpl extends ItemTextChatSendVoiceTranslateBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 5 to 8 are located by layout id; slots 0 to 4 carry binding tags that the
        // constructor clears.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.status_stub, 5);
        sViewsWithIds.put(R.id.avatar_view, 6);
        sViewsWithIds.put(R.id.voice_bubble_layout, 7);
        sViewsWithIds.put(R.id.voice_animation, 8);
    }
    @NonNull
    private final ConstraintLayout mboundView0;
    /**
     * The seconds text view, held here because the base class exposes no field for it.
     */
    @NonNull
    private final SkinTextView mboundView3;

    public ItemTextChatSendVoiceTranslateBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Maps nine slots, which the private constructor casts into the typed fields and the two
        // private views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ItemTextChatSendVoiceTranslateBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed local field: the message, at slot 0.
        super(bindingComponent, root, 1
            , (SkinLinearLayout) bindings[7]
            , (SimpleDraweeView) bindings[6]
            , (SVGAImageView) bindings[8]
            , (SkinImageview) bindings[2]
            , (SkinImageview) bindings[1]
            , (SkinImageview) bindings[4]
            , new ViewStubProxy((ViewStub) bindings[5])
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (SkinTextView) bindings[3];
        this.mboundView3.setTag(null);
        this.recallIcon.setTag(null);
        this.bubbleArrow.setTag(null);
        this.sendStatusIv.setTag(null);
        // Ties the stub to this binding so an inflated layout is bound as this row's child.
        this.timeViewstub.setContainingBinding(this);
        setRootTag(root);
        // Sets bit 0x8, which every mask contains, so the first pass writes every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x8 already triggers every branch.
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
        // Only variable id 16, the id notified by setMessage, is accepted; others return false.
        if (16 == variableId) {
            setMessage((DbMessage) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setMessage(@Nullable DbMessage Message) {
        // Moves the property listener to the new message so a replaced message no longer marks
        // this row dirty; with null, no message is observed.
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
                return onChangeMessage((DbMessage) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMessage(DbMessage Message, int fieldId) {
        // Id 0 means every property may have changed and counts as a new message; ids other than
        // 0, 22 and 20 return false and schedule no pass.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 22) {
            // Property id 22 sets 0x2, part of masks 0xb and 0xf, so recall and status views are
            // rebound but the seconds text is not.
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 20) {
            synchronized(this) {
                    // Property id 20 sets 0x4, which is part only of mask 0xf, so only the send
                    // status icon is rebound.
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copy and clear under the lock so a change during the pass leaves bits for the next
            // one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        VoiceTranslate messageVoiceTranslate = null;
        int messageSendStatus = 0;
        int messageReceiptState = 0;
        boolean messageRecallExpired = false;
        float scaleX = 0f;
        String voiceTranslateSeconds = null;
        DbMessage message = mMessage;
        boolean messageShowMessageStatus = false;

        if ((dirtyFlags & 0xfL) != 0) {
                if ((dirtyFlags & 0xbL) != 0) {
                        messageRecallExpired = false;
                    if(message != null) {
                        // read message.recallExpired()
                        messageRecallExpired = message.recallExpired();
                    }
                }
                // The voice-translate payload is needed only for the seconds text, under mask 0x9.
                if ((dirtyFlags & 0x9L) != 0) {
                    if(message != null) {
                        // read message.voiceTranslateMessage
                        messageVoiceTranslate = message.getVoiceTranslateMessage();
                    }
                }
                if ((dirtyFlags & 0xfL) != 0) {
                        if(message != null) {
                            // read message.sendStatus
                            messageSendStatus = message.getSendStatus();
                            // read message.receiptState
                            messageReceiptState = message.getReceiptState();
                            // read message.showMessageStatus()
                            messageShowMessageStatus = message.showMessageStatus();
                        }
                }

                if ((dirtyFlags & 0x9L) != 0) {

                        // read message.voiceTranslateMessage.parseSecond(true)
                        voiceTranslateSeconds = ((messageVoiceTranslate) != null) ? (messageVoiceTranslate.parseSecond(true)) : (null);
                }
        }
        if ((dirtyFlags & 0x8L) != 0) {

                // Read only on a full invalidation, so a direction change reaches the views only
                // after invalidateAll.
                scaleX = RtlHelper.INSTANCE.getLayoutDirection();
        }
        if ((dirtyFlags & 0x9L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView3, voiceTranslateSeconds);
        }
        if ((dirtyFlags & 0x8L) != 0) {

            // setScaleX needs API level 11 or higher.
            if (ViewDataBinding.getBuildSdkInt() >= 11) {

                this.recallIcon.setScaleX(scaleX);
                this.bubbleArrow.setScaleX(scaleX);
            }
        }
        if ((dirtyFlags & 0xbL) != 0) {

            ImageViewBindings.setRecallVisibility(this.bubbleArrow, messageSendStatus, messageRecallExpired);
        }
        if ((dirtyFlags & 0xfL) != 0) {

            ImageViewBindings.setMessageStatus(this.sendStatusIv, messageShowMessageStatus, messageSendStatus, messageReceiptState, true);
        }
        if (timeViewstub.getBinding() != null) {
            // Binds the stub's child in the same pass once the stub is inflated; before that
            // getBinding() is null.
            executeBindingsOn(timeViewstub.getBinding());
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
