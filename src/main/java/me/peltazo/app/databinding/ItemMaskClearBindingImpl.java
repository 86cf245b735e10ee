/*
 * Binds a mask-clear item to an AiyaEffect. When the effect is selected, its single image view
 * gets the "bg_mask_selected" background name; otherwise it gets an empty string. The view is also
 * scaled on X by a value taken from RtlHelper. The effect is observed in slot 0, so whole-object
 * and selection notifications set dirty bits and request a rebind. executeBindings then takes the
 * bits under the lock and updates the view.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding.SkinBackgroundBindings;
import app.util.RtlHelper;

import me.peltazo.app.bean.adapter.SelectableItem;

public class ItemMaskClearBindingImpl extends ItemMaskClearBinding  {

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
    @NonNull
    private final me.peltazo.app.view.skin.SkinImageview mboundView1;

    public ItemMaskClearBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: 0 is the root layout and 1 the image view; no views are mapped by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ItemMaskClearBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (me.peltazo.app.view.skin.SkinImageview) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Starting from the invalidate bit makes the first pass apply both the scale and the
        // background, even with no effect set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 is enough for a full refresh because both masks tested in
                // executeBindings, 0x7 and 0x4, include it.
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
        // Only variable id 16 is accepted; the cast throws ClassCastException for a non-null value
        // that is not an AiyaEffect.
        if (16 == variableId) {
            setEffect((me.peltazo.app.bean.aiya.AiyaEffect) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setEffect(@Nullable me.peltazo.app.bean.aiya.AiyaEffect Effect) {
        // Observing the effect in slot 0 routes its change notifications through onFieldChange to
        // onChangeEffect.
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
            // A selection change sets 0x2, which falls in mask 0x7, so only the background is
            // rebound; the scale, gated by 0x4, is not touched.
            synchronized(this) {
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
        // The effect is read through its SelectableItem type, which is all isSelected needs; the
        // assignment compiles only because AiyaEffect is a SelectableItem.
        SelectableItem effect = mEffect;

        float layoutDirectionMboundView1ScaleX = 0.0f;
        java.lang.String effectIsSelectedMBgMaskSelectedSelectedReturnMBgMaskSelectedBgStringAndroidStringEmptyString = null;
        boolean effectIsSelected = false;

        if ((dirtyFlags & 0x7L) != 0) {
                // A null effect leaves effectIsSelected false, so the background string becomes
                // the empty string.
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


                // For example, a selected effect yields "bg_mask_selected", and an unselected or
                // null effect yields "".
                effectIsSelectedMBgMaskSelectedSelectedReturnMBgMaskSelectedBgStringAndroidStringEmptyString = effectIsSelected ? "bg_mask_selected" : "";
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // The scale comes from RtlHelper and is reapplied only on a full invalidate, not when
            // the effect or its selection changes.
            layoutDirectionMboundView1ScaleX = RtlHelper.INSTANCE.getLayoutDirection();

            // setScaleX exists on View from API level 11, hence the SDK check.
            if (getBuildSdkInt() >= 11) {

                    this.mboundView1.setScaleX(layoutDirectionMboundView1ScaleX);
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            SkinBackgroundBindings.setImageViewBackground(this.mboundView1, effectIsSelectedMBgMaskSelectedSelectedReturnMBgMaskSelectedBgStringAndroidStringEmptyString);
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): effect
        flag 1 (0x2L): effect.isSelected
        flag 2 (0x4L): layout.direction
        flag 3 (0x8L): effect.isSelected ? "bg_mask_selected" : ""
        flag 4 (0x10L): effect.isSelected ? "bg_mask_selected" : ""
    flag mapping end*/
}
