/*
 * Binds the profile layout to a DbAccount, showing its username, country name and flag, an ID line
 * and a coins text. It also sets the horizontal scale of three images from
 * RtlHelper.getLayoutDirection. setAccount and the observer path through onFieldChange and
 * onChangeAccount only set bits in mDirtyFlags and schedule a rebind. executeBindings takes and
 * clears the bits under the lock, recomputes only values whose masks match, and writes only the
 * affected views. Bit 0x8, set by invalidateAll, belongs to every mask and so forces a full
 * refresh. Bindings of inflated stub layouts run at the end of each pass.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.peltazo.app.R;

import app.util.RtlHelper;

import app.binding.FrescoBindings;
import app.binding.TextViewAttributeBindings;

public class FragmentMeBindingImpl extends FragmentMeBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.skinImageFirst, 10);
        sViewsWithIds.put(R.id.skinView, 11);
        sViewsWithIds.put(R.id.refreshLayout, 12);
        sViewsWithIds.put(R.id.skinView2, 13);
        sViewsWithIds.put(R.id.avatarView, 14);
        sViewsWithIds.put(R.id.skinImageThird, 15);
        sViewsWithIds.put(R.id.viewStubFirst, 16);
        sViewsWithIds.put(R.id.viewStub2, 17);
        sViewsWithIds.put(R.id.skinImageForth, 18);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentMeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 19 slots: the root at 0 and nine id entries at 10 to 18. Slots 1 to 9 have no id entry
        // and are found through binding tags, which is why those nine views have their tags
        // cleared in the constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private FragmentMeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1 reserves observer slot 0, which setAccount uses for the account.
        super(bindingComponent, root, 1
            , (me.peltazo.app.view.skin.SkinImageview) bindings[9]
            , (me.peltazo.app.view.skin.SkinSimpleDraweeView) bindings[14]
            , (me.peltazo.app.view.skin.SkinView) bindings[17]
            , (me.peltazo.app.view.skin.SkinImageview) bindings[6]
            , (me.peltazo.app.view.skin.SkinTextView) bindings[7]
            , (me.peltazo.app.view.skin.SkinImageview) bindings[15]
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[3]
            , (me.peltazo.app.view.skin.SkinTextView) bindings[4]
            , (me.peltazo.app.view.skin.SkinImageview) bindings[1]
            , (me.peltazo.app.view.skin.SkinView) bindings[10]
            , (androidx.recyclerview.widget.RecyclerView) bindings[18]
            , (me.peltazo.app.view.skin.SkinTextView) bindings[8]
            , (com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout) bindings[12]
            , (android.view.View) bindings[11]
            , (me.peltazo.app.view.skin.SkinTextView) bindings[5]
            , (me.peltazo.app.view.skin.SkinTextView) bindings[2]
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[16])
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[13])
            );
        this.skinImageFirst.setTag(null);
        this.skinImageSecond.setTag(null);
        this.skinTextFirst.setTag(null);
        this.flagView.setTag(null);
        this.skinTextSecond.setTag(null);
        this.skinImageFourth.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.skinTextThird.setTag(null);
        this.skinTextFourth.setTag(null);
        this.skinTextFifth.setTag(null);
        // Linking both proxies to this binding lets bindings inflated from the stubs be run by
        // executeBindings below.
        this.viewStubProxyFirst.setContainingBinding(this);
        this.viewStubProxySecond.setContainingBinding(this);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only the bit for bindings with no variable. Since 0x8 is part of masks 0x9,
                // 0xb, 0xd and 0xf, the next pass recomputes every account value as well as the
                // scale and line heights.
                mDirtyFlags = 0x8L;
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
        // variable id 1 is the account
        if (1 == variableId) {
            // A value of another type here throws ClassCastException. Any other id leaves the
            // account untouched and returns false.
            setAccount((me.peltazo.app.db.model.DbAccount) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setAccount(@Nullable me.peltazo.app.db.model.DbAccount Account) {
        // Registers the new account in observer slot 0, so its later property changes arrive in
        // onFieldChange with localFieldId 0.
        updateRegistration(0, Account);
        this.mAccount = Account;
        synchronized(this) {
            // Bit 0x1 marks the whole account as changed, so the next pass refreshes every
            // account-derived view.
            mDirtyFlags |= 0x1L;
        }
        // Announces property id 1, the account, to listeners of this binding before the rebind is
        // scheduled.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the only registered observable, so any other slot returns false and
                // triggers no rebind.
                return onChangeAccount((me.peltazo.app.db.model.DbAccount) object, fieldId);
        }
        return false;
    }
    // field ids: 0 = all properties, 32 = username, 9 = diamond
    private boolean onChangeAccount(me.peltazo.app.db.model.DbAccount Account, int fieldId) {
        // Each recognised field sets its own bit and returns true, so the base class schedules a
        // rebind; other field ids return false and are ignored. For example, a username change
        // (32) sets 0x2, and the next pass rewrites only skinTextFifth.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 32) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 9) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshotting and clearing under the lock means a change that lands while views are being
        // written sets a fresh bit. That change is handled on the following pass rather than lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        float androidxDatabindingViewDataBindingSafeUnboxScaleX3 = 0f;
        me.peltazo.app.db.model.DbAccount account = mAccount;
        // Read only on a full refresh, so changes to the account never touch the image scale.
        if ((dirtyFlags & 0x8L) != 0) {
            androidxDatabindingViewDataBindingSafeUnboxScaleX3 = RtlHelper.INSTANCE.getLayoutDirection();
        }
        java.lang.String accountCoinsStr = null;
        java.lang.String accountUsername;
        java.lang.String accountCountryName;
        java.lang.String accountIdText;
        java.lang.String accountCountryFlag;

        if ((dirtyFlags & 0xfL) != 0) {
            // Mask 0xb means account, username or full refresh. Example: after only a username
            // change the flags are 0x2, so this reads the username. The country and ID branch then
            // yields nulls, which are never written because the 0x9 check below fails.
            accountUsername = (dirtyFlags & 0xbL) != 0 && account != null ? account.getUsername() : null;
            if ((dirtyFlags & 0x9L) != 0) {
                java.lang.String accountSerial;
                if (account != null) {
                    accountCountryFlag = account.getCountryFlag();
                    accountSerial = account.getSerial();
                    accountCountryName = account.getCountryName();
                } else {
                    accountCountryFlag = null;
                    accountSerial = null;
                    accountCountryName = null;
                }
                // When the account is null, string concatenation turns the null serial into the
                // text "ID: null".
                accountIdText = "ID: " + accountSerial;
            } else {
                accountCountryFlag = null;
                accountIdText = null;
                accountCountryName = null;
            }
            // Mask 0xd covers account, diamond or full refresh. The coins text comes from the
            // account's getMyCoinsStr given its diamond value, and it stays null when there is no
            // account, so null is written to the view.
            if ((dirtyFlags & 0xdL) != 0) {
                java.lang.String accountDiamond = account != null ? account.getDiamond() : null;
                if (account != null) {
                    accountCoinsStr = account.getMyCoinsStr(accountDiamond);
                }
            }
        } else {
            // No relevant bit is set, so nothing below is written and these nulls go unused.
            accountUsername = null;
            accountIdText = null;
            accountCountryName = null;
            accountCountryFlag = null;
        }
        if ((dirtyFlags & 0x8L) != 0) {

            // setScaleX needs API level 11; the three images share the one scale value.
            if (getBuildSdkInt() >= 11) {
                this.skinImageFirst.setScaleX(androidxDatabindingViewDataBindingSafeUnboxScaleX3);
                this.skinImageSecond.setScaleX(androidxDatabindingViewDataBindingSafeUnboxScaleX3);
                this.skinImageFourth.setScaleX(androidxDatabindingViewDataBindingSafeUnboxScaleX3);
            }
            // The line height of 30 is a constant, applied only on a full refresh.
            TextViewAttributeBindings.setLineHeight(this.skinTextFirst, 30);
            TextViewAttributeBindings.setLineHeight(this.skinTextThird, 30);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            // The country flag, country name and ID line share mask 0x9, so they refresh together
            // whenever the account is replaced or a full refresh runs; the four floats are passed
            // to loadFlag unchanged.
            FrescoBindings.loadFlag(this.flagView, accountCountryFlag, 0f, 0f, 16f, 12f);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.skinTextSecond, accountCountryName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.skinTextFourth, accountIdText);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.skinTextThird, accountCoinsStr);
        }
        if ((dirtyFlags & 0xbL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.skinTextFifth, accountUsername);
        }
        // Once a stub has been inflated, its binding is run on every pass, whatever the dirty
        // bits.
        if (viewStubProxyFirst.getBinding() != null) {
            executeBindingsOn(viewStubProxyFirst.getBinding());
        }
        if (viewStubProxySecond.getBinding() != null) {
            executeBindingsOn(viewStubProxySecond.getBinding());
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): account
        flag 1 (0x2L): account.username
        flag 2 (0x4L): account.diamond
        flag 3 (0x8L): null
    flag mapping end*/
}
