/*
 * Builds the privacy screen binding: mapBindings collects the tagged root and the id-listed rows
 * into an array, and the private constructor casts those slots into the base fields and then
 * schedules a bind. With no variables or observed fields, each pass only clears the dirty flag.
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

public class FragmentPrivacyBindingImpl extends FragmentPrivacyBinding  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(me.peltazo.app.R.id.visibility_item, 1);
    sViewsWithIds.put(me.peltazo.app.R.id.block_list_item, 2);
    sViewsWithIds.put(me.peltazo.app.R.id.online_status_item, 3);
    sViewsWithIds.put(me.peltazo.app.R.id.read_receipt_item, 4);
  }
  // views
  @NonNull
  private final LinearLayout rootLayout;
  // dirty flags: all bits set until the first binding pass
  private long mDirtyFlags = -1L;

  public FragmentPrivacyBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The count 5 covers slot 0 for the root plus indices 1 to 4.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private FragmentPrivacyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The base constructor takes blockListItem first, so slot 2 comes before slot 1 here.
    super(bindingComponent, root, 0
        , (SettingsItemView) bindings[2]
        , (SettingsItemView) bindings[1]
        , (SettingsItemView) bindings[3]
        , (SettingsItemView) bindings[4]
        );
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    // setRootTag leaves this binding attached to the root after the root's own tag is cleared.
    setRootTag(root);
    // This is called last, so the pass it requests runs only on a fully built binding.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0 is the only flag; it stays set until executeBindings resets it.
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
    // No variable id is recognised, yet true is returned for every call.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Nothing is observed, so this never asks for a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // The pass has no expressions, so it only resets the flags under the lock.
      mDirtyFlags = 0;
    }
  }
}
