/*
 * Concrete binding that maps eleven views, links three stub proxies and keeps the horizontal scale
 * of clearIcon set from RtlHelper. invalidateAll sets bit 0 and requests a rebind. executeBindings
 * takes and clears the flags under the lock and, when bit 0 is set and the SDK level is 11 or
 * higher, writes the value from RtlHelper.INSTANCE.getLayoutDirection() to the scaleX of
 * clearIcon. It then executes the binding of each inflated stub, in the order empty, error,
 * loading.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.RtlHelper;

public class ActivitySearchBindingImpl extends ActivitySearchBinding {
  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    // view ids mapped to their index in the bindings array
    sViewsWithIds = new android.util.SparseIntArray();
    // Slot 1 is absent because clearIcon is located by its binding tag; slots 2 to 10 are located
    // by id.
    sViewsWithIds.put(2131362219, 2);
    sViewsWithIds.put(2131361923, 3);
    sViewsWithIds.put(2131361960, 4);
    sViewsWithIds.put(2131362534, 5);
    sViewsWithIds.put(2131361985, 6);
    sViewsWithIds.put(2131362390, 7);
    sViewsWithIds.put(2131362536, 8);
    sViewsWithIds.put(2131362454, 9);
    sViewsWithIds.put(2131362478, 10);
  }
  /**
   * Holds slot 0, the root, because the base class has no field for it.
   */
  @NonNull
  private final me.peltazo.app.view.skin.SkinConstraintLayout mboundView0;

  public ActivitySearchBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
      @NonNull View root) {
    // An array size of 11 covers the root at 0, clearIcon at 1 and the nine id-mapped views at 2
    // to 10.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }

  private ActivitySearchBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slots 9, 10 and 8 are ViewStubs, wrapped in that order into the empty, error and loading
    // proxies.
    super(bindingComponent, root, 0, (me.peltazo.app.view.skin.SkinView) bindings[3], (me.peltazo.app.view.skin.SkinTextView) bindings[4], (me.peltazo.app.view.skin.SkinImageview) bindings[6], (me.peltazo.app.view.skin.SkinView) bindings[2], (androidx.core.widget.NestedScrollView) bindings[7], new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[9]), new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[10]), (me.peltazo.app.view.skin.SkinEditText) bindings[5], new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[8]), (me.peltazo.app.view.skin.SkinImageview) bindings[1]);
    this.mboundView0 = (me.peltazo.app.view.skin.SkinConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.emptyStub.setContainingBinding(this);
    this.errorStub.setContainingBinding(this);
    this.loadingStub.setContainingBinding(this);
    // clearIcon carries the only expression, so its binding tag is cleared just like the root's.
    this.clearIcon.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Both locals keep their defaults when bit 0 is clear; getBuildSdkInt then stays false, so the
    // default scale of 0 is never written.
    float clearIconLayoutDirection = 0;
    boolean getBuildSdkInt = false;
    if ((dirtyFlags & 0x1L) != 0) {
      // The returned value goes unchanged into setScaleX, so it fully sets the icon's horizontal
      // scale: a scale of -1 draws the view mirrored and 1 draws it as is.
      clearIconLayoutDirection = RtlHelper.INSTANCE.getLayoutDirection();

      // The level check guards View.setScaleX, which API level 11 introduced; on older levels the
      // scale is left untouched.
      getBuildSdkInt = androidx.databinding.ViewDataBinding.getBuildSdkInt() >= 11;
    }
    if (getBuildSdkInt) {
      this.clearIcon.setScaleX(clearIconLayoutDirection);
    }
    // Each stub is checked on its own on every pass, regardless of the flags, so any stub that has
    // been inflated gets its binding executed whenever this binding rebinds.
    if (emptyStub.getBinding() != null) {
      androidx.databinding.ViewDataBinding.executeBindingsOn(emptyStub.getBinding());
    }
    if (errorStub.getBinding() != null) {
      androidx.databinding.ViewDataBinding.executeBindingsOn(errorStub.getBinding());
    }
    if (loadingStub.getBinding() != null) {
      androidx.databinding.ViewDataBinding.executeBindingsOn(loadingStub.getBinding());
    }
  }
  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): clearIcon.scaleX
  flag mapping end*/
}
