/*
 * Gives access to the voice translate dialog's views and its six view stubs through public final
 * fields. The subclass resolves each view, wraps each ViewStub in a ViewStubProxy and passes all
 * fourteen in. The constructor forwards the root and local field count to ViewDataBinding and
 * stores each argument in the same-named field.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class DialogFragmentVoiceTranslateBinding extends ViewDataBinding {
    @NonNull
    public final me.peltazo.app.view.skin.SkinView backgroundView;
    @NonNull
    public final me.peltazo.app.view.skin.SkinView overlayView;
    @NonNull
    public final View dividerView;
    /**
     * Each stub proxy here yields its inflated view and binding only after that stub is inflated,
     * so until then callers must expect null.
     */
    @NonNull
    public final androidx.databinding.ViewStubProxy stubTop;
    @NonNull
    public final me.peltazo.app.view.skin.SkinView micButton;
    @NonNull
    public final me.peltazo.app.view.skin.SkinView speakerView;
    @NonNull
    public final androidx.databinding.ViewStubProxy stubBottom;
    @NonNull
    public final me.peltazo.app.view.skin.SkinTextView statusText;
    @NonNull
    public final me.peltazo.app.view.voicetranslate.RecordAudioSkinImageView recordImage;
    @NonNull
    public final androidx.databinding.ViewStubProxy stubRecord;
    @NonNull
    public final androidx.databinding.ViewStubProxy stubPlayback;
    @NonNull
    public final androidx.databinding.ViewStubProxy stubControl;
    @NonNull
    public final me.peltazo.app.view.skin.SkinTextView hintText;
    @NonNull
    public final androidx.databinding.ViewStubProxy stubExtra;
    /**
     * Parameters are stored by position. A subclass that swapped two arguments of the same type,
     * such as the SkinView ones, would still compile but would bind the wrong views.
     */
    protected DialogFragmentVoiceTranslateBinding(Object _bindingComponent, View _root, int _localFieldCount
        , me.peltazo.app.view.skin.SkinView backgroundView
        , me.peltazo.app.view.skin.SkinView overlayView
        , View dividerView
        , androidx.databinding.ViewStubProxy stubTop
        , me.peltazo.app.view.skin.SkinView micButton
        , me.peltazo.app.view.skin.SkinView speakerView
        , androidx.databinding.ViewStubProxy stubBottom
        , me.peltazo.app.view.skin.SkinTextView statusText
        , me.peltazo.app.view.voicetranslate.RecordAudioSkinImageView recordImage
        , androidx.databinding.ViewStubProxy stubRecord
        , androidx.databinding.ViewStubProxy stubPlayback
        , androidx.databinding.ViewStubProxy stubControl
        , me.peltazo.app.view.skin.SkinTextView hintText
        , androidx.databinding.ViewStubProxy stubExtra
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backgroundView = backgroundView;
        this.overlayView = overlayView;
        this.dividerView = dividerView;
        this.stubTop = stubTop;
        this.micButton = micButton;
        this.speakerView = speakerView;
        this.stubBottom = stubBottom;
        this.statusText = statusText;
        this.recordImage = recordImage;
        this.stubRecord = stubRecord;
        this.stubPlayback = stubPlayback;
        this.stubControl = stubControl;
        this.hintText = hintText;
        this.stubExtra = stubExtra;
    }
}
