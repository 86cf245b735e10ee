/*
 * Binds one main tab item to a MainTab bean. It shows the tab's background image, its icon, and an
 * unread marker that is hidden when the unread count is zero. The background and icon are also
 * scaled on X by a value taken from RtlHelper. Setters and change callbacks only set bits in
 * mDirtyFlags under a lock and ask for a rebind; executeBindings later takes and clears those bits
 * and updates just the views whose inputs changed. Because the tab is observed, a selection or
 * unread-count notification refreshes only the views that depend on it.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding.SkinBackgroundBindings;
import app.util.RtlHelper;

public class ItemMainTabBindingImpl extends ItemMainTabBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    private final ConstraintLayout mboundView0;
    @NonNull
    private final me.peltazo.app.view.skin.SkinImageview mboundView1;
    @NonNull
    private final me.peltazo.app.view.skin.SkinImageview mboundView3;

    public ItemMainTabBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array holds four slots: 0 is the root ConstraintLayout, 1 the background image, 2
        // the icon handed to the base class, and 3 the unread marker.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemMainTabBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves observer slot 0, which setTab fills with the tab.
        super(bindingComponent, root, 1
            , (me.peltazo.app.view.skin.SkinImageview) bindings[2]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // Each setTag(null) removes the tag that mapBindings used to find the view.
        this.mboundView0.setTag(null);
        this.mboundView1 = (me.peltazo.app.view.skin.SkinImageview) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView3 = (me.peltazo.app.view.skin.SkinImageview) bindings[3];
        this.mboundView3.setTag(null);
        this.iconView.setTag(null);
        setRootTag(root);
        // Binding starts with the invalidate bit, so the first pass sets every view even before
        // any tab is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x8 is needed here: every mask tested in executeBindings (0xb, 0xd, 0x9
                // and 0x8) contains it, so this one bit refreshes the background, icon, unread
                // marker and scale together.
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
        // Variable id 16 is the only id this layout accepts; any other id returns false, so the
        // caller knows it was not applied.
        if (16 == variableId) {
            setTab((me.peltazo.app.bean.tab.MainTab) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setTab(@Nullable me.peltazo.app.bean.tab.MainTab Tab) {
        // Registering the tab in slot 0 makes its property notifications arrive in onFieldChange
        // with localFieldId 0; setting a new tab moves that slot to the new object.
        updateRegistration(0, Tab);
        this.mTab = Tab;
        synchronized(this) {
            // Bit 0x1 stands for the whole tab, so it sets off every tab-dependent read in
            // executeBindings.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeTab((me.peltazo.app.bean.tab.MainTab) object, fieldId);
        }
        return false;
    }
    /**
     * Returning true tells the base class to schedule a rebind; any other field id returns false
     * and changes nothing.
     */
    private boolean onChangeTab(me.peltazo.app.bean.tab.MainTab Tab, int fieldId) {
        // 0: whole object, 21: selected, 31: unread count
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 21) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 31) {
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
        synchronized(this) {
            // Copying the flags and clearing them in one locked step means a change that arrives
            // while views are being updated sets fresh bits and gets its own pass instead of being
            // lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        me.peltazo.app.bean.tab.MainTab tab = mTab;

        float tabLayoutDirectionMboundView3ScaleX = 0.0f;
        java.lang.String tabBgMboundView1AndroidStringTabBg = null;
        int tabUnreadCountInt0ViewGoneViewVisible = 0;
        boolean boolTabUnreadCountZeroViewGoneViewVisible = false;
        java.lang.String tabIcon = null;
        boolean boolTabSelected = false;
        int tabUnreadCount = 0;

        if ((dirtyFlags & 0xfL) != 0) {
            // Mask 0xb covers tab, selection or invalidate. For example, when only the selection
            // changes, dirtyFlags is 0x2, so 0x2 & 0xb is non-zero and the background is re-read,
            // while 0x2 & 0xd and 0x2 & 0x9 are zero, leaving the unread marker and icon alone.
            if ((dirtyFlags & 0xbL) != 0) {
                    if (tab != null) {
                        // read tab.selected
                        boolTabSelected = tab.isSelected();
                    }
                    // getBg is given the selection just read; with a null tab it is not called and
                    // the background stays null.
                    if (tab != null) {
                        // read tab.getBg(boolTabSelected)
                        tabBgMboundView1AndroidStringTabBg = tab.getBg(boolTabSelected);
                    }
            }
            // Mask 0xd covers tab, unread count or invalidate; with a null tab the count stays 0
            // and the marker ends up hidden.
            if ((dirtyFlags & 0xdL) != 0) {
                    if (tab != null) {
                        // read tab.unreadCount
                        tabUnreadCount = tab.getUnreadCount();
                    }


                    // read tab.unreadCount == 0
                    boolTabUnreadCountZeroViewGoneViewVisible = (tabUnreadCount) == (0);
                if((dirtyFlags & 0xdL) != 0) {
                    if(boolTabUnreadCountZeroViewGoneViewVisible) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }


                    // read tab.unreadCount == 0 ? View.GONE : View.VISIBLE
                    tabUnreadCountInt0ViewGoneViewVisible = ((boolTabUnreadCountZeroViewGoneViewVisible) ? (8) : (0));
            }
            // The icon depends only on the tab itself (0x1) or a full invalidate (0x8), not on
            // selection or unread count.
            if ((dirtyFlags & 0x9L) != 0) {
                    if (tab != null) {
                        // read tab.icon
                        tabIcon = tab.getIcon();
                    }
            }
        }
        // The scale is refreshed only on a full invalidate, and the same value goes to the
        // background image and the icon but not to the unread marker.
        if ((dirtyFlags & 0x8L) != 0) {
            tabLayoutDirectionMboundView3ScaleX = RtlHelper.INSTANCE.getLayoutDirection();

            // setScaleX exists on View from API level 11, hence the SDK check.
            if (getBuildSdkInt() >= 11) {

                    this.mboundView1.setScaleX(tabLayoutDirectionMboundView3ScaleX);
                    this.iconView.setScaleX(tabLayoutDirectionMboundView3ScaleX);
            }
        }
        if ((dirtyFlags & 0xbL) != 0) {
            SkinBackgroundBindings.setImageViewSrc(this.mboundView1, tabBgMboundView1AndroidStringTabBg);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            this.mboundView3.setVisibility(tabUnreadCountInt0ViewGoneViewVisible);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            SkinBackgroundBindings.setImageViewSrc(this.iconView, tabIcon);
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): tab
        flag 1 (0x2L): tab.selected
        flag 2 (0x4L): tab.unreadCount
        flag 3 (0x8L): layout.direction
        flag 4 (0x10L): tab.unreadCount == 0 ? View.GONE : View.VISIBLE
        flag 5 (0x20L): tab.unreadCount == 0 ? View.GONE : View.VISIBLE
    flag mapping end*/
}
