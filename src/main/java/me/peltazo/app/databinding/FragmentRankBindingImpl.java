/*
 * Builds the rank screen binding and keeps one expression up to date: the pager's over-scroll
 * mode. mapBindings fills an array from the root, the id list and the pager's binding tag. The
 * private constructor casts the slots into fields, clears the tags and schedules a bind. Later,
 * executeBindings reads and resets the dirty flags, then reapplies the pager setting whenever bit
 * 0 was set.
 */
package me.peltazo.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import me.peltazo.app.view.base.TabView;
import me.peltazo.app.view.skin.SkinLinearLayout;
import me.peltazo.app.view.skin.SkinTextView;

import app.binding.ViewPagerBindings;

public class FragmentRankBindingImpl extends FragmentRankBinding  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(me.peltazo.app.R.id.back_btn, 2);
    sViewsWithIds.put(me.peltazo.app.R.id.rank_tabs, 3);
    sViewsWithIds.put(me.peltazo.app.R.id.title_text, 4);
    sViewsWithIds.put(me.peltazo.app.R.id.divider, 5);
  }
  // views
  @NonNull
  private final ConstraintLayout rootLayout;
  // dirty flags: all bits set until the first binding pass
  private long mDirtyFlags = -1L;

  public FragmentRankBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The count 6 covers indices 0 to 5, the highest being divider's 5.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private FragmentRankBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (SkinLinearLayout) bindings[4]
        , (SkinTextView) bindings[5]
        , (View) bindings[2]
        , (TabView) bindings[3]
        , (ViewPager2) bindings[1]
        );
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    // The pager carries a binding expression, so, like the root, its tag is cleared once it has
    // been mapped.
    this.rankPager.setTag(null);
    setRootTag(root);
    // This runs after the fields are set, because executeBindings reads rankPager.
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
  public boolean setVariable(int variableId, @Nullable Object variable)  {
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
      // The flags are copied and reset inside the lock, so an invalidateAll that arrives while the
      // setting is being applied sets bit 0 again and schedules another pass instead of being
      // lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // The flags are -1 before the constructor runs and 1 after invalidateAll, so bit 0 is set on
    // the first pass and after each later invalidateAll. For example, 1 & 1 is nonzero, so the
    // mode is applied.
    if ((dirtyFlags & 0x1L) != 0) {
        // The literal 2 is passed unchanged to ViewPagerBindings.setOverScrollMode2 together with
        // the pager.
        ViewPagerBindings.setOverScrollMode2(this.rankPager, 2);
    }
  }
}
