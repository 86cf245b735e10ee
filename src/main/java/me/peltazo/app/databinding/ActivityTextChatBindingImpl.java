/*
 * Binds the text chat layout to the fields of its parent class. The public constructor has
 * ViewDataBinding.mapBindings walk the root and fill a 20-slot array. Slot 0 is the root, slot 1
 * is sendText, which is found by its layout tag, and slots 2 to 19 come from the id table below.
 * The private constructor then casts each slot into the parent's fields. One dirty bit records
 * that the single fixed binding, line height 30 on sendText, still has to run. After that, any
 * inflated stub's binding is run too.
 */
package me.peltazo.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding.TextViewAttributeBindings;

public class ActivityTextChatBindingImpl extends ActivityTextChatBinding  {

    /**
     * This layout has no included layouts, so null goes to mapBindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Keys are view ids and values are slots in the bindings array; views with an id not
        // listed here, other than the root and the tagged view, get no slot.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131362660, 2);
        sViewsWithIds.put(2131362219, 3);
        sViewsWithIds.put(2131362680, 4);
        sViewsWithIds.put(2131362388, 5);
        sViewsWithIds.put(2131361906, 6);
        sViewsWithIds.put(2131362408, 7);
        sViewsWithIds.put(2131362407, 8);
        sViewsWithIds.put(2131362327, 9);
        sViewsWithIds.put(2131362716, 10);
        sViewsWithIds.put(2131361935, 11);
        sViewsWithIds.put(2131362068, 12);
        sViewsWithIds.put(2131361938, 13);
        sViewsWithIds.put(2131362196, 14);
        sViewsWithIds.put(2131362324, 15);
        sViewsWithIds.put(2131362089, 16);
        sViewsWithIds.put(2131362332, 17);
        sViewsWithIds.put(2131362549, 18);
        sViewsWithIds.put(2131362738, 19);
    }
    /**
     * Only bit 0x1 is ever set after construction; any nonzero value means a binding pass is still
     * owed.
     */
    private long mDirtyFlags;

    public ActivityTextChatBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 20 is the array length, covering slots 0 through 19; the largest index in the id table
        // is 19.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private ActivityTextChatBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (me.peltazo.app.view.skin.SkinView) bindings[13]
            , (me.peltazo.app.view.skin.SkinView) bindings[12]
            , (me.peltazo.app.view.skin.SkinView) bindings[16]
            , (me.peltazo.app.view.skin.SkinImageview) bindings[14]
            , (me.peltazo.app.view.skin.SkinView) bindings[3]
            , (me.peltazo.app.view.skin.SkinImageview) bindings[15]
            , (me.peltazo.app.view.skin.SkinImageview) bindings[9]
            , (me.peltazo.app.view.skin.SkinEditText) bindings[17]
            , (me.peltazo.app.view.skin.SkinImageview) bindings[5]
            , (me.peltazo.app.view.skin.SkinTextView) bindings[8]
            , (me.peltazo.app.view.skin.SkinView) bindings[7]
            , (me.peltazo.app.view.base.KeyboardConstraintLayout) bindings[0]
            , (me.peltazo.app.view.skin.SkinImageview) bindings[18]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (me.peltazo.app.view.skin.SkinTextView) bindings[1]
            , (android.view.View) bindings[4]
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[10])
            , (me.peltazo.app.view.skin.SkinImageview) bindings[19]
        );
        // Starts with all bits set; invalidateAll a few lines below narrows this to 0x1.
        this.mDirtyFlags = -1L;
        // The tags on these two views only served to locate them during mapping; clearing them
        // leaves no binding tag behind on the views.
        this.keyboardLayout.setTag(null);
        this.sendText.setTag(null);
        // Lets the stub's own binding, once inflated, be linked back to this one, so that
        // executeBindings can reach it through getBinding.
        this.stubProxy.setContainingBinding(this);
        setRootTag(root);
        // Marks the bit dirty and schedules the first binding pass, which applies the line height.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit suffices because the layout has one fixed expression and no
                // variables.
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
        // This layout declares no variables, so nothing is stored and every id is answered with
        // true.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound, so a change never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are read and cleared in one locked step. If invalidateAll runs during the
            // pass, it sets the bit again and causes another pass, rather than having its request
            // wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) != 0) {
                // Runs only on a pass where bit 0x1 is dirty: the first pass and any pass after
                // invalidateAll.
                TextViewAttributeBindings.setLineHeight(this.sendText, 30);
        }
        // The stub has a binding only after it is inflated; before that, this step is skipped.
        if (this.stubProxy.getBinding() != null) {
            executeBindingsOn(this.stubProxy.getBinding());
        }
    }
}
