/*
 * Connects the loading dialog layout to DialogLoadingBinding. mapBindings fills a two-slot array
 * from the inflated tree, and the private constructor takes the root frame from slot 0 and the
 * SVGA animation view from slot 1. No variables or observed fields exist, so a single dirty flag
 * is the only state. invalidateAll sets it and requests a rebind, executeBindings clears it
 * without touching any view, and hasPendingBindings reports it.
 */
package me.peltazo.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.opensource.svgaplayer.SVGAImageView;

public class DialogLoadingBindingImpl extends DialogLoadingBinding  {

    /**
     * The included layouts.
     */
    @Nullable
    private final static ViewDataBinding.IncludedLayouts includedLayouts =null;

    /**
     * The views.
     */
    @Nullable
    private final static SparseIntArray viewIdMap;

    static {
        // The animation view's id goes to slot 1 because slot 0 holds the root.
        viewIdMap = new SparseIntArray();
        viewIdMap.put(me.peltazo.app.R.id.loadingAnimation, 1);
    }

    @NonNull
    private final FrameLayout rootLayout;
    /**
     * dirty flag
     */
    private long dirtyFlags = -1;

    /**
     * Instantiates a new dialog loading binding impl.
     *
     * @param bindingComponent the binding component
     * @param view the view
     */
    public DialogLoadingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // A slot count of 2 covers the root and the animation view.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 2, includedLayouts, viewIdMap));
    }

    /** {@inheritDoc} */
    @Override
    protected void executeBindings() {

        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    /** {@inheritDoc} */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /** {@inheritDoc} */
    @Override
    public void invalidateAll() {
        synchronized(this) {
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }

    /** {@inheritDoc} */
    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int localFieldId2) {
        // No observables are registered (the local field count is 0), so no field change can mark
        // this binding dirty.
        return false;
    }

    /** {@inheritDoc} */
    @Override
    public boolean setVariable(final int variableId, @Nullable final Object variable) {
        // There are no layout variables; the value is ignored and true is returned for any id.
        return true;
    }

    private DialogLoadingBindingImpl(DataBindingComponent bindingComponent, View view, Object[] values) {
        super(bindingComponent, view, 0, (SVGAImageView) values[1]);

        this.rootLayout = (FrameLayout) values[0];
        // Clears the root's layout tag once mapping is done, before setRootTag links the view back
        // to this binding.
        rootLayout.setTag(null);

        setRootTag(view);

        // Leaves a pass pending, so hasPendingBindings is true until the first executeBindings.
        invalidateAll();
    }
}
