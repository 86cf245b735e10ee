/*
 * Connects the login dialog layout to DialogLoginBinding's three buttons and message text.
 * mapBindings fills a five-slot array by view id, and the private constructor reorders those slots
 * into the parent's parameter order. With no variables or observed fields, the dirty flag alone
 * tracks work: invalidateAll sets it and requests a rebind, executeBindings clears it, and
 * hasPendingBindings reads it.
 */
package me.peltazo.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import me.peltazo.app.view.login.LoginButton;
import me.peltazo.app.view.skin.SkinLinearLayout;
import me.peltazo.app.view.skin.SkinTextView;

public class DialogLoginBindingImpl extends DialogLoginBinding  {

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
        // Slot layout: 1 right button, 2 left button, 3 center button, 4 message text; slot 0 is
        // the root.
        viewIdMap = new SparseIntArray();
        viewIdMap.put(me.peltazo.app.R.id.rightButton, 1);
        viewIdMap.put(me.peltazo.app.R.id.leftButton, 2);
        viewIdMap.put(me.peltazo.app.R.id.centerButton, 3);
        viewIdMap.put(me.peltazo.app.R.id.messageText, 4);
    }

    @NonNull
    private final SkinLinearLayout rootLayout;
    /**
     * dirty flag
     */
    private long dirtyFlags = -1;

    /**
     * Instantiates a new dialog login binding impl.
     *
     * @param bindingComponent the binding component
     * @param view the view
     */
    public DialogLoginBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // 5 slots: the root plus the four mapped views.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 5, includedLayouts, viewIdMap));
    }

    /** {@inheritDoc} */
    @Override
    protected void executeBindings() {

        // Uses the same lock as invalidateAll and hasPendingBindings, so the flag is read and
        // written consistently across threads.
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
        return false;
    }

    /** {@inheritDoc} */
    @Override
    public boolean setVariable(final int variableId, @Nullable final Object variable) {
        return true;
    }

    private DialogLoginBindingImpl(DataBindingComponent bindingComponent, View view, Object[] values) {
        // The parent takes left, right, message and center, so the slots go 2, 1, 4, 3. Swapping
        // them would bind the buttons to the wrong fields.
        super(bindingComponent, view, 0, (LoginButton) values[2], (LoginButton) values[1],
            (SkinTextView) values[4], (LoginButton) values[3]);

        this.rootLayout = (SkinLinearLayout) values[0];
        rootLayout.setTag(null);

        // Links the root view to this binding before the first rebind is requested.
        setRootTag(view);

        invalidateAll();
    }
}
