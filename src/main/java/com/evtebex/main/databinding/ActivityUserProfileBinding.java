/*
 * Holds direct references to the views of a user profile screen layout and declares the three data
 * binding variables (user detail, hosting activity, follow state) that layout expressions read. A
 * concrete subclass supplies the view instances through the protected constructor and implements
 * the abstract setters, which store new variable values in the protected fields. Code that uses it
 * reads the public final view fields to reach widgets without lookups, and calls the setters to
 * change what the bound layout shows.
 */
package com.evtebex.main.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.AppBarLayout;
import com.evtebex.base.ui.pagestate.PageStateView;
import com.evtebex.base.ui.ratingbar.MaterialRatingBar;
import com.evtebex.base.ui.tablayout.CustomTabLayout;
import com.evtebex.main.bean.user.UserDetail;
import com.evtebex.main.ui.activity.UserProfileActivity;
import com.evtebex.main.ui.view.DisInterceptNestedScrollView;

/**
 * Abstract because the setter bodies, and with them how a variable change reaches the views,
 * belong to a subclass; this class only fixes the field set and constructor shape.
 */
public abstract class ActivityUserProfileBinding extends ViewDataBinding {
  /**
   * Every view field is final and assigned once in the constructor, so a reference never changes
   * for the life of the binding; the annotation declares that each is non-null.
   */
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final SimpleDraweeView avatar;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final ImageView badgeIcon;

  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final ImageView genderIcon;

  @NonNull
  public final TextView ageText;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final TextView cityText;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final ImageView levelIcon;

  @NonNull
  public final TextView followText;

  @NonNull
  public final ImageView backIcon;

  @NonNull
  public final SimpleDraweeView coverImage;

  @NonNull
  public final ConstraintLayout rootContainer;

  @NonNull
  public final TextView signText;

  @NonNull
  public final ImageView shareIcon;

  @NonNull
  public final ImageView moreIcon;

  @NonNull
  public final TextView followerText;

  @NonNull
  public final ImageView chatIcon;

  @NonNull
  public final TextView fansText;

  @NonNull
  public final PageStateView pageState;

  @NonNull
  public final TextView giftText;

  @NonNull
  public final MaterialRatingBar ratingBar;

  @NonNull
  public final TextView scoreText;

  @NonNull
  public final ImageView callIcon;

  @NonNull
  public final ImageView editIcon;

  @NonNull
  public final CustomTabLayout tabLayout;

  @NonNull
  public final TextView tabTitleText;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView topIcon;

  @NonNull
  public final ViewPager viewPager;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final TextView bottomText;

  @Bindable
  protected UserDetail userDetail;

  @Bindable
  protected UserProfileActivity activity;

  /**
   * A boxed Boolean rather than a primitive, so null is a third state beside true and false, and
   * code reading it must handle null before unboxing.
   */
  @Bindable
  protected Boolean followed;

  /**
   * Takes one view per layout element in a fixed positional order, so a subclass must pass
   * arguments in exactly this order; swapping two of the same type, such as two TextViews, would
   * compile but wire the wrong widgets to the fields.
   */
  protected ActivityUserProfileBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBar, SimpleDraweeView avatar, DisInterceptNestedScrollView bottomLayout,
      TextView nameText, ImageView badgeIcon, LinearLayout infoLayout, ImageView genderIcon,
      TextView ageText, CoordinatorLayout coordinatorLayout, View followDivider,
      TextView cityText, TextView collectText, LottieAnimationView animationView,
      ImageView levelIcon, TextView followText, TextView collectText1, ImageView backIcon,
      SimpleDraweeView coverImage, ConstraintLayout rootContainer, TextView signText,
      DisInterceptNestedScrollView bottomGiftWallLayout, ImageView shareIcon, ImageView moreIcon,
      TextView followerText, ImageView chatIcon, TextView fansText, PageStateView pageState,
      TextView giftText, MaterialRatingBar ratingBar, TextView scoreText, ImageView callIcon,
      ImageView editIcon, CustomTabLayout tabLayout, TextView tabTitleText, Toolbar toolbar,
      TextView titleText, ImageView topIcon, ViewPager viewPager, ImageView closeIcon,
      TextView bottomText, TextView collectText2) {
    // The binding component, root view and local field count go to ViewDataBinding first, as Java
    // requires, before any view field is assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.avatar = avatar;
    this.nameText = nameText;
    this.badgeIcon = badgeIcon;
    this.infoLayout = infoLayout;
    this.genderIcon = genderIcon;
    this.ageText = ageText;
    this.coordinatorLayout = coordinatorLayout;
    this.cityText = cityText;
    this.animationView = animationView;
    this.levelIcon = levelIcon;
    this.followText = followText;
    this.backIcon = backIcon;
    this.coverImage = coverImage;
    this.rootContainer = rootContainer;
    this.signText = signText;
    this.shareIcon = shareIcon;
    this.moreIcon = moreIcon;
    this.followerText = followerText;
    this.chatIcon = chatIcon;
    this.fansText = fansText;
    this.pageState = pageState;
    this.giftText = giftText;
    this.ratingBar = ratingBar;
    this.scoreText = scoreText;
    this.callIcon = callIcon;
    this.editIcon = editIcon;
    this.tabLayout = tabLayout;
    this.tabTitleText = tabTitleText;
    this.toolbar = toolbar;
    this.titleText = titleText;
    this.topIcon = topIcon;
    this.viewPager = viewPager;
    this.closeIcon = closeIcon;
    this.bottomText = bottomText;
  }

  public abstract void setUserDetail(@Nullable UserDetail userDetail);

  public abstract void setActivity(@Nullable UserProfileActivity activity);

  /**
   * Passing null is allowed, as the annotation states, leaving the follow state unknown rather
   * than false.
   */
  public abstract void setFollowed(@Nullable Boolean followed);
}
