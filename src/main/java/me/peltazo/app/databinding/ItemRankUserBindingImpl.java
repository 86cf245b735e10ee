/*
 * Binds a ranked-user row from a RankUser and a rank index. Each setter marks its bit in
 * mDirtyFlags and requests a rebind, and setRankUser also registers the user as an observable in
 * slot 0. executeBindings clears the flags under the lock. When the user or a full invalidation is
 * marked, it refreshes the avatar, score and username. When the index or a full invalidation is
 * marked, it writes the index plus 4 into the rank number text.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.binding.FrescoBindings;

import me.peltazo.app.R;

public class ItemRankUserBindingImpl extends ItemRankUserBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // rank_image is found by id at index 5; it is passed to the base class but receives no
        // data here.
        sViewsWithIds.put(R.id.rank_image, 5);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final me.peltazo.app.view.skin.SkinTextView rankScoreText;

    public ItemRankUserBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills 6 slots: 0 is the root layout, 1 the rank number, 2 the avatar, 3 the
        // username, 4 the score and 5 the rank image.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ItemRankUserBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[2]
            , (me.peltazo.app.view.skin.SkinImageview) bindings[5]
            , (me.peltazo.app.view.skin.SkinTextView) bindings[1]
            , (me.peltazo.app.view.skin.SkinTextView) bindings[3]
            );
        this.avatarView.setTag(null);
        this.rankNumberText.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rankScoreText = (me.peltazo.app.view.skin.SkinTextView) bindings[4];
        this.rankScoreText.setTag(null);
        this.usernameText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 sits in both masks, 0x5 and 0x6, so the first pass after construction fills
                // every bound view.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 16 selects setRankUser and 14 selects setRankIndex; other ids return false.
        if (16 == variableId) {
            setRankUser((me.peltazo.app.bean.rank.RankUser) variable);
        }
        else if (14 == variableId) {
            setRankIndex((java.lang.Integer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setRankUser(@Nullable me.peltazo.app.bean.rank.RankUser RankUser) {
        updateRegistration(0, RankUser);
        this.mRankUser = RankUser;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }
    public void setRankIndex(@Nullable java.lang.Integer RankIndex) {
        // The Integer is not observed, so the number text changes only when this setter runs again
        // or all bindings are invalidated.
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
                return onChangeRankUser((me.peltazo.app.bean.rank.RankUser) object, fieldId);
        }
        return false;
    }
    private boolean onChangeRankUser(me.peltazo.app.bean.rank.RankUser RankUser, int fieldId) {
        // Only field id 0, a whole-object change, is handled. Other property ids return false, so
        // a single changed property of the user does not refresh the row.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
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
            // Bits that setters set while this method runs survive in mDirtyFlags and cause
            // another pass.
            mDirtyFlags = 0;
        }
        java.lang.String rankUserAvatar = null;
        me.peltazo.app.bean.rank.RankUser rankUser = mRankUser;
        java.lang.String rankUserRankScore = null;
        java.lang.String rankUserUsername = null;
        java.lang.Integer rankIndex = mRankIndex;
        java.lang.String stringValueOfSafeUnboxRankIndex4 = null;

        if ((dirtyFlags & 0x5L) != 0) {

                // A null user leaves the avatar, score and username null, and those nulls are
                // passed to the loader and the text views.
                if (rankUser != null) {
                    // read rankUser.avatar
                    rankUserAvatar = rankUser.getAvatar();
                    // read rankUser.rankScore
                    rankUserRankScore = rankUser.getRankScore();
                    // read rankUser.username
                    rankUserUsername = rankUser.getUsername();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

                // read safeUnbox(rankIndex) + 4
                stringValueOfSafeUnboxRankIndex4 = java.lang.String.valueOf(androidx.databinding.ViewDataBinding.safeUnbox(rankIndex) + 4);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            FrescoBindings.loadAvatar(this.avatarView, rankUserAvatar, 0.0f, 0.0f, 48.0f, 48.0f, true, 0, 0, null, "ic_avatar_placeholder_circle_male", 50);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.rankScoreText, rankUserRankScore);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.usernameText, rankUserUsername);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.rankNumberText, stringValueOfSafeUnboxRankIndex4);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): rankUser
        flag 1 (0x2L): rankIndex
        flag 2 (0x4L): invalidateAll()
    flag mapping end*/
}
