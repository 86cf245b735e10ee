/*
 * Holds typed references to every named view of the text chat screen, so screen code can reach
 * them without looking up views by id. The concrete subclass finds each view in the inflated
 * hierarchy and hands it to the protected constructor, which only stores it. After that the fields
 * never change, because all of them are final.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import me.peltazo.app.view.base.KeyboardConstraintLayout;
import me.peltazo.app.view.skin.SkinEditText;
import me.peltazo.app.view.skin.SkinImageview;
import me.peltazo.app.view.skin.SkinTextView;
import me.peltazo.app.view.skin.SkinView;

public abstract class ActivityTextChatBinding extends ViewDataBinding {

    @NonNull
    public final SimpleDraweeView avatarImage;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final SkinView topBar;

    @NonNull
    public final SkinView topDivider;

    @NonNull
    public final SkinView inputBar;

    @NonNull
    public final SkinImageview emojiButton;

    @NonNull
    public final SkinView inputBackground;

    @NonNull
    public final SkinImageview moreButton;

    @NonNull
    public final SkinImageview voiceButton;

    @NonNull
    public final SkinEditText inputEdit;

    @NonNull
    public final SkinImageview sendIcon;

    @NonNull
    public final SkinTextView titleText;

    @NonNull
    public final SkinView divider;

    /**
     * Root of this layout: the subclass fills it from slot 0 of its bindings array.
     */
    @NonNull
    public final KeyboardConstraintLayout keyboardLayout;

    @NonNull
    public final SkinImageview backButton;

    @NonNull
    public final RecyclerView messageList;

    @NonNull
    public final SkinTextView sendText;

    /**
     * Typed as a plain View, so only base View methods are available on it without a cast.
     */
    @NonNull
    public final View emptyView;

    /**
     * Wraps a ViewStub, so the view behind it does not exist until the stub is inflated; check or
     * inflate it through this proxy, not through a stored view.
     */
    @NonNull
    public final ViewStubProxy stubProxy;

    @NonNull
    public final SkinImageview extraButton;

    /**
     * The constructor passes _localFieldCount straight to ViewDataBinding, and the subclass passes
     * 0 for it. Each view argument is stored by position. Several parameters share a type
     * (SkinView five times, SkinImageview six times), so swapping two of them in a caller still
     * compiles but puts the wrong view in a field.
     */
    protected ActivityTextChatBinding(Object _bindingComponent, View _root, int _localFieldCount
        , SimpleDraweeView avatarImage, ConstraintLayout contentLayout, SkinView topBar
        , SkinView topDivider, SkinView inputBar, SkinImageview emojiButton
        , SkinView inputBackground, SkinImageview moreButton, SkinImageview voiceButton
        , SkinEditText inputEdit, SkinImageview sendIcon, SkinTextView titleText
        , SkinView divider, KeyboardConstraintLayout keyboardLayout, SkinImageview backButton
        , RecyclerView messageList, SkinTextView sendText, View emptyView
        , ViewStubProxy stubProxy, SkinImageview extraButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatarImage = avatarImage;
        this.contentLayout = contentLayout;
        this.topBar = topBar;
        this.topDivider = topDivider;
        this.inputBar = inputBar;
        this.emojiButton = emojiButton;
        this.inputBackground = inputBackground;
        this.moreButton = moreButton;
        this.voiceButton = voiceButton;
        this.inputEdit = inputEdit;
        this.sendIcon = sendIcon;
        this.titleText = titleText;
        this.divider = divider;
        this.keyboardLayout = keyboardLayout;
        this.backButton = backButton;
        this.messageList = messageList;
        this.sendText = sendText;
        this.emptyView = emptyView;
        this.stubProxy = stubProxy;
        this.extraButton = extraButton;
    }

}
