/*
 * Binds a DbMessage to a sent customer-service picture row and drives only two views. The
 * send-status icon follows the message's send status, receipt state and show-status flag. The
 * right image's horizontal scale follows RtlHelper's layout direction. setMessage and
 * onFieldChange set dirty bits, and executeBindings reads and writes according to them, ending
 * with the time stub's binding once it is inflated.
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

import app.util.RtlHelper;

import com.facebook.drawee.view.SimpleDraweeView;

import me.peltazo.app.db.model.DbMessage;
import me.peltazo.app.view.skin.SkinConstraintLayout;
import me.peltazo.app.view.skin.SkinImageview;

import app.binding.ImageViewBindings;

public class ItemTextChatSendCustomerServicePictureBindingImpl extends ItemTextChatSendCustomerServicePictureBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Four views found by id fill slots 3 to 6. Slots 1 and 2, the right image and the status
    // icon, are found by tag and cleared in the constructor.
    sViewsWithIds.put(2131362670, 3);
    sViewsWithIds.put(2131361906, 4);
    sViewsWithIds.put(2131362448, 5);
    sViewsWithIds.put(2131362447, 6);
  }

  @NonNull
  private final ConstraintLayout mboundView0;

  // dirty flag
  private  long mDirtyFlags = -1L;

  public ItemTextChatSendCustomerServicePictureBindingImpl(
      @Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  private ItemTextChatSendCustomerServicePictureBindingImpl(DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    super(bindingComponent, root, 1
        , (SimpleDraweeView) bindings[4]
        , (SimpleDraweeView) bindings[6]
        , (SkinConstraintLayout) bindings[5]
        , (SkinImageview) bindings[2]
        , (SkinImageview) bindings[1]
        , new ViewStubProxy((ViewStub) bindings[3])
        );
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.sendStatusIv.setTag(null);
    this.rightImage.setTag(null);
    this.timeViewstub.setContainingBinding(this);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x8 is the full-rebind bit and the only bit that reapplies the layout-direction scale.
        mDirtyFlags = 0x8L;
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
   * fieldIds 20 and 22 set bits 0x2 and 0x4. The flag mapping leaves those bits out, but the 0xf
   * mask still covers them, so either change reruns the status icon. Any other id returns false.
   */
  private boolean onChangeMessage(DbMessage Message, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    else if (fieldId == 20) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    else if (fieldId == 22) {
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
      mDirtyFlags = 0L;
    }
    int messageSendStatus = 0;
    int messageReceiptState = 0;
    float rtlHelperInstanceLayoutDirection = 0f;
    boolean messageShowMessageStatus = false;
    DbMessage message = this.message;

    // All three status values are read together under one mask, so any message bit or a full
    // rebind refreshes the icon as a whole. A null message passes false, 0 and 0.
    if ((dirtyFlags & 0xfL) != 0) {

            if (message != null) {
                // read message.sendStatus
                messageSendStatus = message.getSendStatus();
                // read message.receiptState
                messageReceiptState = message.getReceiptState();
                // read message.showMessageStatus()
                messageShowMessageStatus = message.showMessageStatus();
            }
    }
    // The direction is read only on a full rebind, so a later change in direction reaches the
    // image only after invalidateAll.
    if ((dirtyFlags & 0x8L) != 0) {

            // read RtlHelper.INSTANCE.getLayoutDirection()
            rtlHelperInstanceLayoutDirection = RtlHelper.INSTANCE.getLayoutDirection();
    }
    if ((dirtyFlags & 0xfL) != 0) {

        ImageViewBindings.setMessageStatus(this.sendStatusIv, messageShowMessageStatus, messageSendStatus, messageReceiptState, true);
    }
    if ((dirtyFlags & 0x8L) != 0) {

        // setScaleX exists from API 11, hence the check. The value is used directly as the scale,
        // so -1 would mirror the image and 1 would leave it as drawn.
        if(getBuildSdkInt() >= 11) {
            this.rightImage.setScaleX(rtlHelperInstanceLayoutDirection);
        }
    }
    // Runs the inflated time binding, if there is one.
    if (timeViewstub.getBinding() != null) {
        ViewDataBinding.executeBindingsOn(timeViewstub.getBinding());
    }
  }
  /* flag mapping
      flag 0 (0x1L): message
      flag 3 (0x8L): null
    flag mapping end*/
}
