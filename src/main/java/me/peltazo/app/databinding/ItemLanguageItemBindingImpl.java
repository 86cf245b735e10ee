/*
 * Fills a language settings row from a LanguageItem: a title text, a value text and an icon inside
 * a LinearLayout. Three dirty bits select the work: 0x1 for a new or wholly changed item, 0x2 for
 * a change reported with field id 33, and 0x4 for invalidateAll. Each text has its own mask, so a
 * field-33 change rewrites only the value text. The icon's RTL mirroring runs only on
 * invalidateAll.
 */
package me.peltazo.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.util.RtlHelper;

import me.peltazo.app.bean.settings.LanguageItem;
import me.peltazo.app.view.skin.SkinImageview;
import me.peltazo.app.view.skin.SkinTextView;

public class ItemLanguageItemBindingImpl extends ItemLanguageItemBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = null;
  }

  // views
  @NonNull
  private final LinearLayout itemContainer;

  @NonNull
  private final SkinTextView titleText;

  @NonNull
  private final SkinTextView valueText;

  @NonNull
  private final SkinImageview iconView;

  public ItemLanguageItemBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Four slots, indices 0 to 3, matching the container, title, value and icon casts below.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private ItemLanguageItemBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 1);
    this.itemContainer = (android.widget.LinearLayout) bindings[0];
    this.itemContainer.setTag(null);
    this.titleText = (me.peltazo.app.view.skin.SkinTextView) bindings[1];
    this.titleText.setTag(null);
    this.valueText = (me.peltazo.app.view.skin.SkinTextView) bindings[2];
    this.valueText.setTag(null);
    this.iconView = (me.peltazo.app.view.skin.SkinImageview) bindings[3];
    this.iconView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 0x4 alone selects every branch in executeBindings, because it falls inside the 0x7, 0x5
      // and 0x4 masks.
      mDirtyFlags = 0x4L;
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
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    if (16 == variableId) {
      setLanguageItem((LanguageItem) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setLanguageItem(@Nullable LanguageItem LanguageItem) {
    // The listener moves to the new item. Passing null unregisters it and leaves both texts null
    // on the next pass.
    updateRegistration(0, LanguageItem);
    this.mLanguageItem = LanguageItem;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(16);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
      return onChangeLanguageItem((LanguageItem) object, fieldId);
    }
    return false;
  }

  private boolean onChangeLanguageItem(LanguageItem LanguageItem, int fieldId) {
    // Field id 0 is the whole-object notification and sets 0x1. Field id 33 sets 0x2, which the
    // flag map ties to languageItem.value. Other ids return false.
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    else if (fieldId == 33) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    me.peltazo.app.bean.settings.LanguageItem languageItem = mLanguageItem;
    java.lang.String languageItemValue = null;
    java.lang.String languageItemTitle = null;
    float appUtilRtlHelperInstanceGetLayoutDirection = 0;

    // Mask 0x7 rereads the value for a new item, an id-33 change or a full invalidate.
    if ((dirtyFlags & 0x7L) != 0) {



        if (languageItem != null) {
          // read languageItem.value
          languageItemValue = languageItem.getValue();
        }
    }
    // Mask 0x5 leaves out 0x2, so an id-33 change alone keeps the old title. Example: flags 0x2
    // give 0x2 & 0x5 = 0.
    if ((dirtyFlags & 0x5L) != 0) {



        if (languageItem != null) {
          // read languageItem.title
          languageItemTitle = languageItem.getTitle();
        }
    }
    // The direction is read only on invalidateAll, so replacing the item does not re-mirror the
    // icon.
    if ((dirtyFlags & 0x4L) != 0) {

        // read RtlHelper.INSTANCE.getLayoutDirection()
        appUtilRtlHelperInstanceGetLayoutDirection = RtlHelper.INSTANCE.getLayoutDirection();
    }
    // batch finished
    if ((dirtyFlags & 0x5L) != 0) {

      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, languageItemTitle);
    }
    if ((dirtyFlags & 0x7L) != 0) {

      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueText, languageItemValue);
    }
    if ((dirtyFlags & 0x4L) != 0) {

      // setScaleX needs API 11. A scale of -1 flips the icon horizontally, and 1 leaves it
      // unchanged.
      if (getBuildSdkInt() >= 11) { this.iconView.setScaleX(appUtilRtlHelperInstanceGetLayoutDirection);}
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): languageItem
      flag 1 (0x2L): languageItem.value
      flag 2 (0x4L): invalidateAll
  flag mapping end*/
}
