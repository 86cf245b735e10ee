/*
 * Binds the keyboard delete key, a FrameLayout that holds a SkinImageview, with no data variables.
 * Its only work is mirroring the icon horizontally by the RtlHelper layout direction. That work
 * runs only when invalidateAll has set bit 0x1, which the constructor does once.
 */
package me.peltazo.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.util.RtlHelper;

import me.peltazo.app.view.skin.SkinImageview;

public class ItemKeyboardDeleteBindingImpl extends ItemKeyboardDeleteBinding {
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
  private final FrameLayout deleteContainer;

  @NonNull
  private final SkinImageview deleteIcon;

  public ItemKeyboardDeleteBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Two slots: the container at index 0 and the icon at index 1.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  private ItemKeyboardDeleteBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Zero observed fields, since there is no variable to listen to.
    super(bindingComponent, root, 0);
    this.deleteContainer = (android.widget.FrameLayout) bindings[0];
    this.deleteContainer.setTag(null);
    this.deleteIcon = (me.peltazo.app.view.skin.SkinImageview) bindings[1];
    this.deleteIcon.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x1L;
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
    // Returns true for every id without storing anything.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // With no observed fields, every notification returns false.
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
    float appUtilRtlHelperInstanceGetLayoutDirection = 0;

    if ((dirtyFlags & 0x1L) != 0) {

        // read RtlHelper.INSTANCE.getLayoutDirection()
        appUtilRtlHelperInstanceGetLayoutDirection = RtlHelper.INSTANCE.getLayoutDirection();
    }
    // batch finished
    if ((dirtyFlags & 0x1L) != 0) {

      // setScaleX needs API 11. A scale of -1 flips the delete icon, and 1 leaves it unchanged.
      if (getBuildSdkInt() >= 11) { this.deleteIcon.setScaleX(appUtilRtlHelperInstanceGetLayoutDirection);}
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): invalidateAll
  flag mapping end*/
}
