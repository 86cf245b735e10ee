/*
 * Binds a search result row and fills its text view with the SearchUser's username. The root, a
 * drawee image view, a text view and two id'd icons are captured from a five-slot array.
 * setSearchUser marks bit 0x1 and invalidateAll marks bit 0x2. executeBindings clears both under
 * the lock and updates the text when either was set.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import me.peltazo.app.R;

/**
 * Binds item_search_result.xml.
 */
public class ItemSearchResultBindingImpl extends ItemSearchResultBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.leftIconView, 3);
        // The icons take slots 3 and 4, and slots 0 to 2 hold the root and the two tagged views,
        // making five in all.
        sViewsWithIds.put(R.id.rightIconView, 4);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final com.facebook.drawee.view.SimpleDraweeView mboundView1;
    @NonNull
    private final me.peltazo.app.view.skin.SkinTextView mboundView2;

    public ItemSearchResultBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemSearchResultBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The icons from slots 3 and 4 are handed to the superclass as leftIconView and
        // rightIconView.
        super(bindingComponent, root, 0
            , (me.peltazo.app.view.skin.SkinImageview) bindings[3]
            , (me.peltazo.app.view.skin.SkinImageview) bindings[4]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.facebook.drawee.view.SimpleDraweeView) bindings[1];
        // The tags on the root and on both tagged children are cleared after each one is captured.
        this.mboundView1.setTag(null);
        this.mboundView2 = (me.peltazo.app.view.skin.SkinTextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        if (16 == variableId) {
            // Id 16 routes to setSearchUser; for any other id the method returns false and changes
            // nothing.
            setSearchUser((me.peltazo.app.bean.search.SearchUser) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setSearchUser(@Nullable me.peltazo.app.bean.search.SearchUser searchUser) {
        this.mSearchUser = searchUser;
        synchronized(this) {
            // Bit 0x1 records that the search user has changed since the last pass.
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
            // The snapshot is taken and reset in one synchronized block, so a concurrent setter is
            // not lost.
            mDirtyFlags = 0;
        }
        me.peltazo.app.bean.search.SearchUser searchUser = mSearchUser;
        // For example, setSearchUser on a bound row gives 0x1, which passes the 0x3 mask and
        // refreshes the name.
        if ((dirtyFlags & 0x3L) != 0) {
            // A null searchUser clears the text instead of being dereferenced.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, searchUser != null ? searchUser.getUsername() : null);
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
