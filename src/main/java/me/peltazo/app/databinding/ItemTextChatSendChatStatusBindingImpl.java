/*
 * Shows the text of a message's chat status in a sent row. setMessage stores and observes the
 * DbMessage, and onFieldChange reacts only to whole-object changes. executeBindings reads
 * message.getChatStatus().getContent(true) into the private text view. Bit 0x1 marks a new message
 * and 0x2 a full rebind, and either one rewrites the text.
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

import com.facebook.drawee.view.SimpleDraweeView;

import me.peltazo.app.bean.message.ChatStatus;
import me.peltazo.app.db.model.DbMessage;
import me.peltazo.app.view.skin.SkinTextView;

public class ItemTextChatSendChatStatusBindingImpl extends ItemTextChatSendChatStatusBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // The stub and the avatar are found by id into slots 2 and 3; slot 1, the status text, is
    // found through its tag, which the constructor clears.
    sViewsWithIds.put(2131362670, 2);
    sViewsWithIds.put(2131361906, 3);
  }

  @NonNull
  private final ConstraintLayout mboundView0;

  /**
   * Private, so only this class writes the status text.
   */
  @NonNull
  private final SkinTextView mboundView1;

  // dirty flag
  private  long mDirtyFlags = -1L;

  public ItemTextChatSendChatStatusBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private ItemTextChatSendChatStatusBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 1
        , (SimpleDraweeView) bindings[3]
        , new ViewStubProxy((ViewStub) bindings[2])
        );
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (SkinTextView) bindings[1];
    this.mboundView1.setTag(null);
    this.timeViewstub.setContainingBinding(this);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x2 is the full-rebind bit; it passes the 0x3 mask, so the status text is rewritten.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return mDirtyFlags != 0;
    }
  }

  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (16 == variableId) {
      setMessage((DbMessage) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setMessage(@Nullable DbMessage Message) {
    updateRegistration(0, Message);
    this.message = Message;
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
  /**
   * Only fieldId 0, a change of the whole object, is handled. A change to a single property of the
   * message returns false and leaves the text as it is.
   */
  private boolean onChangeMessage(DbMessage Message, int fieldId) {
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
    // Snapshots and clears the flags under the lock, so a change that arrives mid-pass schedules a
    // new pass.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0L;
    }
    ChatStatus messageChatStatus = null;
    java.lang.String messageChatStatusGetContentTrue = null;
    DbMessage message = this.message;

    if ((dirtyFlags & 0x3L) != 0) {


        // A null message or a null chat status leaves the value null, and the view is then given
        // null text.
        if (message != null) {
            // read message.chatStatus
            messageChatStatus = message.getChatStatus();
        }


        if (messageChatStatus != null) {
            // read message.chatStatus.getContent(true)
            messageChatStatusGetContentTrue = messageChatStatus.getContent(true);
        }
    }
    if ((dirtyFlags & 0x3L) != 0) {

        TextViewBindingAdapter.setText(this.mboundView1, messageChatStatusGetContentTrue);
    }
    // Runs the time stub's binding only once the stub has inflated.
    if (timeViewstub.getBinding() != null) {
        ViewDataBinding.executeBindingsOn(timeViewstub.getBinding());
    }
  }
  /* flag mapping
      flag 0 (0x1L): message
      flag 1 (0x2L): null
    flag mapping end*/
}
