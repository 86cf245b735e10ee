/*
 * Exposes the gift dialog fragment's views as final, non-null fields: the root constraint layout,
 * the title, a ViewPager2 with its page indicator view, the count and price texts, a constraint
 * Group, and a stub for a section that is inflated later. Each field is set once by the
 * constructor, in the order the subclass supplies them.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of dialog_fragment_gift.xml.
 */
public abstract class DialogFragmentGiftBinding extends ViewDataBinding {
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    public final me.peltazo.app.view.skin.SkinTextView titleText;
    @NonNull
    public final androidx.viewpager2.widget.ViewPager2 pager;
    @NonNull
    public final me.peltazo.app.view.base.GuidePointView guidePoint;
    /**
     * A ConstraintLayout Group, so changing its visibility applies to every view it references.
     */
    @NonNull
    public final androidx.constraintlayout.widget.Group itemGroup;
    @NonNull
    public final me.peltazo.app.view.skin.SkinTextView countText;
    @NonNull
    public final me.peltazo.app.view.skin.SkinTextView priceText;
    /**
     * Wraps a ViewStub. The inflated view and its binding exist only after the stub is inflated,
     * so both can be null before that.
     */
    @NonNull
    public final androidx.databinding.ViewStubProxy bottomStub;

    protected DialogFragmentGiftBinding(Object _bindingComponent, View _root, int _localFieldCount,
        androidx.constraintlayout.widget.ConstraintLayout rootLayout,
        me.peltazo.app.view.skin.SkinTextView titleText,
        androidx.viewpager2.widget.ViewPager2 pager,
        me.peltazo.app.view.base.GuidePointView guidePoint,
        androidx.constraintlayout.widget.Group itemGroup,
        me.peltazo.app.view.skin.SkinTextView countText,
        me.peltazo.app.view.skin.SkinTextView priceText,
        androidx.databinding.ViewStubProxy bottomStub) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.pager = pager;
        this.guidePoint = guidePoint;
        this.itemGroup = itemGroup;
        this.countText = countText;
        this.priceText = priceText;
        this.bottomStub = bottomStub;
    }
}
