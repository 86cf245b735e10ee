/*
 * Binds one call-history row: the avatar, the target user's username, a call-state title with its
 * text color and icon, a formatted time, and a call icon whose horizontal scale follows the layout
 * direction. setCallHistory stores the record and marks it dirty. executeBindings then takes a
 * snapshot of mDirtyFlags and clears it under the lock, reads the record and its target user, and
 * pushes the values into the views. The target user is the only observed object and sits in slot
 * 0, so its notifications arrive through onFieldChange as a partial rebind. Bit 0x1 means the user
 * changed, 0x2 that the record was replaced, and 0x4 that invalidateAll asked for a full refresh.
 */
package me.peltazo.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.binding.FrescoBindings;
import app.binding.SkinBackgroundBindings;
import app.util.RtlHelper;

public class ItemCallHistoryBindingImpl extends ItemCallHistoryBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    /**
     * Root ConstraintLayout taken from slot 0 of the mapped views; it is used only to clear its
     * tag in the constructor.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    // State row flag to determine if pending rebindings exist
    private long mDirtyFlags = -1;

    public ItemCallHistoryBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree and fills seven slots; both lookup tables are null,
        // so the views are found by their layout tags.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ItemCallHistoryBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves one observable slot, used for the target user; slots 1 to 6 become the
        // public views, in the order the base constructor takes them.
        super(bindingComponent, root, 1
            , (me.peltazo.app.view.skin.SkinSimpleDraweeView) bindings[1]
            , (me.peltazo.app.view.skin.SkinTextView) bindings[4]
            , (me.peltazo.app.view.skin.SkinImageview) bindings[3]
            , (me.peltazo.app.view.skin.SkinTextView) bindings[5]
            , (me.peltazo.app.view.skin.SkinTextView) bindings[2]
            , (me.peltazo.app.view.skin.SkinImageview) bindings[6]
            );
        // Clearing each tag after mapping removes the markers mapBindings used to locate the
        // views.
        this.avatarView.setTag(null);
        this.titleText.setTag(null);
        this.typeIcon.setTag(null);
        this.timeText.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.nameText.setTag(null);
        this.callIcon.setTag(null);
        // Ties this binding to the root view so it can be looked up from that view later.
        setRootTag(root);
        // Marks a full refresh so the first executeBindings fills every view, even before a record
        // is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs; 0x4 on its own falls inside every mask that
                // executeBindings tests, so all views rebind.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means work is waiting; executeBindings resets the field to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 16 is accepted; any other id returns false so the caller knows this
        // layout has no such variable.
        if (16 == variableId) {
            setCallHistory((me.peltazo.app.bean.record.CallHistory) variable);
        }
        else {
            variableSet = false;
            }
        return variableSet;
    }

    /**
     * The record itself is never registered for change events, so edits inside it reach the views
     * only when this setter is called again.
     */
    public void setCallHistory(@Nullable me.peltazo.app.bean.record.CallHistory CallHistory) {
        this.mCallHistory = CallHistory;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Announces the change of variable 16 before the rebind is scheduled.
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 holds the target user, so its notifications are routed here.
                return onChangeUserInfo((me.peltazo.app.bean.user.BaseUserInfo) object, fieldId);
        }
        return false;
    }
    private boolean onChangeUserInfo(me.peltazo.app.bean.user.BaseUserInfo UserInfo, int fieldId) {
        // Field id 0 is the whole-object change notification; only it marks the user dirty and
        // returns true, and other field ids are ignored.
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
            // The snapshot and the clear happen under one lock, so a change that arrives during
            // binding sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String callHistoryCallStateDrawable = null;
        me.peltazo.app.bean.user.BaseUser userInfo = null;
        java.lang.String userInfoAvatar = null;
        java.lang.String stringValTitleTextAndroidSpStringValTimeViewStringValNameTextAndroidStringValNameText = null;
        java.lang.String callHistoryCallStateTextColor = null;
        java.lang.String callHistoryCallState = null;
        java.lang.String callHistoryFormatDate = null;
        float layoutDirectionGetLayoutDirectionReady = 0;
        me.peltazo.app.bean.record.CallHistory callHistory = mCallHistory;

        if ((dirtyFlags & 0x7L) != 0) {

                // Call-state values are read only when the record was replaced or a full refresh
                // is due. For a user-only change (flags 0x1) they stay null, and the matching
                // apply block below is skipped as well.
                if ((dirtyFlags & 0x6L) != 0 && callHistory != null) {
                    // read callHistory.callState
                    callHistoryCallState = callHistory.getCallState();
                    // read callHistory.callStateTextColor
                    callHistoryCallStateTextColor = callHistory.getCallStateTextColor();
                    // read callHistory.callStateDrawable
                    callHistoryCallStateDrawable = callHistory.getCallStateDrawable();
                    // read callHistory.formatDate()
                    callHistoryFormatDate = callHistory.formatDate();
                }

                // The target user is re-read for any dirty bit, so the registration below keeps
                // following the record's current user.
                if (callHistory != null) {
                    // read callHistory.targetUser
                    userInfo = callHistory.getTargetUser();
                }

                // Moves the slot-0 listener onto this user and drops the previous one; a null user
                // leaves the slot unobserved.
                updateRegistration(0, userInfo);


                if (userInfo != null) {
                    // read userInfo.avatar
                    userInfoAvatar = userInfo.getAvatar();
                    // read callHistory.targetUser.username
                    stringValTitleTextAndroidSpStringValTimeViewStringValNameTextAndroidStringValNameText = userInfo.getUsername();
                }
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // Computed only on a full refresh; the returned float is used unchanged as the call
            // icon's horizontal scale.
            layoutDirectionGetLayoutDirectionReady = RtlHelper.INSTANCE.getLayoutDirection();
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // Runs for every dirty bit, so a user change (flags 0x1) reloads the avatar and the
            // name without touching the call-state views; a null user passes null to both.
            FrescoBindings.loadAvatar(this.avatarView, userInfoAvatar, 0f, 0f, 0f, 0f, true, 0, 0f, null, null, 0);
            TextViewBindingAdapter.setText(this.nameText, stringValTitleTextAndroidSpStringValTimeViewStringValNameTextAndroidStringValNameText);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // Title, color, icon and time are applied together under mask 0x6, matching the mask
            // under which they were read.
            TextViewBindingAdapter.setText(this.titleText, callHistoryCallState);
            this.titleText.setTextColor(callHistoryCallStateTextColor);
            SkinBackgroundBindings.setImageViewSrc(this.typeIcon, callHistoryCallStateDrawable);
            TextViewBindingAdapter.setText(this.timeText, callHistoryFormatDate);
        }
        // setScaleX exists only from API 11, hence the SDK check next to the full-refresh bit.
        if ((dirtyFlags & 0x4L) != 0 && ViewDataBinding.getBuildSdkInt() >= 11) {
            this.callIcon.setScaleX(layoutDirectionGetLayoutDirectionReady);
        }
    }
}
