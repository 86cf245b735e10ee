/*
 * Shows a MuteVideoCallTime's name in a single SkinTextView that is also the layout root.
 * setMuteTime stores and observes the item and sets bit 0x1, while invalidateAll sets bit 0x2.
 * executeBindings reads getName() and sets the text whenever either bit is set. Whole-object
 * change notices from the item set bit 0x1 again through onFieldChange.
 */
package me.peltazo.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import me.peltazo.app.bean.textchat.MuteVideoCallTime;
import me.peltazo.app.view.skin.SkinTextView;

public class ItemIncomingCallMuteTimeBindingImpl extends ItemIncomingCallMuteTimeBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Both are null because the layout has no includes and no id-only views; the one bound view is
    // the root.
    sViewsWithIds = null;
  }

  // views
  @NonNull
  private final SkinTextView mboundView0;

  public ItemIncomingCallMuteTimeBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // The count of 1 sizes the array for the root view alone, at index 0.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }

  private ItemIncomingCallMuteTimeBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 1);
    this.mboundView0 = (me.peltazo.app.view.skin.SkinTextView) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Replaces the all-ones initial flags with 0x2, so the first pass sets the text even before
    // any item is supplied.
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
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // Only id 16 is accepted; other ids return false and store nothing.
    if (16 == variableId) {
      setMuteTime((MuteVideoCallTime) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setMuteTime(@Nullable MuteVideoCallTime MuteTime) {
    // Moves the listener from the previous item to this one; passing null only unregisters.
    updateRegistration(0, MuteTime);
    this.mMuteTime = MuteTime;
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
      return onChangeMuteTime((MuteVideoCallTime) object, fieldId);
    }
    return false;
  }

  private boolean onChangeMuteTime(MuteVideoCallTime MuteTime, int fieldId) {
    // Only field id 0, the whole-object notification, marks the view dirty; other property ids
    // return false.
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
      // The flags are copied and cleared under the lock, so a setter that runs concurrently keeps
      // its bit for the next pass.
      mDirtyFlags = 0;
    }
    java.lang.String muteTimeName = null;
    me.peltazo.app.bean.textchat.MuteVideoCallTime muteTime = mMuteTime;

    if ((dirtyFlags & 0x3L) != 0) {



        // A null item leaves the name null, and setText(null) then shows an empty text.
        if (muteTime != null) {
          // read muteTime.name
          muteTimeName = muteTime.getName();
        }
    }
    // batch finished
    if ((dirtyFlags & 0x3L) != 0) {

      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView0, muteTimeName);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): muteTime
      flag 1 (0x2L): invalidateAll
  flag mapping end*/
}
