/*
 * Shows one rating-bar icon. setRatingBar stores the RatingBar, marks bit 0x1 and requests a
 * rebind, and executeBindings picks the selected or normal image from ratingBar.isSelected(). The
 * RatingBar is not registered as an observable. A change to its selected state therefore appears
 * only after setRatingBar or invalidateAll is called again.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.binding.SkinBackgroundBindings;

public class ItemRatingBarBindingImpl extends ItemRatingBarBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final me.peltazo.app.view.skin.SkinImageview mboundView0;

    public ItemRatingBarBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private ItemRatingBarBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are zero observable slots, which is why onFieldChange has no cases and returns
        // false.
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (me.peltazo.app.view.skin.SkinImageview) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is inside mask 0x3, so the first pass sets the image.
                mDirtyFlags = 0x2L;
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
        // Only id 16 is recognised; every other id returns false.
        if (16 == variableId) {
            setRatingBar((me.peltazo.app.bean.rating.RatingBar) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setRatingBar(@Nullable me.peltazo.app.bean.rating.RatingBar RatingBar) {
        // Nothing is registered here, so the object's own change notices are not watched.
        this.mRatingBar = RatingBar;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing under the lock lets a setter that runs mid-bind schedule a new pass.
            mDirtyFlags = 0;
        }
        java.lang.String ratingBarSelectedBoolean = null;
        me.peltazo.app.bean.rating.RatingBar ratingBar = mRatingBar;
        boolean ratingBarIsSelected = false;

        if ((dirtyFlags & 0x3L) != 0) {


                // A null ratingBar leaves ratingBarIsSelected false, so the normal icon is chosen.
                if (ratingBar != null) {

                    // read ratingBar.isSelected()
                    ratingBarIsSelected = ratingBar.isSelected();
                }

                    if ((dirtyFlags & 0x3L) != 0) {
                        if (ratingBarIsSelected) {
                                dirtyFlags |= 0x8L;
                        }
                        else {
                                dirtyFlags |= 0x4L;
                        }
                    }


                // read ratingBar.isSelected() ? "ic_rating_bar_selected" : "ic_rating_bar_normal"
                ratingBarSelectedBoolean = (ratingBarIsSelected) ? ("ic_rating_bar_selected") : ("ic_rating_bar_normal");
        }
        if ((dirtyFlags & 0x3L) != 0) {
            SkinBackgroundBindings.setImageViewSrc(this.mboundView0, ratingBarSelectedBoolean);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): ratingBar
        flag 1 (0x2L): invalidateAll()
        flag 2 (0x4L): ratingBar.isSelected() ? "ic_rating_bar_selected" : "ic_rating_bar_normal"
        flag 3 (0x8L): ratingBar.isSelected() ? "ic_rating_bar_selected" : "ic_rating_bar_normal"
    flag mapping end*/
}
