/*
 * Binds one DbMessage to a sent text chat row. setMessage or a property callback sets bits in
 * mDirtyFlags, and requestRebind schedules executeBindings. That pass copies and clears the bits,
 * reads only the message values whose masks overlap them, and writes text, width, visibility and
 * icon state into the views. Bit 0x1 is a new message or an all-properties change; 0x2, 0x4, 0x8
 * and 0x10 are property ids 22, 6, 30 and 20; 0x20 is a full invalidation. Callbacks and the bind
 * pass share mDirtyFlags, so every access to it is under the instance lock.
 */
package me.peltazo.app.databinding;

import android.text.TextUtils;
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

import me.peltazo.app.R;
import me.peltazo.app.db.model.DbMessage;
import me.peltazo.app.view.skin.SkinConstraintLayout;
import me.peltazo.app.view.skin.SkinImageview;
import me.peltazo.app.view.skin.SkinTextView;
import me.peltazo.app.view.skin.SkinView;

import app.binding.ImageViewBindings;
import app.binding.TextViewAttributeBindings;

public class ItemTextChatSendTextBindingImpl extends ItemTextChatSendTextBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 6 to 8 are found by layout id; slots 0 to 5 are the tagged views whose tags the
        // constructor clears.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.status_stub, 6);
        sViewsWithIds.put(R.id.avatar_view, 7);
        sViewsWithIds.put(R.id.bubble_layout, 8);
    }
    @NonNull
    private final ConstraintLayout mboundView0;

    public ItemTextChatSendTextBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots are mapped, and the private constructor casts each entry into its typed
        // field.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ItemTextChatSendTextBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (SimpleDraweeView) bindings[7]
            , (SkinConstraintLayout) bindings[8]
            , (SkinTextView) bindings[2]
            , (SkinView) bindings[3]
            , (SkinImageview) bindings[1]
            , (SkinImageview) bindings[5]
            , new ViewStubProxy((ViewStub) bindings[6])
            , (SkinTextView) bindings[4]
            );
        this.contentText.setTag(null);
        this.translationDivider.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.sendStatusIv.setTag(null);
        this.recallIv.setTag(null);
        // Ties the stub to this binding so a layout inflated from it is handled as this row's
        // child.
        this.timeViewstub.setContainingBinding(this);
        this.translationText.setTag(null);
        setRootTag(root);
        // Starts with bit 0x20, which every mask in executeBindings contains, so the first pass
        // sets every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites any pending bits, since 0x20 alone already covers every branch.
                mDirtyFlags = 0x20L;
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
        // Accepts only variable id 16, the id setMessage notifies; other ids return false.
        if (16 == variableId) {
            setMessage((DbMessage) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setMessage(@Nullable DbMessage Message) {
        // Registers for callbacks on the new message at local slot 0 and drops the old message's,
        // so only the current message marks this row dirty.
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
        // Each known property id sets its own bit. Id 0 means all properties and counts as a new
        // message, and unrecognised ids return false without scheduling a pass.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 22) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 6) {
            // Property id 6 sets 0x4, which is part only of mask 0x25, so just the content text is
            // rebound.
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 30) {
            // Property id 30 sets 0x8, which is part only of mask 0x29, so the translation text,
            // the divider and their visibility are recomputed.
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 20) {
            synchronized(this) {
                    // Property id 20 sets 0x10, which is part only of mask 0x33, so only the send
                    // status icon is rebound.
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copy and clear under the lock so that a change arriving mid-pass leaves fresh bits
            // for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int messageTextChatSendTextMaxWidth = 0;
        DbMessage message = mMessage;
        int messageSendStatus = 0;
        boolean messageRecallExpired = false;
        String messageContent = null;
        int translationVisibility = 0;
        String messageTranslation = null;
        float scaleX = 0f;
        int messageReceiptState = 0;
        boolean messageShowMessageStatus = false;

        if ((dirtyFlags & 0x3fL) != 0) {

                // Max width depends only on the message itself or a full invalidation (mask 0x21);
                // a null message gives width 0.
                if ((dirtyFlags & 0x21L) != 0) {
                        messageTextChatSendTextMaxWidth = 0;
                    if(message != null) {
                        // read message.textChatSendTextMaxWidth
                        messageTextChatSendTextMaxWidth = message.getTextChatSendTextMaxWidth();
                    }
                }
                // Mask 0x33 covers a new message, property ids 22 and 20, and invalidation; these
                // three values feed the status icon.
                if ((dirtyFlags & 0x33L) != 0) {
                        if(message != null) {
                            // read message.sendStatus
                            messageSendStatus = message.getSendStatus();
                            // read message.receiptState
                            messageReceiptState = message.getReceiptState();
                            // read message.showMessageStatus()
                            messageShowMessageStatus = message.showMessageStatus();
                        }
                }
                // Mask 0x23 adds only property id 22 to the message and invalidation bits;
                // recallExpired stays false for a null message.
                if ((dirtyFlags & 0x23L) != 0) {
                        messageRecallExpired = false;
                    if(message != null) {
                        // read message.recallExpired()
                        messageRecallExpired = message.recallExpired();
                    }
                }
                if ((dirtyFlags & 0x25L) != 0) {
                        if(message != null) {
                            // read message.content
                            messageContent = message.getContent();
                        }
                }
                if ((dirtyFlags & 0x29L) != 0) {
                        boolean messageTranslationEmpty = false;
                        if(message != null) {
                            // read message.translation
                            messageTranslation = message.getTranslation();
                        }

                        // TextUtils.isEmpty is true for null as well as for "", so a null message
                        // or a missing translation hides the divider and translation text, while a
                        // translation of "Hola" shows them.
                        messageTranslationEmpty = TextUtils.isEmpty(messageTranslation);
                    if((dirtyFlags & 0x29L) != 0) {
                        if(messageTranslationEmpty) {
                                dirtyFlags |= 0x80L;
                        }
                        else {
                                dirtyFlags |= 0x40L;
                        }
                    }

                        // translation views are hidden when there is no translation text
                        translationVisibility = ((messageTranslationEmpty) ? (View.GONE) : (View.VISIBLE));
                }
        }
        if ((dirtyFlags & 0x20L) != 0) {

                // Read only on a full invalidation, so a later change in layout direction needs
                // invalidateAll to reach the status icon.
                scaleX = RtlHelper.INSTANCE.getLayoutDirection();
        }
        if ((dirtyFlags & 0x21L) != 0) {

            // Both text views get the same width, so the translation wraps at the same limit as
            // the original text.
            this.contentText.setMaxWidth(messageTextChatSendTextMaxWidth);
            this.translationText.setMaxWidth(messageTextChatSendTextMaxWidth);
        }
        if ((dirtyFlags & 0x25L) != 0) {

            TextViewBindingAdapter.setText(this.contentText, messageContent);
        }
        if ((dirtyFlags & 0x20L) != 0) {

            // Line height 30 is a constant, so it is applied only on a full invalidation rather
            // than on every message change.
            TextViewAttributeBindings.setLineHeight(this.contentText, 30);
            TextViewAttributeBindings.setLineHeight(this.translationText, 30);
            // setScaleX needs API level 11 or higher.
            if (ViewDataBinding.getBuildSdkInt() >= 11) {

                this.sendStatusIv.setScaleX(scaleX);
            }
        }
        if ((dirtyFlags & 0x29L) != 0) {

            // The divider and the translation text take the same visibility value in each pass.
            this.translationDivider.setVisibility(translationVisibility);
            TextViewBindingAdapter.setText(this.translationText, messageTranslation);
            this.translationText.setVisibility(translationVisibility);
        }
        if ((dirtyFlags & 0x23L) != 0) {

            ImageViewBindings.setRecallVisibility(this.recallIv, messageSendStatus, messageRecallExpired);
        }
        if ((dirtyFlags & 0x33L) != 0) {

            ImageViewBindings.setMessageStatus(this.sendStatusIv, messageShowMessageStatus, messageSendStatus, messageReceiptState, true);
        }
        // Runs the inflated stub's binding in this same pass; before inflation getBinding() is
        // null and nothing is done.
        if (timeViewstub.getBinding() != null) {
            executeBindingsOn(timeViewstub.getBinding());
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
