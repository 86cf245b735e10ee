/*
 * Connects the voice translate dialog's views to the base class and keeps a private wave image,
 * whose horizontal scale it sets from RtlHelper's layout direction on each full invalidation.
 * mapBindings fills sixteen slots. The private constructor wraps six ViewStubs in proxies,
 * attaches each to this binding, clears the tags on the root and the wave image, and then calls
 * invalidateAll. Every executeBindings pass takes and clears the dirty bits and applies the scale
 * if bit 0x1 was set. It then runs the bindings of whichever stubs have been inflated, in the
 * order top, bottom, record, playback, control, extra.
 */
package me.peltazo.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.util.RtlHelper;

import me.peltazo.app.R;

public class DialogFragmentVoiceTranslateBindingImpl extends DialogFragmentVoiceTranslateBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot 0 is the root and slot 1 the tagged wave image, so these fourteen ids use slots 2 to
     * 15; six of them are ViewStubs that the constructor wraps.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.speakerView, 2);
        sViewsWithIds.put(R.id.stubBottom, 3);
        sViewsWithIds.put(R.id.micButton, 4);
        sViewsWithIds.put(R.id.stubPlayback, 5);
        sViewsWithIds.put(R.id.backgroundView, 6);
        sViewsWithIds.put(R.id.hintText, 7);
        sViewsWithIds.put(R.id.stubRecord, 8);
        sViewsWithIds.put(R.id.stubTop, 9);
        sViewsWithIds.put(R.id.recordImage, 10);
        sViewsWithIds.put(R.id.stubControl, 11);
        sViewsWithIds.put(R.id.stubExtra, 12);
        sViewsWithIds.put(R.id.overlayView, 13);
        sViewsWithIds.put(R.id.dividerView, 14);
        sViewsWithIds.put(R.id.statusText, 15);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    /**
     * Private to this class, where executeBindings is the only code that touches it after
     * construction.
     */
    @NonNull
    private final me.peltazo.app.view.skin.SkinImageview waveImage;

    public DialogFragmentVoiceTranslateBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private DialogFragmentVoiceTranslateBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (me.peltazo.app.view.skin.SkinView) bindings[6]
            , (me.peltazo.app.view.skin.SkinView) bindings[13]
            , (android.view.View) bindings[14]
            , (androidx.databinding.ViewStubProxy) new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[9])
            , (me.peltazo.app.view.skin.SkinView) bindings[4]
            , (me.peltazo.app.view.skin.SkinView) bindings[2]
            , (androidx.databinding.ViewStubProxy) new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[3])
            , (me.peltazo.app.view.skin.SkinTextView) bindings[15]
            , (me.peltazo.app.view.voicetranslate.RecordAudioSkinImageView) bindings[10]
            , (androidx.databinding.ViewStubProxy) new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[8])
            , (androidx.databinding.ViewStubProxy) new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[5])
            , (androidx.databinding.ViewStubProxy) new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[11])
            , (me.peltazo.app.view.skin.SkinTextView) bindings[7]
            , (androidx.databinding.ViewStubProxy) new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[12])
            );
        // Attaching the parent lets the binding created on inflation be reached through getBinding
        // and driven from executeBindings.
        this.stubTop.setContainingBinding(this);
        this.stubBottom.setContainingBinding(this);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.waveImage = (me.peltazo.app.view.skin.SkinImageview) bindings[1];
        this.waveImage.setTag(null);
        this.stubRecord.setContainingBinding(this);
        this.stubPlayback.setContainingBinding(this);
        this.stubControl.setContainingBinding(this);
        this.stubExtra.setContainingBinding(this);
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
                // Not used
        return true;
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
        // Stays 0f when bit 0x1 is clear, but it is then never applied, because the same bit
        // guards setScaleX.
        float scaleX = 0f;

        if ((dirtyFlags & 0x1L) != 0) {
            // The returned value is used directly as the horizontal scale: for example, 1f leaves
            // the wave image as drawn and -1f mirrors it. It is read only on a full invalidation,
            // so a later change of direction shows only after another invalidateAll.
            scaleX = RtlHelper.INSTANCE.getLayoutDirection();
        }

        if ((dirtyFlags & 0x1L) != 0) {
                    // setScaleX exists from API 11, so older builds skip it.
                    if (getBuildSdkInt() >= 11) {
                            this.waveImage.setScaleX(scaleX);
                        }
                }
        // Stubs not yet inflated have no binding and are skipped; each inflated one has its
        // pending bindings run within this pass.
        if (this.stubTop.getBinding() != null) {
            executeBindingsOn(this.stubTop.getBinding());
        }
        if (this.stubBottom.getBinding() != null) {
            executeBindingsOn(this.stubBottom.getBinding());
        }
        if (this.stubRecord.getBinding() != null) {
            executeBindingsOn(this.stubRecord.getBinding());
        }
        if (this.stubPlayback.getBinding() != null) {
            executeBindingsOn(this.stubPlayback.getBinding());
        }
        if (this.stubControl.getBinding() != null) {
            executeBindingsOn(this.stubControl.getBinding());
        }
        if (this.stubExtra.getBinding() != null) {
            executeBindingsOn(this.stubExtra.getBinding());
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
