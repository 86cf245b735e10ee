/*
 * Shows a chat message's translation in a single text view, falling back to the original content
 * when the translation is empty, and caps the view's width from the chat text. The root view is
 * itself the content text, so mapBindings needs one slot. setChatText (id 16) observes the object
 * as local field 0, and its notifications set 0x1, 0x2 for the translation or 0x4 for the content.
 * executeBindings reads the translation on any dirty bit and reads the content only when the
 * translation is empty. It applies the max width only for the object or invalidate bits.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.peltazo.app.bean.chat.text.ChatText;

import app.binding.TextViewAttributeBindings;

public class ItemVoiceTranslateResultBindingImpl extends ItemVoiceTranslateResultBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public ItemVoiceTranslateResultBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 1 slot: the root at index 0 is the content text itself.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private ItemVoiceTranslateResultBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (me.peltazo.app.view.skin.SkinTextView) bindings[0]
            );
        this.contentText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 lies in masks 0x9 and 0xf, so invalidating refreshes the width, the text and
                // the constant line height.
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
            setChatText((ChatText) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setChatText(@Nullable ChatText ChatText) {
        // Observes the chat text as field 0 so its property notifications reach onChatTextChanged.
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
        else if (fieldId == 30) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 6) {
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
            // Snapshot and clear under the lock so changes arriving mid-pass trigger another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean textUtilsIsEmptyChatTextTranslation = false;
        int chatTextVoiceTranslateResultMaxWidth = 0;
        java.lang.String chatTextContent = null;
        me.peltazo.app.bean.chat.text.ChatText chatText = mChatText;
        java.lang.String textViewAndroidTextTextUtilsIsEmptyChatTextTranslationChatTextContentChatTextTranslation = null;
        java.lang.String chatTextTranslation = null;

        if ((dirtyFlags & 0xfL) != 0) {


            // The width depends only on the object or invalidate bits; a text change such as 0x2
            // gives 0x2 & 0x9 == 0 and leaves it alone.
            if ((dirtyFlags & 0x9L) != 0) {
                    if (chatText != null) {
                        // read chatText.voiceTranslateResultMaxWidth
                        chatTextVoiceTranslateResultMaxWidth = chatText.getVoiceTranslateResultMaxWidth();
                    }
            }
            // The translation is read for every dirty bit because it decides which string is
            // shown, even when only the content changed.
            if ((dirtyFlags & 0xfL) != 0) {
                    if (chatText != null) {
                        // read chatText.translation
                        chatTextTranslation = chatText.getTranslation();
                    }


                    // read TextUtils.isEmpty(chatText.translation)
                    textUtilsIsEmptyChatTextTranslation = android.text.TextUtils.isEmpty(chatTextTranslation);
                // Local bit 0x20 marks an empty translation and 0x10 a non-empty one; 0x20 gates
                // the content read below.
                if((dirtyFlags & 0xfL) != 0) {
                    if(textUtilsIsEmptyChatTextTranslation) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }
            }
        }
        // Example: a translation of "" sets 0x20, so content "hello" is read and shown; a
        // translation of "hola" sets 0x10, and the content is never read.
        if ((dirtyFlags & 0x20L) != 0) {
                if (chatText != null) {
                    // read chatText.content
                    chatTextContent = chatText.getContent();
                }
        }
        if ((dirtyFlags & 0xfL) != 0) {
                if(textUtilsIsEmptyChatTextTranslation) {
                    // read TextUtils.isEmpty(chatText.translation) ? chatText.content : chatText.translation
                    textViewAndroidTextTextUtilsIsEmptyChatTextTranslationChatTextContentChatTextTranslation = chatTextContent;
                } else {
                    // read TextUtils.isEmpty(chatText.translation) ? chatText.content : chatText.translation
                    textViewAndroidTextTextUtilsIsEmptyChatTextTranslationChatTextContentChatTextTranslation = chatTextTranslation;
                }
        }
        if ((dirtyFlags & 0x9L) != 0) {

            this.contentText.setMaxWidth(chatTextVoiceTranslateResultMaxWidth);
        }
        if ((dirtyFlags & 0xfL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.contentText, textViewAndroidTextTextUtilsIsEmptyChatTextTranslationChatTextContentChatTextTranslation);
        }
        // The constant line height of 24 is applied only on invalidateAll.
        if ((dirtyFlags & 0x8L) != 0) {

            TextViewAttributeBindings.setLineHeight(this.contentText, 24);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): chatText
        flag 1 (0x2L): chatText.translation
        flag 2 (0x4L): chatText.content
        flag 3 (0x8L): null
        flag 4 (0x10L): TextUtils.isEmpty(chatText.translation) ? chatText.content : chatText.translation
        flag 5 (0x20L): TextUtils.isEmpty(chatText.translation) ? chatText.content : chatText.translation
    flag mapping end*/
}
