/*
 * Draws one EvaluationTag as a text view. The tag's name becomes the text, and its selected flag
 * chooses between "bg_evaluation_tag_selected" and "bg_evaluation_tag_normal" as the background.
 * Setters and change callbacks set bits in mDirtyFlags and request a rebind. executeBindings
 * clears the bits under the lock and applies only the parts they cover. Bit 0x1 means the tag was
 * replaced or all its properties changed, 0x2 means property id 21 changed, and 0x4 means full
 * invalidation.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import me.peltazo.app.bean.search.EvaluationTag;

import app.binding.SkinBackgroundBindings;

public class ItemEvaluationTagBindingImpl extends ItemEvaluationTagBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    /**
     * This is all ones until invalidateAll in the constructor sets it to 0x4. It is touched only
     * inside synchronized(this).
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final me.peltazo.app.view.skin.SkinTextView nameView;

    public ItemEvaluationTagBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private ItemEvaluationTagBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1);
        this.nameView = (me.peltazo.app.view.skin.SkinTextView) bindings[0];
        this.nameView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 16 is the only variable accepted. Every other id returns false.
        if (16 == variableId) {
            setEvaluationTag((EvaluationTag) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setEvaluationTag(@Nullable EvaluationTag tag) {
        // The tag becomes observed field 0 before it is stored and flagged. Later property changes
        // on it are routed to onChangeTag.
        updateRegistration(0, tag);
        this.tag = tag;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeTag((EvaluationTag) object, fieldId);
        }
        return false;
    }

    /**
     * Id 0 sets 0x1, refreshing both text and background. Id 21 sets 0x2, refreshing only the
     * background. Other ids return false and request no rebind.
     */
    private boolean onChangeTag(EvaluationTag Tag, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 21) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The snapshot and the reset happen under one lock, so a flag set while views update
            // survives to the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String tagName = null;
        me.peltazo.app.bean.search.EvaluationTag Tag = tag;
        boolean tagSelected = false;
        java.lang.String tagSelectedBgEvaluationTagSelectedBgEvaluationTagNormal = null;

        if ((dirtyFlags & 0x7L) != 0) {


            // A null tag is treated as unselected and gets "bg_evaluation_tag_normal".
            if (Tag != null) {
                // read Tag.selected
                tagSelected = Tag.isSelected();
            }
            if ((dirtyFlags & 0x7L) != 0) {
                if (tagSelected) {
                    // These bits are set only on the local copy to record the chosen branch.
                    dirtyFlags |= 0x10L;
                } else {
                    dirtyFlags |= 0x8L;
                }
            }

            // read tagSelected ? "bg_evaluation_tag_selected" : "bg_evaluation_tag_normal"
            tagSelectedBgEvaluationTagSelectedBgEvaluationTagNormal = ((tagSelected) ? ("bg_evaluation_tag_selected") : ("bg_evaluation_tag_normal"));
        }
        // The name is re-read only for bits 0x1 or 0x4. With just 0x2 set, the text is left
        // unchanged.
        if ((dirtyFlags & 0x5L) != 0) {


            if (Tag != null) {
                // read Tag.name
                tagName = Tag.getName();
            }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameView, tagName);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // The background name is resolved by SkinBackgroundBindings. It is applied whenever
            // any of bits 0x1, 0x2 or 0x4 was set.
            SkinBackgroundBindings.setTextViewBackground(this.nameView, tagSelectedBgEvaluationTagSelectedBgEvaluationTagNormal);
        }
    }

}
