/*
 * Binds the native-language dialog. The recycler list is found by ID into slot 2, while the root
 * layout in slot 0 and a text view in slot 1 are kept private. executeBindings sets that text
 * view's text to a string resource whenever the 0x1L flag is set. invalidateAll sets exactly that
 * flag, so the constructor's call leads to the text being filled on the first pass.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import me.peltazo.app.R;

/**
 * Binds dialog_fragment_native_language.xml.
 */
public class DialogFragmentNativeLanguageBindingImpl extends DialogFragmentNativeLanguageBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the list is mapped by ID, at slot 2. Slots 0 and 1 are filled from the layout's own
        // binding tags, so the array size is 3.
        sViewsWithIds.put(R.id.languageList, 2);
    }
    @NonNull
    private final me.peltazo.app.view.skin.SkinConstraintLayout mboundView0;
    @NonNull
    private final me.peltazo.app.view.skin.SkinTextView mboundView1;

    public DialogFragmentNativeLanguageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private DialogFragmentNativeLanguageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            );
        this.mboundView0 = (me.peltazo.app.view.skin.SkinConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (me.peltazo.app.view.skin.SkinTextView) bindings[1];
        this.mboundView1.setTag(null);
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
        // Example: after construction the flags are 0x1L. This pass copies them and zeroes the
        // field; 0x1L & 0x1L is non-zero, so the text is set. A later pass without a new
        // invalidateAll sees 0 and skips this step.
        if ((dirtyFlags & 0x1L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, this.mboundView1.getResources().getString(R.string.my_native));
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
