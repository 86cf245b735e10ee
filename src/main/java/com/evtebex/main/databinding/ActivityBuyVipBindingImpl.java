/*
 * Concrete buy-VIP binding that maps nine view ids to slots 1 to 9 of the bindings array, with the
 * root ConstraintLayout in slot 0. It casts each slot to the parent's field type and passes it to
 * the parent. A single dirty flag tracks rebinding: it starts with all bits set, invalidateAll
 * sets it to 1 and executeBindings clears it. There are no variables to bind, so setVariable and
 * onFieldChange change no state.
 */
package com.evtebex.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.peltazo.app.R;

public class ActivityBuyVipBindingImpl extends ActivityBuyVipBinding {
  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new android.util.SparseIntArray();
    // Each id's slot is the index the constructor reads. For example, buy_tv is slot 8 and ends up
    // in buyTv.
    sViewsWithIds.put(R.id.background_view, 1);
    sViewsWithIds.put(R.id.toolbar, 2);
    sViewsWithIds.put(R.id.navigation_iv, 3);
    sViewsWithIds.put(R.id.title_tv, 4);
    sViewsWithIds.put(R.id.privilege_view_pager, 5);
    sViewsWithIds.put(R.id.indicator_layout, 6);
    sViewsWithIds.put(R.id.vip_sku_rv, 7);
    sViewsWithIds.put(R.id.buy_tv, 8);
    sViewsWithIds.put(R.id.page_state_view, 9);
  }
  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

  public ActivityBuyVipBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // The size 10 covers the root plus the nine views with ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }
  private ActivityBuyVipBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The arguments follow the parent's parameter order, not slot order. For example, bindings[8]
    // goes second, as buyTv.
    super(bindingComponent, root, 0
        , (android.view.View) bindings[1]
        , (android.widget.TextView) bindings[8]
        , (com.evtebex.main.ui.view.IndicatorLayout) bindings[6]
        , (android.widget.ImageView) bindings[3]
        , (com.evtebex.base.ui.pagestate.PageStateView) bindings[9]
        , (androidx.viewpager2.widget.ViewPager2) bindings[5]
        , (android.widget.TextView) bindings[4]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
        , (androidx.recyclerview.widget.RecyclerView) bindings[7]
        );
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Setting the flag to 1 makes hasPendingBindings true until executeBindings runs after the
        // requested rebind.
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
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
