/*
 * Base type for a rank list row. It exposes the avatar, badge, name, crown and score views as
 * final public fields, assigned once from the constructor arguments. It also holds two bindable
 * inputs, the RankAnchor and its rank position, kept protected so a subclass can set and read
 * them.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;

import me.peltazo.app.bean.rank.RankAnchor;
import me.peltazo.app.view.skin.SkinImageview;
import me.peltazo.app.view.skin.SkinTextView;

public abstract class ItemRankAnchorBinding extends ViewDataBinding {
    @NonNull
    public final SimpleDraweeView avatarView;
    @NonNull
    public final SkinImageview badgeView;
    @NonNull
    public final SkinTextView nameView;
    @NonNull
    public final SkinImageview crownView;
    @NonNull
    public final SkinTextView scoreView;

    @Bindable
    protected RankAnchor mAnchor;
    /**
     * Declared as Integer, not int, so the field starts as null until a rank index is set.
     */
    @Bindable
    protected Integer mRankIndex;

    protected ItemRankAnchorBinding(Object _bindingComponent, View _root, int _localFieldCount, SimpleDraweeView avatarView, SkinImageview badgeView, SkinTextView nameView, SkinImageview crownView, SkinTextView scoreView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatarView = avatarView;
        this.badgeView = badgeView;
        this.nameView = nameView;
        this.crownView = crownView;
        this.scoreView = scoreView;
    }
}
