/*
 * Sets the thumbnail image's horizontal scale to the layout direction value that RtlHelper
 * reports, doing so only on full refreshes. Once the time layout's stub is inflated, each pass
 * also runs that layout's bindings. The message is stored, but no view reads it, so only
 * invalidateAll, which sets bit 0x2, causes the scale to be set.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import app.util.RtlHelper;

import me.peltazo.app.R;

public class ItemTextChatReceiveCustomerServicePictureBindingImpl extends ItemTextChatReceiveCustomerServicePictureBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // The stub, avatar and picture view are found by id at indices 2 to 4. The root at 0 and
        // the thumbnail at index 1 complete the five-slot array.
        sViewsWithIds.put(R.id.content_stub, 2);
        sViewsWithIds.put(R.id.avatar, 3);
        sViewsWithIds.put(R.id.picture_view, 4);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ItemTextChatReceiveCustomerServicePictureBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemTextChatReceiveCustomerServicePictureBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[3]
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[4]
            , (me.peltazo.app.view.skin.SkinImageview) bindings[1]
            , new ViewStubProxy((android.view.ViewStub) bindings[2])
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.timeViewstub.setContainingBinding(this);

        this.thumbnailView.setTag(null);
        setRootTag(root);
        // This constructor call's full refresh is what applies the initial scale.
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
            setMessage((me.peltazo.app.db.model.DbMessage) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setMessage(@Nullable me.peltazo.app.db.model.DbMessage Message) {
        // Only stores the message. It registers no observer, sets no dirty bit and requests no
        // rebind, and executeBindings never reads the field, so calling this changes no view.
        this.mMessage = Message;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onMessageChanged((me.peltazo.app.db.model.DbMessage) object, fieldId);
        }
        return false;
    }
    private boolean onMessageChanged(me.peltazo.app.db.model.DbMessage Message, int fieldId) {
        // A message change sets bit 0x1, but executeBindings acts only on bit 0x2, so such a
        // change updates no view.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        float layoutRtlHelperGetLayoutDirection = 0f;

        // Example: after the constructor's invalidateAll, dirtyFlags is 0x2, so the direction is
        // read and applied. A pass with only 0x1 set skips both steps.
        if ((dirtyFlags & 0x2L) != 0) {

                // read RtlHelper.INSTANCE.getLayoutDirection()
                layoutRtlHelperGetLayoutDirection = RtlHelper.INSTANCE.getLayoutDirection();
        }
        if ((dirtyFlags & 0x2L) != 0) {
            // api target 11

            if (getBuildSdkInt() >= 11) {

                this.thumbnailView.setScaleX(layoutRtlHelperGetLayoutDirection);
            }
        }
        // Runs the time layout's bindings on every pass once the stub is inflated, regardless of
        // which bits were set.
        if (this.timeViewstub.getBinding() != null) {
            executeBindingsOn(timeViewstub.getBinding());
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): message
        flag 1 (0x2L): null
    flag mapping end*/
}
