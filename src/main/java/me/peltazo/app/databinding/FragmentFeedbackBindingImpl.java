/*
 * Builds the feedback form binding: mapBindings finds eight views by id plus the root, and the
 * constructor hands the eight to the base class. The layout has no variables or bound expressions,
 * so setVariable, onFieldChange and executeBindings do no view work and a binding pass only clears
 * the dirty flags.
 */
package me.peltazo.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import me.peltazo.app.R;

public class FragmentFeedbackBindingImpl extends FragmentFeedbackBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Ids fill slots 1 to 8; slot 0 is the root.
    sViewsWithIds.put(R.id.titleText, 1);
    sViewsWithIds.put(R.id.optionOneRadio, 2);
    sViewsWithIds.put(R.id.typeLabel, 3);
    sViewsWithIds.put(R.id.optionTwoRadio, 4);
    sViewsWithIds.put(R.id.footerText, 5);
    sViewsWithIds.put(R.id.contentInput, 6);
    sViewsWithIds.put(R.id.contactInput, 7);
    sViewsWithIds.put(R.id.hintText, 8);
  }

  // views
  @NonNull
  private final LinearLayout rootLayout;

  /**
   * -1 marks a pass pending from construction; invalidateAll narrows it to 0x1 and executeBindings
   * resets it to 0.
   */
  private long dirtyFlags = -1L;
  public FragmentFeedbackBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Nine slots, indices 0 to 8.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }

  private FragmentFeedbackBindingImpl(androidx.databinding.DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    // Zero observed fields; views go in the base constructor's parameter order, not slot order,
    // e.g. contentInput comes first from slot 6.
    super(bindingComponent, root, 0
        , (me.peltazo.app.view.skin.SkinEditText) bindings[6]
        , (me.peltazo.app.view.skin.SkinEditText) bindings[7]
        , (me.peltazo.app.view.skin.SkinTextView) bindings[1]
        , (me.peltazo.app.view.skin.SkinRadioButton) bindings[2]
        , (me.peltazo.app.view.skin.SkinTextView) bindings[3]
        , (me.peltazo.app.view.skin.SkinTextView) bindings[8]
        , (me.peltazo.app.view.skin.SkinRadioButton) bindings[4]
        , (me.peltazo.app.view.skin.SkinTextView) bindings[5]
        );
    this.rootLayout = (android.widget.LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Schedules a pass, which here only clears the flags.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      dirtyFlags = 0x1L;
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
    // Returns true for any id without storing the value.
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // Clearing the flags makes hasPendingBindings report false until the next invalidateAll.
    synchronized(this) {
      this.dirtyFlags = 0;
    }
  }
}
