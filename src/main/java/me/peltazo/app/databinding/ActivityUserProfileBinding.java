/*
 * Holds typed references to the named views of the user profile screen, so screen code can reach
 * them without id lookups. The concrete subclass resolves each view from the inflated hierarchy
 * and passes it in, and the constructor only stores it. The root view has no field here; the
 * subclass keeps it privately.
 */
package me.peltazo.app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import com.solrinix.aar.pagestate.StateViewGroup;

import me.peltazo.app.view.skin.SkinImageview;
import me.peltazo.app.view.skin.SkinTextView;
import me.peltazo.app.view.skin.SkinView;

public abstract class ActivityUserProfileBinding extends ViewDataBinding {

    @NonNull
    public final SkinImageview backgroundImage;

    @NonNull
    public final SkinView headerView;


    /**
     * A ConstraintLayout Group: setting its visibility or elevation applies to every view it
     * references, so change the referenced views through it, not one by one.
     */
    @NonNull
    public final Group infoGroup;

    @NonNull
    public final SkinView nameDivider;

    @NonNull
    public final LinearLayout actionLayout;

    @NonNull
    public final SkinView actionDivider;

    @NonNull
    public final SkinImageview coverImage;

    @NonNull
    public final NestedScrollView scrollView;

    /**
     * Its type comes from an outside library; only its reference is held here.
     */
    @NonNull
    public final StateViewGroup stateView;

    @NonNull
    public final SkinImageview followIcon;

    @NonNull
    public final SkinTextView nameText;

    @NonNull
    public final View spacerView;

    /**
     * Wraps a ViewStub; the view behind it exists only after the stub is inflated through this
     * proxy.
     */
    @NonNull
    public final ViewStubProxy stubProxy;

    @NonNull
    public final SkinView bottomBar;

    /**
     * The subclass sets this view's horizontal scale on each binding pass where the dirty bit is
     * set, so any scaleX the screen sets itself can be replaced on the next such pass.
     */
    @NonNull
    public final SkinImageview avatarView;

    @NonNull
    public final SkinTextView bioText;

    /**
     * Arguments are stored by position. Five are SkinView and four are SkinImageview, so a caller
     * that swaps two of the same type compiles but fills the wrong fields. _localFieldCount goes
     * unchanged to ViewDataBinding.
     */
    protected ActivityUserProfileBinding(Object _bindingComponent, View _root, int _localFieldCount
        , SkinImageview backgroundImage, SkinView headerView
        , Group infoGroup, SkinView nameDivider, LinearLayout actionLayout
        , SkinView actionDivider, SkinImageview coverImage, NestedScrollView scrollView
        , StateViewGroup stateView, SkinImageview followIcon, SkinTextView nameText
        , View spacerView, ViewStubProxy stubProxy, SkinView bottomBar
        , SkinImageview avatarView, SkinTextView bioText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backgroundImage = backgroundImage;
        this.headerView = headerView;
        this.infoGroup = infoGroup;
        this.nameDivider = nameDivider;
        this.actionLayout = actionLayout;
        this.actionDivider = actionDivider;
        this.coverImage = coverImage;
        this.scrollView = scrollView;
        this.stateView = stateView;
        this.followIcon = followIcon;
        this.nameText = nameText;
        this.spacerView = spacerView;
        this.stubProxy = stubProxy;
        this.bottomBar = bottomBar;
        this.avatarView = avatarView;
        this.bioText = bioText;
    }

}
