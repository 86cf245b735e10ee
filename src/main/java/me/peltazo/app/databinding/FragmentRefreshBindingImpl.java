/*
 * Builds the refreshable list binding. Here the root view is the refresh layout itself, so slot 0
 * goes straight into refreshLayout and no separate root field is kept. mapBindings fills a
 * three-slot array, the private constructor casts the slots into the base fields and schedules a
 * pass, and each pass only clears the dirty flag.
 */
package me.peltazo.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.solrinix.aar.pagestate.StateViewGroup;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class FragmentRefreshBindingImpl extends FragmentRefreshBinding  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(me.peltazo.app.R.id.recycler_list, 1);
    sViewsWithIds.put(me.peltazo.app.R.id.page_state, 2);
  }
  // dirty flags: all bits set until the first binding pass
  private long mDirtyFlags = -1L;

  public FragmentRefreshBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The count 3 covers the root plus the two id-listed views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private FragmentRefreshBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (StateViewGroup) bindings[2]
        , (RecyclerView) bindings[1]
        , (TwinklingRefreshLayout) bindings[0]
        );
    // The root's tag is cleared through the base field, which is only assigned once super returns.
    this.refreshLayout.setTag(null);
    setRootTag(root);
    // This runs after the fields are assigned, so the requested pass finds them set.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0 is the only flag used; hasPendingBindings stays true until it is cleared.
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
    // Every variable id is accepted and its value ignored.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are registered, so this always declines to rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Nothing is bound; the pass only resets the flags under the lock.
      mDirtyFlags = 0;
    }
  }
}
