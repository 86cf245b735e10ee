/*
 * Declares the profile info screen's twelve public views: text views, images, the avatar, the
 * cover and the VIP badge. It also holds the UserDetail they are meant to show. The constructor
 * takes the views in an order that differs from the field declarations, so subclasses must pass
 * them by parameter position.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import me.peltazo.app.bean.user.UserDetail;

public abstract class FragmentUserProfileInfoBinding extends ViewDataBinding {

    @NonNull
    public final me.peltazo.app.view.skin.SkinTextView ageText;
    @NonNull
    public final me.peltazo.app.view.skin.SkinTextView fansText;
    @NonNull
    public final me.peltazo.app.view.skin.SkinTextView followText;
    @NonNull
    public final me.peltazo.app.view.skin.SkinTextView genderText;
    @NonNull
    public final me.peltazo.app.view.skin.SkinTextView idText;
    @NonNull
    public final me.peltazo.app.view.skin.SkinImageview levelImage;
    @NonNull
    public final me.peltazo.app.view.skin.SkinTextView locationText;
    @NonNull
    public final com.facebook.drawee.view.SimpleDraweeView mobileCoverView;
    @NonNull
    public final me.peltazo.app.view.skin.SkinSimpleDraweeView userAvatar;
    @NonNull
    public final me.peltazo.app.view.skin.SkinTextView personSignature;
    @NonNull
    public final me.peltazo.app.view.skin.SkinView vip0BadgeView;
    @NonNull
    public final me.peltazo.app.view.skin.SkinTextView vipText;
    @Bindable
    protected UserDetail mUserDetail;

    /**
     * The parameter order is personSignature, userAvatar, fansText, ageText, levelImage,
     * mobileCoverView, vipText, vip0BadgeView, locationText, genderText, followText, idText.
     * Swapping two SkinTextView arguments would still compile but bind the wrong view.
     */
    protected FragmentUserProfileInfoBinding(Object _bindingComponent, View _root, int _localFieldCount
        , me.peltazo.app.view.skin.SkinTextView personSignature
        , me.peltazo.app.view.skin.SkinSimpleDraweeView userAvatar
        , me.peltazo.app.view.skin.SkinTextView fansText
        , me.peltazo.app.view.skin.SkinTextView ageText
        , me.peltazo.app.view.skin.SkinImageview levelImage
        , com.facebook.drawee.view.SimpleDraweeView mobileCoverView
        , me.peltazo.app.view.skin.SkinTextView vipText
        , me.peltazo.app.view.skin.SkinView vip0BadgeView
        , me.peltazo.app.view.skin.SkinTextView locationText
        , me.peltazo.app.view.skin.SkinTextView genderText
        , me.peltazo.app.view.skin.SkinTextView followText
        , me.peltazo.app.view.skin.SkinTextView idText
        ) {
        // The base class records the local-field count first. After that, each final view field is
        // assigned exactly once from its matching parameter.
        super(_bindingComponent, _root, _localFieldCount);
        this.personSignature = personSignature;
        this.userAvatar = userAvatar;
        this.fansText = fansText;
        this.ageText = ageText;
        this.levelImage = levelImage;
        this.mobileCoverView = mobileCoverView;
        this.vipText = vipText;
        this.vip0BadgeView = vip0BadgeView;
        this.locationText = locationText;
        this.genderText = genderText;
        this.followText = followText;
        this.idText = idText;
    }
}
