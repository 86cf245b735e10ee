/*
 * Abstract binding that exposes two cover images, a loading view, a ViewStubProxy for a stub
 * inflated later and the ConstraintLayout root. A subclass resolves the views and passes them to
 * the constructor, which stores each in a public final field after handing the root and local
 * field count to ViewDataBinding.
 */
package me.peltazo.app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import com.facebook.drawee.view.SimpleDraweeView;

import me.peltazo.app.view.pagestate.TLoadingView;

public abstract class ActivityInstantVideoBinding extends ViewDataBinding {
  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final SimpleDraweeView coverIv;

  @NonNull
  public final TLoadingView videoLoadingView;

  /**
   * getBinding on this proxy returns null until its stub is inflated.
   */
  @NonNull
  public final ViewStubProxy playerStub;

  @NonNull
  public final ConstraintLayout rootLayout;

  protected ActivityInstantVideoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView coverImage, SimpleDraweeView coverIv, TLoadingView videoLoadingView,
      ViewStubProxy playerStub, ConstraintLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.coverImage = coverImage;
    this.coverIv = coverIv;
    this.videoLoadingView = videoLoadingView;
    this.playerStub = playerStub;
    this.rootLayout = rootLayout;
  }
}
