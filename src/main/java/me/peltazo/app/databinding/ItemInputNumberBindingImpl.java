/*
 * Shows the number held by an InputNumber in one SkinTextView at the layout root. Three dirty bits
 * drive executeBindings: 0x1 for a new or wholly changed item, 0x2 for a change reported with
 * field id 15, and 0x4 for invalidateAll. Any of the three rereads getInputNumber() and resets the
 * text, so the mask 0x7 covers them all.
 */
package me.peltazo.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import me.peltazo.app.bean.phone.InputNumber;
import me.peltazo.app.view.skin.SkinTextView;

public class ItemInputNumberBindingImpl extends ItemInputNumberBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = null;
  }

  // views
  @NonNull
  private final SkinTextView mboundView0;

  public ItemInputNumberBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }

  private ItemInputNumberBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 1);
    this.mboundView0 = (me.peltazo.app.view.skin.SkinTextView) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Here 0x4 is the invalidate bit, because bit 0x2 is taken by the property change.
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
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    if (16 == variableId) {
      setInputNumber((InputNumber) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setInputNumber(@Nullable InputNumber InputNumber) {
    // Listens on the new item, so its change notices reach onFieldChange as slot 0.
    updateRegistration(0, InputNumber);
    this.mInputNumber = InputNumber;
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
      return onChangeInputNumber((InputNumber) object, fieldId);
    }
    return false;
  }

  private boolean onChangeInputNumber(InputNumber InputNumber, int fieldId) {
    // Field id 0 is the whole-object notification and sets 0x1, and field id 15 sets 0x2. Any
    // other id returns false and schedules nothing.
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    else if (fieldId == 15) {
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
      mDirtyFlags = 0;
    }
    java.lang.String inputNumberInputNumber = null;
    me.peltazo.app.bean.phone.InputNumber inputNumber = mInputNumber;

    // Example: a notice with field id 15 leaves the flags at 0x2, and 0x2 & 0x7 is nonzero. The
    // text is therefore reread even though the item reference is unchanged.
    if ((dirtyFlags & 0x7L) != 0) {



        // With a null item the text is set to null.
        if (inputNumber != null) {
          // read inputNumber.inputNumber
          inputNumberInputNumber = inputNumber.getInputNumber();
        }
    }
    // batch finished
    if ((dirtyFlags & 0x7L) != 0) {

      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView0, inputNumberInputNumber);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): inputNumber
      flag 1 (0x2L): inputNumber.inputNumber
      flag 2 (0x4L): invalidateAll
  flag mapping end*/
}
