/*
 * Binds one DbMessage to a sent text chat row: the content text, an optional translation with its
 * status view, a shared max width, a fixed line height and a send/receipt status icon. setMessage
 * and onMessageFieldChanged only set bits in mDirtyFlags and request a rebind. executeBindings
 * later snapshots and clears those bits, then updates just the views whose mask matches. Bit 0x1
 * means the whole message changed, 0x2, 0x4, 0x8 and 0x10 mark single observed fields, and 0x20 is
 * the full invalidation set by invalidateAll. Once the time stub is inflated, its own binding runs
 * at the end of each pass.
 */
package me.peltazo.app.databinding;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.binding.ImageViewBindings;
import app.binding.TextViewAttributeBindings;

public class ItemTextChatSendCustomerServiceTextBindingImpl extends ItemTextChatSendCustomerServiceTextBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids that carry no binding expression to their slot in the bindings array;
        // slots 5 to 7 are filled this way, and the other slots come from tagged views.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(2131362670, 5);
        sViewsWithIds.put(2131361906, 6);
        sViewsWithIds.put(2131362019, 7);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    /**
     * Finds the 8 views of the inflated root in one pass and hands them on as an array indexed by
     * slot.
     */
    public ItemTextChatSendCustomerServiceTextBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ItemTextChatSendCustomerServiceTextBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1 means only slot 0, the message, is observed; the array indexes here
        // must match the slots that mapBindings fills.
        super(bindingComponent, root, 1
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[6]
            , (me.peltazo.app.view.skin.SkinConstraintLayout) bindings[7]
            , (me.peltazo.app.view.skin.SkinTextView) bindings[1]
            , (me.peltazo.app.view.skin.SkinView) bindings[2]
            , (me.peltazo.app.view.skin.SkinImageview) bindings[4]
            , new androidx.databinding.ViewStubProxy((ViewStub) bindings[5])
            , (me.peltazo.app.view.skin.SkinTextView) bindings[3]
            );
        // Clearing the tags removes the lookup tags left on bound views once they have been found.
        this.contentText.setTag(null);
        this.statusView.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.sendStatusIv.setTag(null);
        // Lets the binding inflated later from the stub be tied back to this one.
        this.timeViewstub.setContainingBinding(this);
        this.translationText.setTag(null);
        setRootTag(root);
        // Starts with a full pass so every view is set before any message arrives.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x20 alone satisfies every mask in executeBindings, so
                // other bits would add nothing. On construction this also replaces the field's
                // initial all-ones value.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    /**
     * True while any bit is set, that is between a change and the executeBindings pass that clears
     * it.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 16 is accepted and routed to setMessage; any other id returns false and
        // changes nothing.
        if (16 == variableId) {
            setMessage((me.peltazo.app.db.model.DbMessage) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setMessage(@Nullable me.peltazo.app.db.model.DbMessage Message) {
        // Re-points the slot 0 listener at this message so its field changes reach onFieldChange.
        updateRegistration(0, Message);
        this.mMessage = Message;
        synchronized(this) {
            // Bit 0x1 is in every message-driven mask, so a new message refreshes all of those
            // views; the line height, under 0x20 only, is left alone.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 exists here; anything else returns false, so no rebind is requested.
        switch (localFieldId) {
            case 0 :
                return onMessageFieldChanged((me.peltazo.app.db.model.DbMessage) object, fieldId);
        }
        return false;
    }
    private boolean onMessageFieldChanged(me.peltazo.app.db.model.DbMessage MessageObj, int fieldId) {
        // Each observed field id maps to one bit: 0 is the whole object, 6 gives 0x2 (content
        // only), 30 gives 0x4 (translation), and 20 gives 0x8 and 22 gives 0x10 (both for the
        // status icon). Returning true makes the base class schedule a rebind; unknown ids return
        // false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 6) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 30) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 20) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 22) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so a change arriving during this pass sets fresh bits
        // and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults cover a null message: no text, max width 0, no translation and status
        // inputs of 0 and false.
        int sendStatus = 0;
        java.lang.String TextMessageContent = null;
        int TextChatSendTextMaxWidth = 0;
        boolean translationEmpty = false;
        java.lang.String TextMessageTranslatetransResult = null;
        int translationVisibility = 0;
        boolean showMessageStatus = false;
        me.peltazo.app.db.model.DbMessage Message = mMessage;
        int receiptState = 0;

        // 0x3f is the union of all bits; with none set, only the time stub is rebound.
        if ((dirtyFlags & 0x3fL) != 0) {

                if ((dirtyFlags & 0x23L) != 0) {
                        if (Message != null) {
                            // read Message.content
                            TextMessageContent = Message.getContent();
                        }
                }
                if ((dirtyFlags & 0x21L) != 0) {
                        if (Message != null) {
                            // read Message.textChatSendTextMaxWidth
                            TextChatSendTextMaxWidth = Message.getTextChatSendTextMaxWidth();
                        }
                }
                // Example: a translation of "" or null gives translationEmpty true and GONE, while
                // "Hola" gives VISIBLE. With a null message the translation stays null, so the
                // translation row is hidden.
                if ((dirtyFlags & 0x25L) != 0) {
                        if (Message != null) {
                            // read Message.translation
                            TextMessageTranslatetransResult = Message.getTranslation();
                        }
                        translationEmpty = TextUtils.isEmpty(TextMessageTranslatetransResult);
                        if((dirtyFlags & 0x25L) != 0) {
                            if(translationEmpty) {
                                    dirtyFlags |= 0x80L;
                            }
                            else {
                                    dirtyFlags |= 0x40L;
                            }
                        }


                        // hidden when there is no translation
                        translationVisibility = ((translationEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                }
                // 0x39 combines the whole-message bit, the two status field bits 0x8 and 0x10, and
                // full invalidation, so either field re-reads all three status inputs together.
                if ((dirtyFlags & 0x39L) != 0) {
                        if (Message != null) {
                            // read Message.sendStatus
                            sendStatus = Message.getSendStatus();
                            // read Message.receiptState
                            receiptState = Message.getReceiptState();
                            // read Message.showMessageStatus
                            showMessageStatus = Message.showMessageStatus();
                        }
                }
        }
        if ((dirtyFlags & 0x21L) != 0) {
            // Both texts get the same limit; with a null message it is 0.
            this.contentText.setMaxWidth(TextChatSendTextMaxWidth);
            this.translationText.setMaxWidth(TextChatSendTextMaxWidth);
        }
        if ((dirtyFlags & 0x23L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.contentText, TextMessageContent);
        }
        if ((dirtyFlags & 0x20L) != 0) {
            // The fixed line height of 30 is applied only on full invalidation, since it does not
            // depend on the message.
            TextViewAttributeBindings.setLineHeight(this.contentText, 30);
            TextViewAttributeBindings.setLineHeight(this.translationText, 30);
        }
        if ((dirtyFlags & 0x25L) != 0) {
            // The status view follows the translation's visibility, so both appear and disappear
            // together.
            this.statusView.setVisibility(translationVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.translationText, TextMessageTranslatetransResult);
            this.translationText.setVisibility(translationVisibility);
        }
        if ((dirtyFlags & 0x39L) != 0) {
            // The icon is computed from all three status inputs at once, so a change to any of
            // them redraws it.
            ImageViewBindings.setMessageStatus(this.sendStatusIv, showMessageStatus, sendStatus, receiptState, true);
        }
        // The time stub may not be inflated yet; until then there is no binding to run.
        if (timeViewstub.getBinding() != null) {
            executeBindingsOn(timeViewstub.getBinding());
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
