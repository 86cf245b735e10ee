/*
 * Binds a chat message to a status row whose single label shows the message's chat status content,
 * read with getContent(true). setMessage and the message's all-properties callback set bit 0x1,
 * and invalidateAll sets bit 0x2. executeBindings clears the flags under the lock, rewrites the
 * label for either bit, and then runs the time layout's bindings.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.databinding.adapters.TextViewBindingAdapter;

import me.peltazo.app.R;
import me.peltazo.app.view.skin.SkinTextView;

public class ItemTextChatReceiveChatStatusBindingImpl extends ItemTextChatReceiveChatStatusBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // The stub and the avatar are located by id at indices 2 and 3. The root at 0 and the
        // label at 1 fill the rest of the four-slot array.
        sViewsWithIds.put(R.id.content_stub, 2);
        sViewsWithIds.put(R.id.avatar, 3);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final SkinTextView mboundView1;

    public ItemTextChatReceiveChatStatusBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemTextChatReceiveChatStatusBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[3]
            , new ViewStubProxy((android.view.ViewStub) bindings[2])
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Ties the proxy to this binding so the layout inflated from the stub can be run from
        // executeBindings.
        this.timeViewstub.setContainingBinding(this);

        this.mboundView1 = (SkinTextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // The full-refresh bit replaces any pending bits because the pass rewrites the label
            // anyway.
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
        // Variable id 16 carries the message. Any other id is rejected with false.
        if (16 == variableId) {
            setMessage((me.peltazo.app.db.model.DbMessage) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setMessage(@Nullable me.peltazo.app.db.model.DbMessage Message) {
        // Observes the message in slot 0 before storing it, then notifyPropertyChanged informs
        // this binding's own listeners and requestRebind schedules the pass.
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
        // Only the all-properties id 0 marks the label dirty. Single-property notifications return
        // false and cause no rebind.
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
        java.lang.String androidxDatabindingViewDataBindingSafeUnboxMessageChatStatusGetContentTrue = null;
        me.peltazo.app.db.model.DbMessage message = mMessage;
        me.peltazo.app.bean.message.ChatStatus messageChatStatus = null;

        // A missing message, or a message without chat status, leaves the text null, and the label
        // is then set to null.
        if ((dirtyFlags & 0x3L) != 0) {

                if (message != null) {
                    // read message.getChatStatus()
                    messageChatStatus = message.getChatStatus();
                }

                if (messageChatStatus != null) {
                    // read message.getChatStatus().getContent(true)
                    androidxDatabindingViewDataBindingSafeUnboxMessageChatStatusGetContentTrue = messageChatStatus.getContent(true);
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView1, androidxDatabindingViewDataBindingSafeUnboxMessageChatStatusGetContentTrue);
        }
        // The time layout has a binding only after its stub is inflated. From then on it is
        // executed together with this row.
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
