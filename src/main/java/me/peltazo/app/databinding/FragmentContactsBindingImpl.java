/*
 * Builds the contacts screen binding from an inflated root: mapBindings collects the views into an
 * array, the private constructor hands them to the base class, and invalidateAll schedules a first
 * pass. The layout declares no variables, so the only bound work is a fixed over-scroll setting on
 * the pager, applied when executeBindings sees dirty bit 0x1.
 */
package me.peltazo.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import app.binding.ViewPagerBindings;

import me.peltazo.app.R;

public class FragmentContactsBindingImpl extends FragmentContactsBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Slots 2 and 3 are found by id; slot 0 (the root) and slot 1 (the pager) are not listed here
    // and come from the mapping step.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.skinView, 2);
    sViewsWithIds.put(R.id.tabView, 3);
  }

  // views
  @NonNull
  private final ConstraintLayout rootLayout;

  /**
   * Starts with every bit set so a pass is pending from construction; 0x1 is the only bit this
   * class tests.
   */
  private long dirtyFlags = -1L;
  public FragmentContactsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
      @NonNull View root) {
    // The array has 4 slots, indices 0 to 3.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private FragmentContactsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    // Zero observed fields, since nothing in the layout is observable.
    super(bindingComponent, root, 0
        , (me.peltazo.app.view.skin.SkinView) bindings[2]
        , (me.peltazo.app.view.base.TabView) bindings[3]
        , (androidx.viewpager2.widget.ViewPager2) bindings[1]
        );
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    // Clears the tags that identified the root and pager during mapping.
    this.rootLayout.setTag(null);
    this.viewPager.setTag(null);
    setRootTag(root);
    // Marks the binding dirty and requests a rebind so the pager setting is applied on the first
    // pass.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Reports true for any id without storing the value, as the layout has no variables.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Copying and clearing under the lock means a change arriving during the pass sets fresh
      // bits and schedules another pass instead of being lost.
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    if ((dirtyFlags & 0x1L) != 0) {

        // Runs only when 0x1 was set by invalidateAll; the value 2 is passed to the helper
        // unchanged.
        ViewPagerBindings.setOverScrollMode2(this.viewPager, 2);
    }
  }
}
