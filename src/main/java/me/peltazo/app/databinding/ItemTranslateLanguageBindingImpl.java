/*
 * Renders one language row: the name goes into a text view, and a selection image is shown only
 * for the selected language. setLanguage stores the value, marks bit 0x1 and requests a rebind.
 * executeBindings takes and clears the dirty bits under the lock and updates both views when bit
 * 0x1 or 0x2 is set; invalidateAll sets 0x2 to force that update.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import me.peltazo.app.R;

/**
 * Binds item_translate_language.xml.
 */
public class ItemTranslateLanguageBindingImpl extends ItemTranslateLanguageBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final me.peltazo.app.view.skin.SkinTextView mboundView1;
    @NonNull
    private final me.peltazo.app.view.skin.SkinImageview mboundView2;

    public ItemTranslateLanguageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the root layout, the name text and the selection image, none of them looked
        // up by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemTranslateLanguageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (me.peltazo.app.view.skin.SkinTextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (me.peltazo.app.view.skin.SkinImageview) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // Forces a first pass, so with no language set the name is empty and the image hidden.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x2 drops any pending 0x1, since 0x2 already covers it.
                mDirtyFlags = 0x2L;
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
        // Only id 16 is handled, cast to TranslateLanguage; any other id returns false.
        if (16 == variableId) {
            setLanguage((me.peltazo.app.bean.settings.TranslateLanguage) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setLanguage(@Nullable me.peltazo.app.bean.settings.TranslateLanguage language) {
        this.mLanguage = language;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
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
            // Reset under the lock so changes made during this pass are kept for the next one.
            mDirtyFlags = 0;
        }
        me.peltazo.app.bean.settings.TranslateLanguage language = mLanguage;
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, language != null ? language.getLangName() : null);
            // GONE rather than INVISIBLE, so the hidden image takes no space. Example: isSelected
            // true gives VISIBLE, while false or a null language gives GONE.
            this.mboundView2.setVisibility(language != null && language.isSelected() ? View.VISIBLE : View.GONE);
        }
    }
    /**
     * Every bit is set until the constructor's invalidateAll writes 0x2.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
