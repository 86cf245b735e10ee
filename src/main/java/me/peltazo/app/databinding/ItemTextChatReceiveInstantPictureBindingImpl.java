/*
 * Binds a received picture row, where the only value written to a view is the horizontal scale of
 * the image view, taken from the layout direction of the RtlHelper singleton. invalidateAll sets
 * dirty bit 0x2, and executeBindings takes and clears the bits under synchronized(this). The scale
 * is set only when that bit was present, and then the time stub's binding runs if the stub has
 * inflated. The message is stored but not read by any view writes here.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.RtlHelper;

public class ItemTextChatReceiveInstantPictureBindingImpl extends ItemTextChatReceiveInstantPictureBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // view id -> binding index
        sViewsWithIds = new android.util.SparseIntArray();
        // The mapped views fill slots 2 to 4, slot 0 is the root and slot 1 is the tagged image,
        // which together make the 5 slots.
        sViewsWithIds.put(2131362670, 2);
        sViewsWithIds.put(2131361906, 3);
        sViewsWithIds.put(2131362447, 4);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ItemTextChatReceiveInstantPictureBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemTextChatReceiveInstantPictureBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 declares one observed local field, although setMessage here never registers a
        // listener for it.
        super(bindingComponent, root, 1
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[3]
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[4]
            , (me.peltazo.app.view.skin.SkinImageview) bindings[1]
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[2])
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.scaledImageView.setTag(null);
        this.timeViewstub.setContainingBinding(this);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 is the only bit that drives a view write in executeBindings.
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
        // Only variable id 16 is accepted, and any other id returns false without storing
        // anything.
        if (16 == variableId) {
            setMessage((me.peltazo.app.db.model.DbMessage) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setMessage(@Nullable me.peltazo.app.db.model.DbMessage Message) {
        // Only stores the reference: this sets no dirty bit, requests no rebind and registers no
        // listener, so no view changes as a result of this call alone.
        this.mMessage = Message;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeMessage((me.peltazo.app.db.model.DbMessage) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMessage(me.peltazo.app.db.model.DbMessage Message, int fieldId) {
        // Field id 0 sets bit 0x1, but no write in executeBindings checks that bit.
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
        float scaleX = 0.0F;

        if ((dirtyFlags & 0x2L) != 0) {
            // The float value is used directly as scaleX, so a value of -1 mirrors the image and a
            // value of 1 leaves it as it is.
            scaleX = RtlHelper.INSTANCE.getLayoutDirection();
        }
        // setScaleX exists only from API level 11, so on older SDK levels the scale is skipped.
        if ((dirtyFlags & 0x2L) != 0 && getBuildSdkInt() >= 11) {

            this.scaledImageView.setScaleX(scaleX);
        }
        // Pending bindings of the inflated time stub run in the same pass as this row.
        if (this.timeViewstub.getBinding() != null) {
            executeBindingsOn(this.timeViewstub.getBinding());
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
