/*
 * Abstract binding that holds ten views of its layout as final public fields. Three of them are
 * ViewStubProxy wrappers for stubs whose content exists only after inflation. The concrete
 * subclass resolves every view and calls the constructor once.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ActivitySearchBinding extends ViewDataBinding {
  @NonNull
  public final me.peltazo.app.view.skin.SkinView backgroundView;

  @NonNull
  public final me.peltazo.app.view.skin.SkinTextView cancelText;

  @NonNull
  public final me.peltazo.app.view.skin.SkinImageview searchIcon;

  @NonNull
  public final me.peltazo.app.view.skin.SkinView dividerView;

  @NonNull
  public final androidx.core.widget.NestedScrollView resultScroll;

  /**
   * The three stub proxies are independent: any number of them may be inflated, and each proxy's
   * getBinding stays null until its own stub is inflated.
   */
  @NonNull
  public final androidx.databinding.ViewStubProxy emptyStub;

  @NonNull
  public final androidx.databinding.ViewStubProxy errorStub;

  @NonNull
  public final me.peltazo.app.view.skin.SkinEditText searchInput;

  @NonNull
  public final androidx.databinding.ViewStubProxy loadingStub;

  @NonNull
  public final me.peltazo.app.view.skin.SkinImageview clearIcon;

  protected ActivitySearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      me.peltazo.app.view.skin.SkinView backgroundView, me.peltazo.app.view.skin.SkinTextView cancelText,
      me.peltazo.app.view.skin.SkinImageview searchIcon, me.peltazo.app.view.skin.SkinView dividerView,
      androidx.core.widget.NestedScrollView resultScroll, androidx.databinding.ViewStubProxy emptyStub,
      androidx.databinding.ViewStubProxy errorStub, me.peltazo.app.view.skin.SkinEditText searchInput,
      androidx.databinding.ViewStubProxy loadingStub, me.peltazo.app.view.skin.SkinImageview clearIcon) {
    // Gets 0 from the subclass, so ViewDataBinding tracks no observed fields for this layout.
    super(_bindingComponent, _root, _localFieldCount);
    // Parameters are assigned to the same-named fields in order, while the subclass passes array
    // slots in a different order, for example slot 3 as backgroundView and slot 1 as clearIcon.
    this.backgroundView = backgroundView;
    this.cancelText = cancelText;
    this.searchIcon = searchIcon;
    this.dividerView = dividerView;
    this.resultScroll = resultScroll;
    this.emptyStub = emptyStub;
    this.errorStub = errorStub;
    this.searchInput = searchInput;
    this.loadingStub = loadingStub;
    this.clearIcon = clearIcon;
  }
}
