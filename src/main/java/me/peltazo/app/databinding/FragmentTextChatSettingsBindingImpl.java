/*
 * Binds the text-chat settings layout with no variables at all. The constructor locates twelve
 * views by slot, passes eleven of them to the base class and keeps the NestedScrollView root, then
 * queues a first pass. Because nothing is observed, the dirty-flag word only records that a pass
 * is pending, and executeBindings does no more than clear it.
 */
package me.peltazo.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class FragmentTextChatSettingsBindingImpl extends FragmentTextChatSettingsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each entry maps a view id in the inflated tree to its slot in the array that mapBindings
        // fills. Slot 0 is the root, so these ids take slots 1 to 11.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131361877, 1);
        sViewsWithIds.put(2131362606, 2);
        sViewsWithIds.put(2131362607, 3);
        sViewsWithIds.put(2131362415, 4);
        sViewsWithIds.put(2131362416, 5);
        sViewsWithIds.put(2131362376, 6);
        sViewsWithIds.put(2131362377, 7);
        sViewsWithIds.put(2131362494, 8);
        sViewsWithIds.put(2131361930, 9);
        sViewsWithIds.put(2131361983, 10);
        sViewsWithIds.put(2131362050, 11);
    }

    @NonNull
    private final androidx.core.widget.NestedScrollView mboundView0;

    /**
     * Starts with every bit set, so a pass counts as pending even before the constructor's
     * invalidateAll narrows the value to 0x1.
     */
    private long mDirtyFlags = -1;

    public FragmentTextChatSettingsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
            @NonNull View root) {
        // The 12 is the length of the bindings array: the root plus the eleven ids registered
        // above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private FragmentTextChatSettingsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent,
            View root,
            Object[] bindings) {
        // The 0 is the number of observable local fields. None are tracked, which is why
        // onFieldChange returns false for every call.
        super(bindingComponent, root, 0
            , (me.peltazo.app.view.settings.SettingsItemView) bindings[1]
            , (me.peltazo.app.view.settings.SettingsItemView) bindings[9]
            , (me.peltazo.app.view.settings.SettingsItemView) bindings[10]
            , (me.peltazo.app.view.skin.SkinTextView) bindings[11]
            , (me.peltazo.app.view.settings.SettingsItemView) bindings[6]
            , (me.peltazo.app.view.skin.SkinView) bindings[7]
            , (me.peltazo.app.view.settings.SettingsItemView) bindings[4]
            , (me.peltazo.app.view.skin.SkinView) bindings[5]
            , (me.peltazo.app.view.settings.SettingsItemView) bindings[8]
            , (me.peltazo.app.view.settings.SettingsItemView) bindings[2]
            , (me.peltazo.app.view.skin.SkinView) bindings[3]
            );
        this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
        // Clears the tag that mapBindings used to find this view, so the view's tag is left free.
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so the view can later be mapped back to it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Every read and write of mDirtyFlags locks this object, so invalidateAll,
        // hasPendingBindings and executeBindings each see a consistent value.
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
        synchronized(this) {
            // No view is written. Zeroing the flags is what makes hasPendingBindings report false
            // after a pass.
            mDirtyFlags = 0;
        }
    }
}
