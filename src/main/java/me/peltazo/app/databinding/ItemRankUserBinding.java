/*
 * Declares the bindable variables and views of a ranked-user row: a RankUser, a rank index, and
 * the avatar, rank image, rank number and username views that the implementing class fills in.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;

public abstract class ItemRankUserBinding extends androidx.databinding.ViewDataBinding {

    @Bindable
    protected me.peltazo.app.bean.rank.RankUser mRankUser;
    @Bindable
    protected java.lang.Integer mRankIndex;
    @NonNull
    public final com.facebook.drawee.view.SimpleDraweeView avatarView;
    @NonNull
    public final me.peltazo.app.view.skin.SkinImageview rankImage;
    @NonNull
    public final me.peltazo.app.view.skin.SkinTextView rankNumberText;
    @NonNull
    public final me.peltazo.app.view.skin.SkinTextView usernameText;

    /**
     * The four views are handed in by the subclass after it has located them. They are stored in
     * final public fields so callers can reach them directly.
     */
    protected ItemRankUserBinding(Object _bindingComponent, View _root, int _localFieldCount, com.facebook.drawee.view.SimpleDraweeView avatarView, me.peltazo.app.view.skin.SkinImageview rankImage, me.peltazo.app.view.skin.SkinTextView rankNumberText, me.peltazo.app.view.skin.SkinTextView usernameText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatarView = avatarView;
        this.rankImage = rankImage;
        this.rankNumberText = rankNumberText;
        this.usernameText = usernameText;
    }
}
