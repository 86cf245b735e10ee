/*
 * Fills a home-list anchor row from a HomeAnchor. setAnchor or setVariable stores the item and
 * sets bit 0x1, invalidateAll sets bit 0x2, and a later executeBindings pass turns those bits into
 * view updates. Either bit reloads the status background, status text and its colour, the avatar,
 * the price and the username from the item. Only bit 0x2 reapplies the fixed line height and the
 * RTL mirroring of the vip icon. Change notices from the item come back through onFieldChange and
 * set bit 0x1 again; mDirtyFlags is shared state guarded by the instance lock.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.binding.FrescoBindings;
import app.binding.SkinBackgroundBindings;
import app.binding.TextViewAttributeBindings;

import me.peltazo.app.R;

import app.util.RtlHelper;

public class ItemHomeAnchorBindingImpl extends ItemHomeAnchorBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Views that have ids but no binding expressions sit after the bound ones, at indices 7, 8
        // and 9 of the array that mapBindings fills. These indices must stay below the count of 10
        // passed in the public constructor.
        sViewsWithIds.put(R.id.bottom_place, 7);
        sViewsWithIds.put(R.id.adult_mark, 8);
        sViewsWithIds.put(R.id.desc_icon, 9);
    }
    // views
    @NonNull
    private final me.peltazo.app.view.skin.SkinConstraintLayout mboundView0;
    @NonNull
    private final me.peltazo.app.view.skin.SkinTextView mboundView4;

    public ItemHomeAnchorBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root and collects the ten views into an array whose slots the private
        // constructor casts by index. If the layout moves a view to another index, the matching
        // cast there must move with it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ItemHomeAnchorBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields, here only slot 0, which setAnchor
        // registers.
        super(bindingComponent, root, 1
            , (me.peltazo.app.view.skin.SkinView) bindings[3]
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[1]
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[8]
            , (me.peltazo.app.view.skin.SkinImageview) bindings[9]
            , (me.peltazo.app.view.skin.SkinTextView) bindings[5]
            , (me.peltazo.app.view.base.BaseTextView) bindings[2]
            , (android.widget.FrameLayout) bindings[7]
            , (me.peltazo.app.view.skin.SkinImageview) bindings[6]
            );
        // Clearing the tags removes the markers that were used to locate the bound views, which
        // frees the views' tags for other use.
        this.skinView.setTag(null);
        this.avatarPhoto.setTag(null);
        this.mboundView0 = (me.peltazo.app.view.skin.SkinConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView4 = (me.peltazo.app.view.skin.SkinTextView) bindings[4];
        this.mboundView4.setTag(null);
        this.nameText.setTag(null);
        this.descText.setTag(null);
        this.vipIcon.setTag(null);
        setRootTag(root);
        // The field initializer has already set mDirtyFlags to all ones, and this call replaces it
        // with 0x2. The first pass then binds every view, including the RTL and line-height steps.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment, not an OR. Any pending 0x1 bit is dropped, which is
                // harmless because 0x2 alone already selects every update.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true while any bit is set, that is, between a setter or invalidateAll and
            // the next executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 16 is accepted; any other id returns false and leaves the binding unchanged. A
        // value of the wrong type throws ClassCastException at the cast.
        if (16 == variableId) {
            setAnchor((me.peltazo.app.bean.user.HomeAnchor) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setAnchor(@Nullable me.peltazo.app.bean.user.HomeAnchor Anchor) {
        // Registers a change listener on the new item in slot 0 and drops the one on the previous
        // item, so only the current anchor can mark the row dirty. Passing null just unregisters.
        updateRegistration(0, Anchor);
        this.mAnchor = Anchor;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeAnchor((me.peltazo.app.bean.user.HomeAnchor) object, fieldId);
        }
        return false;
    }
    private boolean onChangeAnchor(me.peltazo.app.bean.user.HomeAnchor Anchor, int fieldId) {
        // Field id 0 is the whole-object notification. Notices for single properties return false
        // and trigger no rebind.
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
            // Copying and clearing the flags under the lock means a setter that runs during this
            // pass keeps its bit set for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String anchorAvatar = null;
        java.lang.String androidxDatabindingViewDataBindingSafeUnboxAnchorStatusText = null;
        java.lang.String anchorStatusTextColor = null;
        me.peltazo.app.bean.user.HomeAnchor anchor = mAnchor;
        java.lang.String androidxDatabindingViewDataBindingSafeUnboxAnchorGrandPrice = null;
        float androidxDatabindingViewDataBindingSafeUnboxAnchorStatusTextGetLayoutDirection = 0;
        java.lang.String anchorUsername = null;
        java.lang.String androidxDatabindingViewDataBindingSafeUnboxAnchorStatusViewBackground = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null anchor every string stays null and is passed as null to the adapters
                // below.
                if (anchor != null) {
                    // read anchor.avatar
                    anchorAvatar = anchor.getAvatar();
                    // read anchor.statusTextColor
                    anchorStatusTextColor = anchor.getStatusTextColor();
                    // read anchor.grandPrice()
                    androidxDatabindingViewDataBindingSafeUnboxAnchorGrandPrice = anchor.grandPrice();
                    // read anchor.statusText
                    androidxDatabindingViewDataBindingSafeUnboxAnchorStatusText = anchor.getStatusText();
                    // read anchor.username
                    anchorUsername = anchor.getUsername();
                    // read anchor.statusViewBackground
                    androidxDatabindingViewDataBindingSafeUnboxAnchorStatusViewBackground = anchor.getStatusViewBackground();
                }
        }
        // The layout direction is read only on a full invalidate. Example: after setAnchor alone
        // the flags are 0x1, and 0x1 & 0x2 = 0, so this read is skipped.
        if ((dirtyFlags & 0x2L) != 0) {
                // read RtlHelper.INSTANCE.getLayoutDirection()
                androidxDatabindingViewDataBindingSafeUnboxAnchorStatusTextGetLayoutDirection = RtlHelper.INSTANCE.getLayoutDirection();
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            SkinBackgroundBindings.setViewBackground(this.skinView, androidxDatabindingViewDataBindingSafeUnboxAnchorStatusViewBackground);
            FrescoBindings.loadAvatar(this.avatarPhoto, anchorAvatar, 0.0f, 0.0f, 32.0f, 32.0f, true, 0, 0.0f, null, null, 0);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, androidxDatabindingViewDataBindingSafeUnboxAnchorStatusText);
            SkinBackgroundBindings.setTextViewColor(this.mboundView4, anchorStatusTextColor);
            // nameText receives anchor.grandPrice(), and descText receives the username.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, androidxDatabindingViewDataBindingSafeUnboxAnchorGrandPrice);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.descText, anchorUsername);
        }
        if ((dirtyFlags & 0x2L) != 0) {

            TextViewAttributeBindings.setLineHeight(this.descText, 12);
            // setScaleX needs API 11. The RtlHelper value is used directly as the horizontal
            // scale, so a value of -1 flips the icon and 1 leaves it as is.
            if (getBuildSdkInt() >= 11) { this.vipIcon.setScaleX(androidxDatabindingViewDataBindingSafeUnboxAnchorStatusTextGetLayoutDirection);}
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): anchor
        flag 1 (0x2L): invalidateAll
    flag mapping end*/
}
