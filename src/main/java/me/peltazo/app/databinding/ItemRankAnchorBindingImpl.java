/*
 * Binds one ranked-anchor row from a RankAnchor and a rank index. Each setter stores its value,
 * marks its bit in mDirtyFlags and requests a rebind. executeBindings later reads those bits to
 * decide which views to refresh. setAnchor also registers the anchor as an observable in slot 0,
 * so the anchor's own property changes come back through onFieldChange and set bits too. The
 * avatar, score text and username text follow the anchor, the badge image follows the anchor's
 * following flag, and the number text shows the rank index plus 4.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.binding.FrescoBindings;
import app.binding.SkinBackgroundBindings;

import me.peltazo.app.R;

public class ItemRankAnchorBindingImpl extends ItemRankAnchorBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only avatar_contain is located by id. It lands at index 6 of the bindings array and gets
        // no data bound here.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.avatar_contain, 6);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final me.peltazo.app.view.skin.SkinTextView rankScoreText;

    public ItemRankAnchorBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree and fills a 7-slot array. Index 0 is the root
        // layout, and indices 1 to 5 are the views wired up in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ItemRankAnchorBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observable slots, and setAnchor uses slot 0 for the RankAnchor.
        super(bindingComponent, root, 1
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[2]
            , (me.peltazo.app.view.skin.SkinImageview) bindings[5]
            , (me.peltazo.app.view.skin.SkinTextView) bindings[1]
            , (me.peltazo.app.view.skin.SkinImageview) bindings[6]
            , (me.peltazo.app.view.skin.SkinTextView) bindings[3]
            );
        // The tags only served mapBindings in finding these views, so each is cleared once the
        // view is held in a field.
        this.avatarView.setTag(null);
        this.badgeView.setTag(null);
        this.nameView.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rankScoreText = (me.peltazo.app.view.skin.SkinTextView) bindings[4];
        this.rankScoreText.setTag(null);
        this.scoreView.setTag(null);
        setRootTag(root);
        // This sets flag 0x8, so the first executeBindings pass matches every mask and fills all
        // views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The field is assigned rather than ORed, because 0x8 alone is enough: every mask
                // in executeBindings (0xd, 0x9, 0xa) includes it.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the all-ones starting value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 16 goes to setAnchor and 14 to setRankIndex. Any other id returns false, so the
        // caller learns this layout has no such variable; a wrongly typed object for a matching id
        // fails at the cast.
        if (16 == variableId) {
            setAnchor((me.peltazo.app.bean.rank.RankAnchor) variable);
        }
        else if (14 == variableId) {
            setRankIndex((java.lang.Integer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setAnchor(@Nullable me.peltazo.app.bean.rank.RankAnchor Anchor) {
        // Registering in slot 0 makes property changes on this anchor reach onFieldChange with
        // localFieldId 0.
        updateRegistration(0, Anchor);
        this.mAnchor = Anchor;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }
    public void setRankIndex(@Nullable java.lang.Integer RankIndex) {
        // Nothing is registered here because the Integer is a plain value, so only calling this
        // setter again, or invalidateAll, updates the number text.
        this.mRankIndex = RankIndex;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the only slot used, so any other slot returns false and causes no
                // rebind.
                return onChangeAnchor((me.peltazo.app.bean.rank.RankAnchor) object, fieldId);
        }
        return false;
    }
    private boolean onChangeAnchor(me.peltazo.app.bean.rank.RankAnchor Anchor, int fieldId) {
        // Field id 0 means the whole anchor reported a change, so the same bit as setAnchor is set
        // and every anchor-driven view refreshes.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 10) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a setter that runs during binding sets
            // fresh bits and schedules another pass, so its change is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int rankIndexInt4 = 0;
        me.peltazo.app.bean.rank.RankAnchor Anchor = mAnchor;
        java.lang.Integer RankIndex = mRankIndex;
        java.lang.String imageNameUrl = null;
        java.lang.String Anchor1Avatar = null;
        java.lang.String rankIndexInt4String = null;
        java.lang.String AnchorRankScore = null;
        boolean anchorFollowing = false;
        java.lang.String AnchorUsername = null;

            // Mask 0xd covers anchor replaced, field 10 or full invalidation. A null anchor leaves
            // anchorFollowing false, which later picks "ic_unfollow".
            if ((dirtyFlags & 0xdL) != 0) {

                    if (Anchor != null) {
                        // read Anchor.following
                        anchorFollowing = Anchor.getFollowing();
                    }


                    if ((dirtyFlags & 0xdL) != 0) {
                        if (anchorFollowing) {
                                dirtyFlags |= 0x20L;
                        }
                        else {
                                dirtyFlags |= 0x10L;
                        }
                    }
            }

            // Mask 0x9 covers anchor replaced or full invalidation, so a field-10 change alone
            // skips these reads. With a null anchor the three strings stay null and are passed on
            // as null.
            if ((dirtyFlags & 0x9L) != 0) {



                    if (Anchor != null) {
                        // read Anchor.avatar
                        Anchor1Avatar = Anchor.getAvatar();
                        // read Anchor.rankScore
                        AnchorRankScore = Anchor.getRankScore();
                        // read Anchor.username
                        AnchorUsername = Anchor.getUsername();
                    }
            }
            // Mask 0xa covers rank index set or full invalidation. A null index leaves
            // rankIndexInt4 at 0, so the text becomes "4", while index 2 gives "6".
            if ((dirtyFlags & 0xaL) != 0) {


                    if (RankIndex != null) {
                        // read safeUnbox(RankIndex)
                        rankIndexInt4 = androidx.databinding.ViewDataBinding.safeUnbox(RankIndex);
                    }


                    // read safeUnbox(RankIndex) + 4
                    rankIndexInt4String = java.lang.String.valueOf(rankIndexInt4 + 4);
            }
            if ((dirtyFlags & 0xdL) != 0) {

                    // read Anchor.following ? "ic_follow" : "ic_unfollow"
                    imageNameUrl = anchorFollowing ? "ic_follow" : "ic_unfollow";
            }
        if ((dirtyFlags & 0x9L) != 0) {
            // All three calls share mask 0x9. Note that scoreView receives the username and
            // rankScoreText receives the score.
            FrescoBindings.loadAvatar(this.avatarView, Anchor1Avatar, 0.0f, 0.0f, 0.0f, 0.0f, true, 0, 0, null, null, 50);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.rankScoreText, AnchorRankScore);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.scoreView, AnchorUsername);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            SkinBackgroundBindings.setImageViewSrc(this.badgeView, imageNameUrl);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            // nameView receives the rank number string, not a name.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameView, rankIndexInt4String);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): anchor
        flag 1 (0x2L): rankIndex
        flag 2 (0x4L): anchor field 10
        flag 3 (0x8L): invalidateAll()
        flag 4 (0x10L): anchor.following ? "ic_follow" : "ic_unfollow"
        flag 5 (0x20L): anchor.following ? "ic_follow" : "ic_unfollow"
    flag mapping end*/
}
