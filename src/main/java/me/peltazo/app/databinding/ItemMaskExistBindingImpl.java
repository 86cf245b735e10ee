/*
 * Binds an existing-mask item to an AiyaEffect through one SkinSimpleDraweeView. That view gets
 * both a selection background and the effect's icon, which is loaded through
 * FrescoBindings.loadMask. The effect is observed in slot 0: replacing it or a whole-object
 * notification refreshes both, while a selection notification refreshes only the background.
 * executeBindings takes the dirty bits under the lock and uses separate masks to decide which of
 * the two calls to make.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding.FrescoBindings;
import app.binding.SkinBackgroundBindings;

import me.peltazo.app.bean.aiya.AiyaEffect;

public class ItemMaskExistBindingImpl extends ItemMaskExistBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    private final ConstraintLayout mboundView0;

    public ItemMaskExistBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: 0 is the root layout and 1 the icon view passed to the base class.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ItemMaskExistBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (me.peltazo.app.view.skin.SkinSimpleDraweeView) bindings[1]
            );
        this.iconView.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 is in both masks, 0x7 and 0x5, so a full invalidate sets the background
                // and reloads the icon.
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
        if (16 == variableId) {
            setEffect((me.peltazo.app.bean.aiya.AiyaEffect) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setEffect(@Nullable me.peltazo.app.bean.aiya.AiyaEffect Effect) {
        updateRegistration(0, Effect);
        this.mEffect = Effect;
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
                return onChangeEffect((me.peltazo.app.bean.aiya.AiyaEffect) object, fieldId);
        }
        return false;
    }
    private boolean onChangeEffect(me.peltazo.app.bean.aiya.AiyaEffect Effect, int fieldId) {
        // 0: whole object, 21: selected
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 21) {
            synchronized(this) {
                    // 0x2 is outside mask 0x5, so a selection change sets the background without
                    // reloading the icon.
                    mDirtyFlags |= 0x2L;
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
            mDirtyFlags = 0;
        }
        AiyaEffect effect = mEffect;

        boolean effectIsSelected = false;
        java.lang.String effectIsSelectedMBgMaskSelectedSelectedReturnMBgMaskSelectedBgStringAndroidStringEmptyString = null;
        java.lang.String effectIcon = null;

        if ((dirtyFlags & 0x7L) != 0) {
                // A null effect leaves the selection false and the icon null.
                if (effect != null) {
                    // read effect.isSelected
                    effectIsSelected = effect.isSelected();
                }
            if((dirtyFlags & 0x7L) != 0) {
                if(effectIsSelected) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // For example, a selected effect gives "bg_mask_selected" and an unselected one
                // gives "".
                effectIsSelectedMBgMaskSelectedSelectedReturnMBgMaskSelectedBgStringAndroidStringEmptyString = effectIsSelected ? "bg_mask_selected" : "";
        }
        // Mask 0x5 covers only the effect bit and the invalidate bit.
        if ((dirtyFlags & 0x5L) != 0) {
                if (effect != null) {
                    // read effect.icon
                    effectIcon = effect.getIcon();
                }
        }
        // When both are dirty, the background is set before the icon is loaded, and both calls
        // target the same view.
        if ((dirtyFlags & 0x7L) != 0) {
            SkinBackgroundBindings.setSimpleDraweeViewBackground(this.iconView, effectIsSelectedMBgMaskSelectedSelectedReturnMBgMaskSelectedBgStringAndroidStringEmptyString);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            FrescoBindings.loadMask(this.iconView, effectIcon, 0.0f, 0.0f, 0.0f, 0.0f);
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): effect
        flag 1 (0x2L): effect.isSelected
        flag 2 (0x4L): null
        flag 3 (0x8L): effect.isSelected ? "bg_mask_selected" : ""
        flag 4 (0x10L): effect.isSelected ? "bg_mask_selected" : ""
    flag mapping end*/
}
