/*
 * Binds the username editor to a DbAccount with the same slots, ids and behavior as
 * FragmentEditUsernameBindingImpl: the title and subtitle are hidden when newVip is true.
 * setAccount observes the account in slot 0 and sets bit 0x1, onFieldChange sets 0x1 for a
 * whole-object change or 0x2 for newVip, and invalidateAll sets 0x4. executeBindings takes and
 * clears the bits, reads newVip once, and sets both texts' visibility from it.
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

public class FragmentEditUsernameBindingLdrtlImpl extends FragmentEditUsernameBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Ids fill slots 3 to 6; slot 0 is the root and slots 1 and 2 are the subtitle and title found
    // during mapping.
    sViewsWithIds.put(R.id.usernameInput, 3);
    sViewsWithIds.put(R.id.hintText, 4);
    sViewsWithIds.put(R.id.tipText, 5);
    sViewsWithIds.put(R.id.nameText, 6);
  }

  // views
  @NonNull
  private final LinearLayout rootLayout;

  /**
   * Every bit set, so a pass counts as pending from construction.
   */
  private long dirtyFlags = -1L;
  public FragmentEditUsernameBindingLdrtlImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  private FragmentEditUsernameBindingLdrtlImpl(androidx.databinding.DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    // A single observed field, slot 0, for the account.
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
      // Any of the three bits is enough for executeBindings, whose mask is 0x7, to recompute
      // visibility.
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
    // Registering first routes the new account's change callbacks to onFieldChange under slot 0 in
    // place of the old account's.
    updateRegistration(0, Account);
    this.account = Account;
    synchronized(this) {
      dirtyFlags |= 0x1L;
    }
    // Notifies this binding's listeners that property id 1, the account, changed.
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
          // Specific to newVip, yet handled by the same 0x7 check as a full account change.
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

    // Any of bits 0x1, 0x2 or 0x4 triggers the recompute.
    if ((dirtyFlags & 0x7L) != 0) {
        // With no account, newVip stays false and both texts are shown.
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
        // Example: an account with newVip false yields View.VISIBLE; true yields View.GONE.
        titleTextVISIBILITY = (newVip) ? View.GONE : View.VISIBLE;
    }
    if ((dirtyFlags & 0x7L) != 0) {

        // One value drives both the title and subtitle.
        this.titleText.setVisibility(titleTextVISIBILITY);
        this.subtitleText.setVisibility(titleTextVISIBILITY);
    }
  }
}
