/*
 * Abstract binding that exposes a loading view, a picture view and three ViewStubProxy wrappers
 * whose layouts are inflated on demand. A subclass passes each resolved view to the constructor,
 * which stores them in public final fields after handing the root and local field count to
 * ViewDataBinding.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import com.facebook.drawee.view.SimpleDraweeView;

import me.peltazo.app.view.pagestate.TLoadingView;

public abstract class ActivityInstantPictureBinding extends ViewDataBinding {
  /**
   * getBinding on this proxy returns null until its stub is inflated.
   */
  @NonNull
  public final ViewStubProxy bannerStub;

  @NonNull
  public final TLoadingView loadingView;

  @NonNull
  public final SimpleDraweeView pictureIv;

  @NonNull
  public final ViewStubProxy errorStub;

  @NonNull
  public final ViewStubProxy emptyStub;

  protected ActivityInstantPictureBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ViewStubProxy bannerStub, TLoadingView loadingView,
      SimpleDraweeView pictureIv, ViewStubProxy errorStub, ViewStubProxy emptyStub) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bannerStub = bannerStub;
    this.loadingView = loadingView;
    this.pictureIv = pictureIv;
    this.errorStub = errorStub;
    this.emptyStub = emptyStub;
  }
}
