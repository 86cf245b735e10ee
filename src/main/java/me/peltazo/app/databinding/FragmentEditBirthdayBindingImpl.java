/*
 * Binds the birthday editor layout: the constructor maps seven views into an array, hands six to
 * the base class and keeps the root. An account arrives through setVariable or setAccount, and
 * onFieldChange routes notifications on observed slot 0 to accountChanged, which raises dirty bit
 * 0x1. No view property reads the account, so executeBindings only clears the flags.
 */
package me.peltazo.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import me.peltazo.app.BR;
import me.peltazo.app.R;
import me.peltazo.app.db.model.DbAccount;

public class FragmentEditBirthdayBindingImpl extends FragmentEditBirthdayBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Slots 1 to 6 come from ids; slot 0 is the root LinearLayout.
    sViewsWithIds.put(R.id.dayContainer, 1);
    sViewsWithIds.put(R.id.headerView, 2);
    sViewsWithIds.put(R.id.monthWheel, 3);
    sViewsWithIds.put(R.id.yearWheel, 4);
    sViewsWithIds.put(R.id.dayWheel, 5);
    sViewsWithIds.put(R.id.headerText, 6);
  }

  // views
  @NonNull
  private final LinearLayout rootLayout;

  /**
   * Bit 0x1 marks an account change and 0x2 a full invalidate; starting at -1 leaves a pass
   * pending.
   */
  private long dirtyFlags = -1L;
  public FragmentEditBirthdayBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Seven slots: the root plus the six id-mapped views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  private FragmentEditBirthdayBindingImpl(androidx.databinding.DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    // One observed field slot, index 0, reserved for the account.
    super(bindingComponent, root, 1
        , (me.peltazo.app.view.skin.SkinView) bindings[2]
        , (me.peltazo.app.view.skin.SkinTextView) bindings[6]
        , (me.peltazo.app.view.register.TimeWheelView) bindings[4]
        , (me.peltazo.app.view.register.TimeWheelView) bindings[3]
        , (me.peltazo.app.view.skin.SkinView) bindings[1]
        , (me.peltazo.app.view.register.TimeWheelView) bindings[5]
        );
    this.rootLayout = (android.widget.LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Uses 0x2, leaving 0x1 for account changes.
      dirtyFlags = 0x2L;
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
    boolean variableSet = true;
    // 1 is the id of the account variable
    if (1 == variableId) {
      // A value that is not a DbAccount throws ClassCastException here; null passes the cast.
      setAccount((me.peltazo.app.db.model.DbAccount) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setAccount(@Nullable DbAccount Account) {
    this.account = Account;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
        case 0 :
            return accountChanged((me.peltazo.app.db.model.DbAccount) object, fieldId);
        }
    return false;
  }
  private boolean accountChanged(DbAccount object, int fieldId) {
    // Only a whole-object change (BR._all) is tracked; a specific property id returns false and
    // leaves the flags untouched.
    if (fieldId == BR._all) {
      synchronized(this) {
          dirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // With nothing reading the account, a pass just resets the flags so hasPendingBindings
      // reports false afterwards.
      this.dirtyFlags = 0;
    }
  }
}
