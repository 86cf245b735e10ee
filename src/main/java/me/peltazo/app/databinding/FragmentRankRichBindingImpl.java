/*
 * Builds the rich ranking page binding. mapBindings gathers the tagged root and four id-listed
 * views into a five-slot array, and the private constructor casts the slots into the base fields,
 * attaches this binding to the root and schedules a pass. Without variables or observed fields,
 * each pass only resets the dirty flag.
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

import me.peltazo.app.view.rank.RankTopUserView;
import me.peltazo.app.view.skin.SkinRecyclerView;
import me.peltazo.app.view.skin.SkinView;

public class FragmentRankRichBindingImpl extends FragmentRankRichBinding  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(me.peltazo.app.R.id.top_user_view, 1);
    sViewsWithIds.put(me.peltazo.app.R.id.empty_view, 2);
    sViewsWithIds.put(me.peltazo.app.R.id.page_state, 4);
    sViewsWithIds.put(me.peltazo.app.R.id.recycler_list, 3);
  }
  // views
  @NonNull
  private final ConstraintLayout rootLayout;
  // dirty flags: all bits set until the first binding pass
  private long mDirtyFlags = -1L;

  public FragmentRankRichBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Five slots hold the root at index 0 plus indices 1 to 4.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private FragmentRankRichBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // pageState comes second in the base constructor, so slot 4 is passed before slots 2 and 3.
    super(bindingComponent, root, 0
        , (RankTopUserView) bindings[1]
        , (StateViewGroup) bindings[4]
        , (SkinView) bindings[2]
        , (SkinRecyclerView) bindings[3]
        );
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    // The root's tag was cleared just above; setRootTag then stores this binding on it so it can
    // be found from the view.
    setRootTag(root);
    // Called once all fields are assigned, so the scheduled pass sees a finished binding.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0 is the single flag in use and keeps hasPendingBindings true until the next pass.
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
    // No variable is recognised, but true is returned for any id.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Nothing is observed, so no field change can schedule a pass.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // The pass only resets the flags, under the lock shared with invalidateAll.
      mDirtyFlags = 0;
    }
  }
}
