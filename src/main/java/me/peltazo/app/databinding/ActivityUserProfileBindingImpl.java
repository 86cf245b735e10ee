/*
 * Binds the user profile layout. mapBindings fills a 17-slot array: slot 0 is the root
 * SkinConstraintLayout, slot 1 is avatarView, found by its layout tag, and slots 2 to 16 come from
 * the id table. The private constructor casts each slot into the parent's fields and keeps the
 * root in a private field. On a pass with the dirty bit set, executeBindings reads the layout
 * direction from RtlHelper and applies it as avatarView's horizontal scale. Then it runs any
 * inflated stub's binding.
 */
package me.peltazo.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.util.RtlHelper;

public class ActivityUserProfileBindingImpl extends ActivityUserProfileBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131362390, 2);
        sViewsWithIds.put(2131362188, 3);
        sViewsWithIds.put(2131362068, 4);
        sViewsWithIds.put(2131361938, 5);
        sViewsWithIds.put(2131362331, 6);
        sViewsWithIds.put(2131362705, 7);
        sViewsWithIds.put(2131362714, 8);
        sViewsWithIds.put(2131362722, 9);
        sViewsWithIds.put(2131361939, 10);
        sViewsWithIds.put(2131362429, 11);
        sViewsWithIds.put(2131362219, 12);
        sViewsWithIds.put(2131362680, 13);
        sViewsWithIds.put(2131361893, 14);
        sViewsWithIds.put(2131362676, 15);
        sViewsWithIds.put(2131362495, 16);
    }
    /**
     * Only bit 0x1 is used after construction; nonzero means a pass is still owed.
     */
    private long mDirtyFlags;
    @NonNull
    private final me.peltazo.app.view.skin.SkinConstraintLayout mboundView0;

    public ActivityUserProfileBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private ActivityUserProfileBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (me.peltazo.app.view.skin.SkinImageview) bindings[14]
            , (me.peltazo.app.view.skin.SkinView) bindings[5]
            , (androidx.constraintlayout.widget.Group) bindings[10]
            , (me.peltazo.app.view.skin.SkinView) bindings[4]
            , (android.widget.LinearLayout) bindings[3]
            , (me.peltazo.app.view.skin.SkinView) bindings[12]
            , (me.peltazo.app.view.skin.SkinImageview) bindings[6]
            , (androidx.core.widget.NestedScrollView) bindings[2]
            , (com.solrinix.aar.pagestate.StateViewGroup) bindings[11]
            , (me.peltazo.app.view.skin.SkinImageview) bindings[16]
            , (me.peltazo.app.view.skin.SkinTextView) bindings[15]
            , (android.view.View) bindings[13]
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[7])
            , (me.peltazo.app.view.skin.SkinView) bindings[8]
            , (me.peltazo.app.view.skin.SkinImageview) bindings[1]
            , (me.peltazo.app.view.skin.SkinTextView) bindings[9]
            );
        // All bits start set; invalidateAll at the end of the constructor narrows this to 0x1.
        this.mDirtyFlags = -1L;
        this.mboundView0 = (me.peltazo.app.view.skin.SkinConstraintLayout) bindings[0];
        // The root and avatarView were found by tag during mapping; clearing their tags leaves no
        // binding tag on the views.
        this.mboundView0.setTag(null);
        // Links the stub's later binding to this one so that executeBindings can reach it.
        this.stubProxy.setContainingBinding(this);
        this.avatarView.setTag(null);
        setRootTag(root);
        // Schedules the first pass, which sets the avatar's scale.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // No variables exist in this layout; every id is answered with true and nothing is stored.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Defaults to 0 but is only read inside the same dirty-bit check that assigns it, so the 0
        // is never applied.
        float scaleX = 0;

        synchronized(this) {
            // Reading and clearing together under the lock means an invalidateAll during the pass
            // re-marks the bit instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) != 0) {
                // The direction is read again on every pass with the bit set, not cached, so
                // calling invalidateAll after the direction changes makes the avatar follow it.
                scaleX = RtlHelper.INSTANCE.getLayoutDirection();
        }
        if ((dirtyFlags & 0x1L) != 0) {
                // View.setScaleX exists only from API level 11, so it is called only when the
                // build SDK is 11 or higher.
                if (getBuildSdkInt() >= 11) {

                    // The value is a horizontal scale factor: a negative value mirrors the avatar
                    // left to right, and 1 leaves it as drawn.
                    avatarView.setScaleX(scaleX);
                }
        }
        // Skipped until the stub is inflated and has its own binding.
        if (this.stubProxy.getBinding() != null) {
            executeBindingsOn(this.stubProxy.getBinding());
        }
    }
}
