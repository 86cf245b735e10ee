/*
 * Fills the voice-translating row's text from a chat text's content, caps its width, and adjusts
 * its padding according to whether the content is empty or single-line. setChatText (id 16)
 * observes the object as field 0. A whole-object change sets 0x1 and a content change (field id 6)
 * sets 0x2. executeBindings reads the content for any dirty bit, reads the single-line state only
 * when the content is non-empty, and passes the combined boolean to
 * TextViewBindings.adjustPadding. The speech image is only mapped, never bound here.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.peltazo.app.bean.chat.text.ChatText;

import app.binding.TextViewAttributeBindings;
import app.binding.TextViewBindings;

public class ItemVoiceTranslatingBindingImpl extends ItemVoiceTranslatingBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The view with this id lands in slot 2, which the constructor passes on as speechIv.
        sViewsWithIds.put(me.peltazo.app.R.id.iconView, 2);
    }
    // views
    @NonNull
    private final me.peltazo.app.view.skin.SkinConstraintLayout mboundView0;

    public ItemVoiceTranslatingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 slots are used: root layout 0, content text 1 and speech image 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemVoiceTranslatingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[2]
            , (me.peltazo.app.view.skin.SkinTextView) bindings[1]
            );
        this.mboundView0 = (me.peltazo.app.view.skin.SkinConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.contentText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 lies in masks 0x5 and 0x7, so invalidating refreshes the width, text,
                // padding and the constant line height.
                mDirtyFlags = 0x4L;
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
            setChatText((ChatText) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setChatText(@Nullable ChatText ChatText) {
        updateRegistration(0, ChatText);
        this.mChatText = ChatText;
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
                return onChatTextChanged((ChatText) object, fieldId);
        }
        return false;
    }
    private boolean onChatTextChanged(ChatText ChatText, int fieldId) {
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
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Snapshot and clear under the lock so a change during the pass schedules another.
            mDirtyFlags = 0;
        }
        boolean textUtilsIsEmptyChatTextContent = false;
        boolean invertBindingParent = false;
        int chatTextVoiceTranslateMaxWidth = 0;
        boolean chatTextSingleLineNot = false;
        java.lang.String chatTextContent = null;
        boolean textUtilsIsEmptyChatTextContentInvertBindingParentChatTextSingleLineNot = false;
        me.peltazo.app.bean.chat.text.ChatText chatText = mChatText;

        if ((dirtyFlags & 0x7L) != 0) {


            // The width depends only on the object or invalidate bits; a content change gives 0x2
            // & 0x5 == 0 and skips it.
            if ((dirtyFlags & 0x5L) != 0) {
                    if (chatText != null) {
                        // read chatText.voiceTranslateMaxWidth
                        chatTextVoiceTranslateMaxWidth = chatText.getVoiceTranslateMaxWidth();
                    }
            }
            if ((dirtyFlags & 0x7L) != 0) {
                    if (chatText != null) {
                        // read chatText.content
                        chatTextContent = chatText.getContent();
                    }


                    // read TextUtils.isEmpty(chatText.content)
                    textUtilsIsEmptyChatTextContent = android.text.TextUtils.isEmpty(chatTextContent);
                // Local bit 0x8 marks non-empty content and 0x10 empty content; 0x8 gates the
                // single-line read below.
                if((dirtyFlags & 0x7L) != 0) {
                    if(textUtilsIsEmptyChatTextContent) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }
            }
        }
        // isSingleLine is read only for non-empty content, because an empty content makes the
        // padding flag true without it.
        if ((dirtyFlags & 0x8L) != 0) {
                if (chatText != null) {
                    // read chatText.singleLine
                    invertBindingParent = chatText.isSingleLine();
                }
                // read !chatText.singleLine
                chatTextSingleLineNot = !invertBindingParent;
        }
        // Example: content "" gives true; content "hi" with singleLine true gives false, and with
        // singleLine false gives true.
        if ((dirtyFlags & 0x7L) != 0) {
                // read TextUtils.isEmpty(chatText.content) ? true : !chatText.singleLine
                textUtilsIsEmptyChatTextContentInvertBindingParentChatTextSingleLineNot = textUtilsIsEmptyChatTextContent ? true : chatTextSingleLineNot;
        }
        if ((dirtyFlags & 0x5L) != 0) {

            this.contentText.setMaxWidth(chatTextVoiceTranslateMaxWidth);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.contentText, chatTextContent);
            TextViewBindings.adjustPadding(this.contentText, textUtilsIsEmptyChatTextContentInvertBindingParentChatTextSingleLineNot);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // The constant line height of 24 is applied only on invalidateAll.
            TextViewAttributeBindings.setLineHeight(this.contentText, 24);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): chatText
        flag 1 (0x2L): chatText.content
        flag 2 (0x4L): null
        flag 3 (0x8L): TextUtils.isEmpty(chatText.content)
        flag 4 (0x10L): TextUtils.isEmpty(chatText.content)
    flag mapping end*/
}
