/*
 * Abstract binding base for a profile layout. It exposes the layout's views as public final fields
 * and holds one bindable variable, the account, whose values the subclass writes into the views.
 * Callers set the account through setAccount, implemented in the subclass, which also watches the
 * account for later property changes. Two of the fields are proxies for view stubs whose layouts
 * are inflated later, and each proxy gives access to that layout's binding.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

import me.peltazo.app.db.model.DbAccount;

public abstract class FragmentMeBinding extends androidx.databinding.ViewDataBinding {

    @NonNull
    public final me.peltazo.app.view.skin.SkinImageview skinImageFirst;
    @NonNull
    public final me.peltazo.app.view.skin.SkinSimpleDraweeView avatarView;
    @NonNull
    public final me.peltazo.app.view.skin.SkinView skinViewFirst;
    @NonNull
    public final me.peltazo.app.view.skin.SkinImageview skinImageSecond;
    @NonNull
    public final me.peltazo.app.view.skin.SkinTextView skinTextFirst;
    @NonNull
    public final me.peltazo.app.view.skin.SkinImageview skinImageThird;
    /**
     * A SimpleDraweeView from the Fresco library, which loads its image from a URI through the
     * Fresco pipeline; the subclass passes it the account's country flag.
     */
    @NonNull
    public final com.facebook.drawee.view.SimpleDraweeView flagView;
    @NonNull
    public final me.peltazo.app.view.skin.SkinTextView skinTextSecond;
    @NonNull
    public final me.peltazo.app.view.skin.SkinImageview skinImageFourth;
    @NonNull
    public final me.peltazo.app.view.skin.SkinView skinViewSecond;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    @NonNull
    public final me.peltazo.app.view.skin.SkinTextView skinTextThird;
    @NonNull
    public final com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout refreshLayout;
    @NonNull
    public final View dividerView;
    @NonNull
    public final me.peltazo.app.view.skin.SkinTextView skinTextFourth;
    @NonNull
    public final me.peltazo.app.view.skin.SkinTextView skinTextFifth;
    /**
     * Both proxies start with uninflated stubs, and a proxy's binding stays null until its stub is
     * inflated.
     */
    @NonNull
    public final androidx.databinding.ViewStubProxy viewStubProxyFirst;
    @NonNull
    public final androidx.databinding.ViewStubProxy viewStubProxySecond;
    @Bindable
    protected DbAccount mAccount;

    protected FragmentMeBinding(Object _bindingComponent, View _root, int _localFieldCount
        , me.peltazo.app.view.skin.SkinImageview skinImageFirst
        , me.peltazo.app.view.skin.SkinSimpleDraweeView avatarView
        , me.peltazo.app.view.skin.SkinView skinViewFirst
        , me.peltazo.app.view.skin.SkinImageview skinImageSecond
        , me.peltazo.app.view.skin.SkinTextView skinTextFirst
        , me.peltazo.app.view.skin.SkinImageview skinImageThird
        , com.facebook.drawee.view.SimpleDraweeView flagView
        , me.peltazo.app.view.skin.SkinTextView skinTextSecond
        , me.peltazo.app.view.skin.SkinImageview skinImageFourth
        , me.peltazo.app.view.skin.SkinView skinViewSecond
        , androidx.recyclerview.widget.RecyclerView recyclerView
        , me.peltazo.app.view.skin.SkinTextView skinTextThird
        , com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout refreshLayout
        , View dividerView
        , me.peltazo.app.view.skin.SkinTextView skinTextFourth
        , me.peltazo.app.view.skin.SkinTextView skinTextFifth
        , androidx.databinding.ViewStubProxy viewStubProxyFirst
        , androidx.databinding.ViewStubProxy viewStubProxySecond
        ) {
        // The local field count passed by the subclass is 1, one slot for observing the account.
        super(_bindingComponent, _root, _localFieldCount);
        this.skinImageFirst = skinImageFirst;
        this.avatarView = avatarView;
        this.skinViewFirst = skinViewFirst;
        this.skinImageSecond = skinImageSecond;
        this.skinTextFirst = skinTextFirst;
        this.skinImageThird = skinImageThird;
        this.flagView = flagView;
        this.skinTextSecond = skinTextSecond;
        this.skinImageFourth = skinImageFourth;
        this.skinViewSecond = skinViewSecond;
        this.recyclerView = recyclerView;
        this.skinTextThird = skinTextThird;
        this.refreshLayout = refreshLayout;
        this.dividerView = dividerView;
        this.skinTextFourth = skinTextFourth;
        this.skinTextFifth = skinTextFifth;
        this.viewStubProxyFirst = viewStubProxyFirst;
        this.viewStubProxySecond = viewStubProxySecond;
    }
    /**
     * Stores the account, which may be null, and schedules the views to be refreshed from it.
     */
    public abstract void setAccount(@Nullable DbAccount account);

}
