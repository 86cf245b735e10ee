/*
 * Shows a KeyboardItem's content on one SkinTextView and enables the key only when that content is
 * non-empty. The item is stored without a change listener. The view therefore updates only when
 * setKeyboardItem or invalidateAll sets a dirty bit and executeBindings runs. Changes made inside
 * the same KeyboardItem object do not reach the view until it is set again.
 */
package me.peltazo.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import me.peltazo.app.bean.phone.KeyboardItem;
import me.peltazo.app.view.skin.SkinTextView;

public class ItemKeyboardNumberBindingImpl extends ItemKeyboardNumberBinding {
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

  public ItemKeyboardNumberBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }

  private ItemKeyboardNumberBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Zero observed fields, because setKeyboardItem registers no listener.
    super(bindingComponent, root, 0);
    this.mboundView0 = (me.peltazo.app.view.skin.SkinTextView) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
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
    if (16 == variableId) {
      setKeyboardItem((KeyboardItem) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setKeyboardItem(@Nullable KeyboardItem KeyboardItem) {
    // not listened
    this.mKeyboardItem = KeyboardItem;
    // Bit 0x1 marks the item as changed. Together with the requestRebind below, this is the only
    // path by which new content reaches the view.
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(16);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The empty switch means every notification returns false.
    switch (localFieldId) {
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
    me.peltazo.app.bean.phone.KeyboardItem keyboardItem = mKeyboardItem;
    java.lang.String keyboardItemContent = null;
    boolean androidxDatabindingViewDataBindingSafeUnboxKeyboardItemGetContent = false;

    if ((dirtyFlags & 0x3L) != 0) {



        // Example: a null item, or content that is null or zero-length, makes isEmpty true, so the
        // key is disabled. Content "5" enables the key and shows "5".
        if (keyboardItem != null) {
          // read keyboardItem.content
          keyboardItemContent = keyboardItem.getContent();
        }


        // read !TextUtils.isEmpty(keyboardItem.getContent())
        androidxDatabindingViewDataBindingSafeUnboxKeyboardItemGetContent = !android.text.TextUtils.isEmpty(keyboardItemContent);
    }
    // batch finished
    if ((dirtyFlags & 0x3L) != 0) {

      // The enabled state and the text both come from the same content value read above.
      this.mboundView0.setEnabled(androidxDatabindingViewDataBindingSafeUnboxKeyboardItemGetContent);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView0, keyboardItemContent);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): keyboardItem
      flag 1 (0x2L): invalidateAll
  flag mapping end*/
}
