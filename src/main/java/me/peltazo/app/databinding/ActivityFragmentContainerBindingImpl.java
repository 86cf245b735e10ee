/*
 * Holds the views of a ConstraintLayout root and keeps skinImage's horizontal scale in step with
 * the value from RtlHelper. The constructor maps the views, clears their tags and marks everything
 * dirty. Each later pass runs executeBindings, which takes the dirty flag under a lock and applies
 * the scale.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.RtlHelper;

public class ActivityFragmentContainerBindingImpl extends ActivityFragmentContainerBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps resource ids to slots in the bindings array for views found by id. Slots 0 and 1
        // are absent, so mapBindings fills them from the views' binding tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(me.peltazo.app.R.id.header_background, 2);
        sViewsWithIds.put(me.peltazo.app.R.id.status_view, 3);
        sViewsWithIds.put(me.peltazo.app.R.id.title_text, 4);
        sViewsWithIds.put(me.peltazo.app.R.id.skin_shape, 5);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public ActivityFragmentContainerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 is the size of the bindings array, one slot for each index from 0 to 5 used below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityFragmentContainerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[5]
            , (me.peltazo.app.view.skin.SkinView) bindings[2]
            , (me.peltazo.app.view.skin.SkinImageview) bindings[1]
            , (me.peltazo.app.view.skin.SkinTextView) bindings[4]
            , (android.view.View) bindings[3]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Tags are cleared once mapping is done; setRootTag then attaches this binding to root.
        this.rootLayout.setTag(null);
        this.skinImage.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is used. Setting it replaces the all-ones initial value, so the next
                // pass reapplies the scale.
                mDirtyFlags = 0x1L;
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
            // Ignores both arguments and returns true for every id.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        // The switch has no cases, so a field change never marks anything dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared in one locked step, so an invalidateAll during this
            // pass sets the bit again for a later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        float skinImageViewScaleX = 0.0f;

        if ((dirtyFlags & 0x1L) != 0) {

                // The direction value becomes scaleX directly: -1 would mirror skinImage
                // horizontally, and 1 leaves it as drawn.
                skinImageViewScaleX = RtlHelper.INSTANCE.getLayoutDirection();
        }
        if ((dirtyFlags & 0x1L) != 0) {
            // api target 11

            if (getBuildSdkInt() >= 11) {

                skinImage.setScaleX(skinImageViewScaleX);
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
