/*
 * Binds a mask-downloading item to an AiyaEffect by loading the effect's icon into the
 * SimpleDraweeView through FrescoBindings.loadMask. The background view is found by id and exposed
 * to callers, but no bound value is applied to it here. The effect is observed, yet only a
 * whole-object notification marks it dirty. Other property notifications therefore leave the icon
 * as it is until the effect is replaced or notifies as a whole.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding.FrescoBindings;

import me.peltazo.app.R;
import me.peltazo.app.bean.aiya.AiyaEffect;

public class ItemMaskDownloadingBindingImpl extends ItemMaskDownloadingBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // bgView carries no binding expression, so it has no binding tag; mapping R.id.bgView to
        // slot 2 lets mapBindings find it by id instead.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.bgView, 2);
    }
    @NonNull
    private final ConstraintLayout mboundView0;

    public ItemMaskDownloadingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: 0 is the root, 1 the icon, and 2 the background view found by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemMaskDownloadingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (me.peltazo.app.view.skin.SkinImageview) bindings[2]
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[1]
            );
        // Only the icon and the root had binding tags to clear; bgView was located by id.
        this.iconView.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 is the invalidate bit; mask 0x3 covers it together with the effect bit
                // 0x1.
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
    /**
     * Only field id 0 returns true, so a notification for any single property of the effect is
     * ignored here.
     */
    private boolean onChangeEffect(me.peltazo.app.bean.aiya.AiyaEffect Effect, int fieldId) {
        // 0: whole object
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
            mDirtyFlags = 0;
        }
        AiyaEffect effect = mEffect;

        java.lang.String effectIcon = null;

        // With a null effect the icon stays null, and loadMask is still called with it.
        if ((dirtyFlags & 0x3L) != 0) {
                if (effect != null) {
                    // read effect.icon
                    effectIcon = effect.getIcon();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The same mask 0x3 gates both reading and loading, so the icon is reloaded on every
            // effect set or full invalidate.
            FrescoBindings.loadMask(this.iconView, effectIcon, 0.0f, 0.0f, 0.0f, 0.0f);
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): effect
        flag 1 (0x2L): null
    flag mapping end*/
}
