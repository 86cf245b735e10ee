/*
 * Binds the video screen. The root FrameLayout in slot 0 goes straight into rootLayout, so no
 * private root field is kept. Slots 1 to 3 are cast to the cover, loading and image views, and
 * slot 4's ViewStub is wrapped in a ViewStubProxy. A rebind sets nothing itself and forwards to
 * the stub's binding once the stub has been inflated.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import me.peltazo.app.R;

/**
 * Binds activity_normal_video.xml.
 */
public class ActivityNormalVideoBindingImpl extends ActivityNormalVideoBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The root needs no id entry, because mapBindings always places it at slot 0.
        sViewsWithIds.put(R.id.coverIv, 1);
        sViewsWithIds.put(R.id.loadingView, 2);
        sViewsWithIds.put(R.id.imageView, 3);
        sViewsWithIds.put(R.id.viewStub, 4);
    }

    public ActivityNormalVideoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ActivityNormalVideoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts run in slot order 0 to 4, matching the id table and the parameter order of the
        // base constructor.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[0]
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[1]
            , (me.peltazo.app.view.pagestate.TLoadingView) bindings[2]
            , (me.peltazo.app.view.skin.SkinImageview) bindings[3]
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[4])
            );
        // Clears the root's tag so the app can use it freely.
        this.rootLayout.setTag(null);
        // Lets the proxy build the inflated layout's binding with this binding's component.
        this.viewStub.setContainingBinding(this);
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
        variableSet = false;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Skips the stub until it has been inflated, since getBinding returns null before then.
        if (viewStub.getBinding() != null) {
            executeBindingsOn(viewStub.getBinding());
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
