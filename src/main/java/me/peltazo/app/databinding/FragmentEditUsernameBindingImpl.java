/*
 * Binds the username editor to a DbAccount so the title and subtitle hide when the account's
 * newVip is true. setAccount registers the account in observed slot 0 and sets dirty bit 0x1;
 * later notifications arrive through onFieldChange, which sets 0x1 for a whole-object change or
 * 0x2 for newVip, while invalidateAll sets 0x4. executeBindings snapshots and clears these bits,
 * reads newVip once and applies one visibility to both texts.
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

public class FragmentEditUsernameBindingImpl extends FragmentEditUsernameBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Slots 3 to 6 come from ids; the root at 0 and the subtitle and title at 1 and 2 come from
    // the mapping step.
    sViewsWithIds.put(R.id.usernameInput, 3);
    sViewsWithIds.put(R.id.hintText, 4);
    sViewsWithIds.put(R.id.tipText, 5);
    sViewsWithIds.put(R.id.nameText, 6);
  }

  // views
  @NonNull
  private final LinearLayout rootLayout;

  /**
   * All bits set, so the first check sees a pending pass even before invalidateAll runs.
   */
  private long dirtyFlags = -1L;
  public FragmentEditUsernameBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  private FragmentEditUsernameBindingImpl(androidx.databinding.DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    // One observed slot, index 0, holding the account.
    super(bindingComponent, root, 1
        , (me.peltazo.app.view.skin.SkinTextView) bindings[2]
        , (me.peltazo.app.view.skin.SkinTextView) bindings[1]
        , (me.peltazo.app.view.skin.SkinTextView) bindings[6]
        , (me.peltazo.app.view.skin.SkinTextView) bindings[4]
        , (me.peltazo.app.view.skin.SkinTextView) bindings[5]
        , (me.peltazo.app.view.skin.SkinEditText) bindings[3]
        );
    this.titleText.setTag(null);
    this.subtitleText.setTag(null);
    this.rootLayout = (android.widget.LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 0x4 is separate from the account bits 0x1 and 0x2, but executeBindings tests all three
      // with mask 0x7, so any of them recomputes visibility.
      dirtyFlags = 0x4L;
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
      setAccount((me.peltazo.app.db.model.DbAccount) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setAccount(@Nullable DbAccount Account) {
    // Registering before assigning means change callbacks from the new account reach onFieldChange
    // under slot 0, replacing the previous account's registration.
    updateRegistration(0, Account);
    this.account = Account;
    synchronized(this) {
      dirtyFlags |= 0x1L;
    }
    // Tells listeners on this binding that property id 1, the account variable, changed.
    notifyPropertyChanged(1);
    super.requestRebind();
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
    if (fieldId == BR._all) {
      synchronized(this) {
          dirtyFlags |= 0x1L;
      }
      return true;
    }
    // 18 is the id of the newVip property
    else if (fieldId == 18) {
      synchronized(this) {
          // A property-specific bit; it still falls inside mask 0x7 and triggers the same
          // recompute.
          dirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    int titleTextVISIBILITY = 0;
    boolean newVip = false;
    me.peltazo.app.db.model.DbAccount account = this.account;

    // Mask 0x7 covers the whole-account, newVip and full-invalidate bits.
    if ((dirtyFlags & 0x7L) != 0) {
        // A null account leaves newVip false, so the title and subtitle stay visible.
        if (account != null) {
            // read account.newVip
            newVip = account.getNewVip();
        }
        if((dirtyFlags & 0x7L) != 0) {
            if(newVip) {
                    dirtyFlags |= 0x10L;
            }
            else {
                    dirtyFlags |= 0x8L;
            }
        }
        // Example: newVip true gives View.GONE for both texts; false gives View.VISIBLE.
        titleTextVISIBILITY = (newVip) ? View.GONE : View.VISIBLE;
    }
    if ((dirtyFlags & 0x7L) != 0) {

        // Title and subtitle share one computed visibility.
        this.titleText.setVisibility(titleTextVISIBILITY);
        this.subtitleText.setVisibility(titleTextVISIBILITY);
    }
  }
}
