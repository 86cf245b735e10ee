/*
 * Binds a home layout whose one dynamic value is the horizontal scale of an image, taken from
 * RtlHelper.getLayoutDirection. Its view stub may later carry its own binding. The constructor
 * fills a ten-slot view array, wraps the stub in a ViewStubProxy linked to this binding, clears
 * binding tags and requests a first pass. executeBindings takes and clears the dirty flag under
 * the lock and sets the scale when flag 0x1 is set. It then runs any binding already inflated from
 * the stub.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.peltazo.app.R;

import app.util.RtlHelper;

public class FragmentHomeBindingImpl extends FragmentHomeBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.skinImageFirst, 2);
        sViewsWithIds.put(R.id.skinView, 3);
        sViewsWithIds.put(R.id.skinImageSecond, 4);
        sViewsWithIds.put(R.id.dividerView, 5);
        sViewsWithIds.put(R.id.refreshLayout, 6);
        sViewsWithIds.put(R.id.recyclerView, 7);
        sViewsWithIds.put(R.id.stateView, 8);
        sViewsWithIds.put(R.id.viewStub, 9);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentHomeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots: the root at 0 and eight id entries at 2 to 9. Slot 1 has no id entry and is
        // found through its binding tag; it becomes skinImageThird, the view whose tag is cleared
        // below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private FragmentHomeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (me.peltazo.app.view.skin.SkinImageview) bindings[5]
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[9])
            , (me.peltazo.app.view.skin.SkinImageview) bindings[4]
            , (me.peltazo.app.view.skin.SkinView) bindings[2]
            , (com.solrinix.aar.pagestate.StateViewGroup) bindings[8]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout) bindings[6]
            , (me.peltazo.app.view.skin.SkinImageview) bindings[1]
            , (android.view.View) bindings[3]
            );
        // Linking the proxy to this binding ties the binding of the layout inflated from the stub
        // to this one, which executeBindings then refreshes.
        this.viewStubProxy.setContainingBinding(this);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.skinImageThird.setTag(null);
        setRootTag(root);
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
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        float androidxDatabindingViewDataBindingSafeUnboxScaleX0 = 0f;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        if ((dirtyFlags & 0x1L) != 0) {
            // The returned value is used directly as the scale factor. It is read only when flag
            // 0x1 is set, so a later change shows only after invalidateAll.
            androidxDatabindingViewDataBindingSafeUnboxScaleX0 = RtlHelper.INSTANCE.getLayoutDirection();
        }
        if ((dirtyFlags & 0x1L) != 0) {

                // setScaleX needs API level 11.
                if (getBuildSdkInt() >= 11) {
                    this.skinImageThird.setScaleX(androidxDatabindingViewDataBindingSafeUnboxScaleX0);
                }
        }
        // Until the stub is inflated, getBinding returns null and there is nothing to refresh.
        if (viewStubProxy.getBinding() != null) {
            executeBindingsOn(viewStubProxy.getBinding());
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
