/*
 * Binds the edit-profile layout, which has no variables: the constructor maps nine views, passes
 * seven to the base class and keeps the root and a second image view. The only bound work sets
 * scaleX on imageView and backgroundImage to the value RtlHelper reports for layout direction,
 * applied on the pass that invalidateAll starts.
 */
package me.peltazo.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.util.RtlHelper;

import me.peltazo.app.R;

public class FragmentEditProfileBindingImpl extends FragmentEditProfileBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Ids cover slots 3 to 8; slots 0 to 2 (root, imageView and backgroundImage) come from the
    // mapping step, not from ids.
    sViewsWithIds.put(R.id.avatarView, 3);
    sViewsWithIds.put(R.id.actionLayout, 4);
    sViewsWithIds.put(R.id.signText, 5);
    sViewsWithIds.put(R.id.infoLayout, 6);
    sViewsWithIds.put(R.id.nameText, 7);
    sViewsWithIds.put(R.id.idText, 8);
  }

  // views
  @NonNull
  private final LinearLayout rootLayout;
  /**
   * Held only in this class; it receives the same scaleX as imageView.
   */
  @NonNull
  private final me.peltazo.app.view.skin.SkinImageview backgroundImage;

  private long dirtyFlags = -1L;
  public FragmentEditProfileBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Nine slots, indices 0 to 8.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }

  private FragmentEditProfileBindingImpl(androidx.databinding.DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (me.peltazo.app.view.skin.SkinSimpleDraweeView) bindings[3]
        , (me.peltazo.app.view.skin.SkinImageview) bindings[2]
        , (me.peltazo.app.view.skin.SkinLinearLayout) bindings[6]
        , (me.peltazo.app.view.skin.SkinTextView) bindings[7]
        , (me.peltazo.app.view.skin.SkinTextView) bindings[8]
        , (me.peltazo.app.view.skin.SkinLinearLayout) bindings[4]
        , (me.peltazo.app.view.skin.SkinTextView) bindings[5]
        );
    // The three views carrying bindings have their mapping tags cleared.
    this.imageView.setTag(null);
    this.rootLayout = (android.widget.LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.backgroundImage = (me.peltazo.app.view.skin.SkinImageview) bindings[1];
    this.backgroundImage.setTag(null);
    setRootTag(root);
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
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Stays 0 when bit 0x1 is clear, but in that case it is never applied.
    float scale = 0;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    if ((dirtyFlags & 0x1L) != 0) {

        // The returned layout direction is stored as a float and used directly as the horizontal
        // scale factor.
        scale = RtlHelper.INSTANCE.getLayoutDirection();
    }
    if (((dirtyFlags) & 0x1L) != 0) {
        // setScaleX needs API 11
        if(getBuildSdkInt() >= 11) {

            // Guarded by getBuildSdkInt; below API 11 both views keep their current scale.
            imageView.setScaleX(scale);
            backgroundImage.setScaleX(scale);
        }
    }
  }
}
