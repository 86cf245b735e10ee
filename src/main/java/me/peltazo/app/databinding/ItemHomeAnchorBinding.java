/*
 * Declares the view references and the one bindable HomeAnchor variable for the home anchor item,
 * and leaves setAnchor to a generated subclass. That subclass resolves the eight views from the
 * inflated layout and passes them through the protected constructor. After that the public final
 * fields never change, while mAnchor holds whichever anchor was last set.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of item_home_anchor.xml.
 */
public abstract class ItemHomeAnchorBinding extends ViewDataBinding {
    @NonNull
    public final me.peltazo.app.view.skin.SkinView skinView;
    @NonNull
    public final com.facebook.drawee.view.SimpleDraweeView avatarPhoto;
    @NonNull
    public final com.facebook.drawee.view.SimpleDraweeView coverIv;
    @NonNull
    public final me.peltazo.app.view.skin.SkinImageview descIcon;
    @NonNull
    public final me.peltazo.app.view.skin.SkinTextView nameText;
    @NonNull
    public final me.peltazo.app.view.base.BaseTextView descText;
    @NonNull
    public final android.widget.FrameLayout bottomPlace;
    @NonNull
    public final me.peltazo.app.view.skin.SkinImageview vipIcon;
    @Bindable
    protected me.peltazo.app.bean.user.HomeAnchor mAnchor;

    protected ItemHomeAnchorBinding(Object _bindingComponent, View _root, int _localFieldCount,
        me.peltazo.app.view.skin.SkinView skinView,
        com.facebook.drawee.view.SimpleDraweeView avatarPhoto,
        com.facebook.drawee.view.SimpleDraweeView coverIv,
        me.peltazo.app.view.skin.SkinImageview descIcon,
        me.peltazo.app.view.skin.SkinTextView nameText,
        me.peltazo.app.view.base.BaseTextView descText,
        android.widget.FrameLayout bottomPlace,
        me.peltazo.app.view.skin.SkinImageview vipIcon) {
        // The local field count goes to ViewDataBinding unchanged, before any view field is
        // assigned.
        super(_bindingComponent, _root, _localFieldCount);
        this.skinView = skinView;
        this.avatarPhoto = avatarPhoto;
        this.coverIv = coverIv;
        this.descIcon = descIcon;
        this.nameText = nameText;
        this.descText = descText;
        this.bottomPlace = bottomPlace;
        this.vipIcon = vipIcon;
    }

    public abstract void setAnchor(@Nullable me.peltazo.app.bean.user.HomeAnchor anchor);

    @Nullable
    public me.peltazo.app.bean.user.HomeAnchor getAnchor() {
        return mAnchor;
    }
}
