/*
 * Binds a DbMessage to a received text row: the content goes into the main text, the translation
 * into a second text, and both texts get the message's max width. The translation layout and text
 * are hidden when the translation is empty. Local dirty bits track what must be rewritten: 0x1
 * means a new message or a whole-object event, 0x2 and 0x4 mean single-field events, and 0x8 means
 * a full refresh. setMessage and onChangeMessage set these bits, and executeBindings consumes them
 * under synchronized(this) and touches only the views whose inputs changed.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.binding.TextViewAttributeBindings;

public class ItemTextChatReceiveCustomerServiceTextBindingImpl extends ItemTextChatReceiveCustomerServiceTextBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // view id -> binding index
        sViewsWithIds = new android.util.SparseIntArray();
        // The two mapped views take slots 4 and 5, and slots 0 to 3 come from tagged views, which
        // makes the 6 slots passed to mapBindings.
        sViewsWithIds.put(2131362670, 4);
        sViewsWithIds.put(2131361906, 5);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ItemTextChatReceiveCustomerServiceTextBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ItemTextChatReceiveCustomerServiceTextBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (me.peltazo.app.view.skin.SkinImageview) bindings[5]
            , (me.peltazo.app.view.skin.SkinTextView) bindings[1]
            , (me.peltazo.app.view.skin.SkinView) bindings[2]
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[4])
            , (me.peltazo.app.view.skin.SkinTextView) bindings[3]
            );
        // These tags are cleared for every tagged view, and this must happen before setRootTag so
        // that the root's binding tag is the only one set.
        this.textView.setTag(null);
        this.translationLayout.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.timeViewstub.setContainingBinding(this);
        this.translationText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x8 is the full-refresh bit; it covers the max width, content, line height
                // and translation checks below.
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
        if (16 == variableId) {
            setMessage((me.peltazo.app.db.model.DbMessage) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setMessage(@Nullable me.peltazo.app.db.model.DbMessage Message) {
        // Moves the change listener from the previous message to this one, so the message's events
        // arrive as local field 0.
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
                return onChangeMessage((me.peltazo.app.db.model.DbMessage) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMessage(me.peltazo.app.db.model.DbMessage Message, int fieldId) {
        // Field id 0 dirties everything through 0x1, id 6 sets 0x2, id 30 sets 0x4, and any other
        // id is ignored and returns false.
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
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Zeroing under the lock keeps events that arrive during this pass for the next one
            // instead of losing them.
            mDirtyFlags = 0;
        }
        me.peltazo.app.db.model.DbMessage message = mMessage;
        java.lang.String messageContent = null;
        int messageTranslationIsEmptyViewVISIBLEViewGONE = 0;
        boolean messageTranslationIsEmpty = false;
        java.lang.String messageTranslation = null;
        int messageTextChatReceiveTextMaxWidth = 0;

        // Mask 0xf is the union of all four bits, so when no bit is set, nothing is read from the
        // message.
        if ((dirtyFlags & 0xfL) != 0) {


            // The max width is re-read only for a new message or a full refresh, not for the
            // field-6 or field-30 events.
            if ((dirtyFlags & 0x9L) != 0) {

                    if (message != null) {
                        // read message.textChatReceiveTextMaxWidth
                        messageTextChatReceiveTextMaxWidth = message.getTextChatReceiveTextMaxWidth();
                    }
            }
            // Mask 0xb adds bit 0x2, so a field-6 event refreshes only the content.
            if ((dirtyFlags & 0xbL) != 0) {

                    if (message != null) {
                        // read message.content
                        messageContent = message.getContent();
                    }
            }
            // Example: a field-30 event alone gives flags 0x4. Then 0x4 & 0x9 and 0x4 & 0xb are 0
            // and 0x4 & 0xd is 4, so only the translation text and its visibility are rewritten. A
            // null or empty translation yields GONE.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (message != null) {
                        // read message.translation
                        messageTranslation = message.getTranslation();
                    }


                    // read TextUtils.isEmpty(message.translation)
                    messageTranslationIsEmpty = android.text.TextUtils.isEmpty(messageTranslation);
                if((dirtyFlags & 0xdL) != 0) {
                    if(messageTranslationIsEmpty) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }


                    // read TextUtils.isEmpty(message.translation) ? View.GONE : View.VISIBLE
                    messageTranslationIsEmptyViewVISIBLEViewGONE = ((messageTranslationIsEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
        }
        if ((dirtyFlags & 0x9L) != 0) {

            // Both texts share one max width so the translation lines up with the content.
            this.textView.setMaxWidth(messageTextChatReceiveTextMaxWidth);
            this.translationText.setMaxWidth(messageTextChatReceiveTextMaxWidth);
        }
        if ((dirtyFlags & 0xbL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView, messageContent);
        }
        // Line height 30 is set only on a full refresh, because no field event sets bit 0x8.
        if ((dirtyFlags & 0x8L) != 0) {

            TextViewAttributeBindings.setLineHeight(this.textView, (int) (30));
            TextViewAttributeBindings.setLineHeight(this.translationText, (int) (30));
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // The layout and the text get the same visibility so that an empty translation hides
            // the whole block.
            this.translationLayout.setVisibility(messageTranslationIsEmptyViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.translationText, messageTranslation);
            this.translationText.setVisibility(messageTranslationIsEmptyViewVISIBLEViewGONE);
        }
        // The time stub's own binding runs only after the stub has inflated.
        if (this.timeViewstub.getBinding() != null) {
            executeBindingsOn(this.timeViewstub.getBinding());
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
