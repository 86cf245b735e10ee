/*
 * Builds the notification screen binding from an inflated view tree. The public constructor
 * gathers views into an indexed array, and the private one casts its slots into the base class's
 * fields and then schedules a bind. The layout declares no variables and no observable fields, so
 * a binding pass only clears the dirty flag.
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

public class FragmentNotificationBindingImpl extends FragmentNotificationBinding  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps each view id to the array slot that mapBindings fills with that view; slot 0 is kept for
   * the root layout.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(me.peltazo.app.R.id.sound_item, 1);
    sViewsWithIds.put(me.peltazo.app.R.id.vibration_item, 2);
    sViewsWithIds.put(me.peltazo.app.R.id.previewItem, 3);
    sViewsWithIds.put(me.peltazo.app.R.id.ringtoneItem, 4);
    sViewsWithIds.put(me.peltazo.app.R.id.badgeItem, 5);
  }
  // views
  @NonNull
  private final LinearLayout rootLayout;
  // dirty flags: all bits set until the first binding pass
  private long mDirtyFlags = -1L;

  public FragmentNotificationBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The slot count 6 must exceed the largest index in sViewsWithIds (5), or that view would have
    // no slot to land in.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private FragmentNotificationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The local field count is 0 because nothing here is observed.
    super(bindingComponent, root, 0
        , (SettingsItemView) bindings[1]
        , (SettingsItemView) bindings[2]
        , (SettingsItemView) bindings[5]
        , (SettingsItemView) bindings[3]
        , (SettingsItemView) bindings[4]
        );
    this.rootLayout = (LinearLayout) bindings[0];
    // The root's tag is cleared and then setRootTag stores this binding on the root, which is how
    // the binding is later found from the view.
    this.rootLayout.setTag(null);
    setRootTag(root);
    // This runs last, after every field is assigned, so the pass it schedules sees a complete
    // binding.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0 is the only flag in use; once set, hasPendingBindings reports true until
        // executeBindings resets it.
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
    // Any variable id is accepted, the value is ignored, and true is reported.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // With no observable fields registered, no change can ever mark this binding dirty.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // There is nothing to apply; the flags are reset under the same lock that invalidateAll
      // takes.
      mDirtyFlags = 0;
    }
  }
}
