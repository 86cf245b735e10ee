/*
 * Builds the main settings screen binding. mapBindings walks the inflated tree and fills a
 * nine-slot array, with the root at slot 0 and the eight id-listed views at slots 1 to 8. The
 * private constructor casts those slots into the base fields, attaches this binding to the root
 * and schedules a pass. No variables or observed fields exist, so each pass only resets the dirty
 * flag.
 */
package me.peltazo.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import me.peltazo.app.view.settings.SettingsItemView;
import me.peltazo.app.view.skin.SkinTextView;

public class FragmentSettingsBindingImpl extends FragmentSettingsBinding  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(me.peltazo.app.R.id.account_item, 1);
    sViewsWithIds.put(me.peltazo.app.R.id.notify_item, 2);
    sViewsWithIds.put(me.peltazo.app.R.id.privacy_item, 3);
    sViewsWithIds.put(me.peltazo.app.R.id.chat_item, 4);
    sViewsWithIds.put(me.peltazo.app.R.id.clear_cache_item, 5);
    sViewsWithIds.put(me.peltazo.app.R.id.about_item, 6);
    sViewsWithIds.put(me.peltazo.app.R.id.version_text, 7);
    sViewsWithIds.put(me.peltazo.app.R.id.logout_item, 8);
  }
  // views
  @NonNull
  private final LinearLayout rootLayout;
  // dirty flags: all bits set until the first binding pass
  private long mDirtyFlags = -1L;

  public FragmentSettingsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The count 9 must exceed the highest index in sViewsWithIds (8); a smaller count would leave
    // that view without a slot.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }
  private FragmentSettingsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The slots are handed over in the base constructor's parameter order, not in ascending index
    // order, so each field receives the view in the slot listed at its position.
    super(bindingComponent, root, 0
        , (SettingsItemView) bindings[1]
        , (SettingsItemView) bindings[6]
        , (SettingsItemView) bindings[5]
        , (SettingsItemView) bindings[2]
        , (SkinTextView) bindings[8]
        , (SettingsItemView) bindings[4]
        , (SettingsItemView) bindings[3]
        , (SettingsItemView) bindings[7]
        );
    // Slot 0 is the root, kept as a LinearLayout rather than exposed through the base class.
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    // The root's tag was just cleared; setRootTag now stores this binding on it so it can be found
    // from the view.
    setRootTag(root);
    // This is called last, after all nine slots have been consumed, so the pass it requests sees a
    // complete binding.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0 is the single flag in use; once set it keeps hasPendingBindings true until
        // executeBindings runs.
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
    // The layout declares no variables, yet any id is accepted and true is returned.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Nothing is observed, so no field change ever schedules a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // There are no expressions to apply; the pass only resets the flags under the lock that
      // invalidateAll also takes.
      mDirtyFlags = 0;
    }
  }
}
