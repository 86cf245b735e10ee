/*
 * Builds the hot ranking page binding. mapBindings gathers the root and four id-listed views into
 * a five-slot array, and the private constructor casts the slots into the base fields, tags the
 * root with this binding and schedules a pass. No variables or observed fields exist, so each pass
 * only resets the dirty flag.
 */
package me.peltazo.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.solrinix.aar.pagestate.StateViewGroup;

import me.peltazo.app.view.rank.RankTopAnchorView;
import me.peltazo.app.view.skin.SkinRecyclerView;
import me.peltazo.app.view.skin.SkinView;

public class FragmentRankHotBindingImpl extends FragmentRankHotBinding  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(me.peltazo.app.R.id.top_anchor, 1);
    sViewsWithIds.put(me.peltazo.app.R.id.empty_view, 2);
    sViewsWithIds.put(me.peltazo.app.R.id.page_state, 4);
    sViewsWithIds.put(me.peltazo.app.R.id.recycler_list, 3);
  }
  // views
  @NonNull
  private final ConstraintLayout rootLayout;
  // dirty flags: all bits set until the first binding pass
  private long mDirtyFlags = -1L;

  public FragmentRankHotBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The count 5 leaves room for the root at 0 and the highest id index, 4.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private FragmentRankHotBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot 4 (page_state) is passed second because the base constructor takes pageState right
    // after topAnchor.
    super(bindingComponent, root, 0
        , (RankTopAnchorView) bindings[1]
        , (StateViewGroup) bindings[4]
        , (SkinView) bindings[2]
        , (SkinRecyclerView) bindings[3]
        );
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    // The root's own tag is cleared first, then setRootTag attaches this binding to it.
    setRootTag(root);
    // This is last, so the pass it requests runs only after every field is assigned.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Only bit 0 is used; it marks a pending pass until executeBindings clears it.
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
    // Any id is accepted and the value discarded, with true reported.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are registered, so this never triggers a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // There are no expressions to evaluate; only the flags are reset, under the lock.
      mDirtyFlags = 0;
    }
  }
}
