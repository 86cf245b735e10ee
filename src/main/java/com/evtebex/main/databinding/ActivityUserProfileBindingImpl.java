/*
 * Binds a user profile screen: it holds a UserDetail, a followed flag and a UserProfileActivity,
 * and turns them into text, drawables, colors, visibilities and click handlers on the screen's
 * views. Setters and observable change callbacks only OR bits into mDirtyFlags and request a
 * rebind. executeBindings later takes and clears those bits, recomputes only the values whose bits
 * are set, and writes them to the views. The logged-in account from UserManager is observed as a
 * second source, registered during binding, so a change to its VIP state reruns the
 * container-visibility logic. Clicks on the call and say-hi areas come back through onClick and
 * are forwarded to the activity.
 */
package com.evtebex.main.databinding;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.RatingBarBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.AppBarLayout;
import com.evtebex.base.ui.pagestate.PageStateView;
import com.evtebex.base.ui.ratingbar.MaterialRatingBar;
import com.evtebex.base.ui.tablayout.CustomTabLayout;
import com.evtebex.base.util.CountFormatter;
import com.evtebex.main.bean.user.Anchor;
import com.evtebex.main.bean.user.UserDetail;
import com.evtebex.main.binding.callback.ProfileClickListener;
import com.evtebex.main.db.model.HiNowDbAccount;
import com.evtebex.main.helper.RtlHelper;
import com.evtebex.main.manager.UserManager;
import com.evtebex.main.ui.activity.UserProfileActivity;
import com.evtebex.main.ui.view.DisInterceptNestedScrollView;

/**
 * Implements ClickCallback so the two ProfileClickListener instances created in the constructor
 * can route taps back to onClick.
 */
public class ActivityUserProfileBindingImpl extends ActivityUserProfileBinding implements ProfileClickListener.ClickCallback {

    /**
     * The layout has no included layouts, so mapBindings gets null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(me.peltazo.app.R.id.coordinator_layout, 28);
        sViewsWithIds.put(me.peltazo.app.R.id.app_bar_layout, 29);
        sViewsWithIds.put(me.peltazo.app.R.id.avatar_layout, 30);
        sViewsWithIds.put(me.peltazo.app.R.id.info_layout, 31);
        sViewsWithIds.put(me.peltazo.app.R.id.follow_tv, 32);
        sViewsWithIds.put(me.peltazo.app.R.id.fans_tv, 33);
        sViewsWithIds.put(me.peltazo.app.R.id.visitor_tv, 34);
        sViewsWithIds.put(me.peltazo.app.R.id.divider_line, 35);
        sViewsWithIds.put(me.peltazo.app.R.id.guardian_layout, 36);
        sViewsWithIds.put(me.peltazo.app.R.id.guardian_avatar_iv, 37);
        sViewsWithIds.put(me.peltazo.app.R.id.toolbar, 38);
        sViewsWithIds.put(me.peltazo.app.R.id.navigation_iv, 39);
        sViewsWithIds.put(me.peltazo.app.R.id.share_iv, 40);
        sViewsWithIds.put(me.peltazo.app.R.id.tab_layout, 41);
        sViewsWithIds.put(me.peltazo.app.R.id.view_pager, 42);
        sViewsWithIds.put(me.peltazo.app.R.id.page_state_view, 43);
        sViewsWithIds.put(me.peltazo.app.R.id.bottom_layout, 44);
    }
    @NonNull
    private final ConstraintLayout mRootLayout;
    @Nullable
    private final View.OnClickListener mCallClickListener;
    @Nullable
    private final View.OnClickListener mSayHiClickListener;
    @NonNull
    private final LinearLayout mContainerLayout;
    @NonNull
    private final ConstraintLayout mFollowLayout;
    /**
     * Receives a status-dependent background and a click listener whose clickability follows the
     * call status.
     */
    @NonNull
    private final ConstraintLayout mCallLayout;
    /**
     * Pending-work bits: 0x1 user detail, 0x2 account, 0x4 followed, 0x8 activity, 0x10 to 0x100
     * single detail fields, 0x200 account VIP state, 0x400 full refresh. Higher bits are added
     * inside executeBindings to record the branch taken. Starting at -1 marks everything pending
     * until the constructor's invalidateAll runs.
     */
    private long mDirtyFlags = -1L;

    public ActivityUserProfileBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root and fills a 45-slot array: tagged views go to their tag
        // index, untagged views with ids to the slots listed in sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 45, sIncludes, sViewsWithIds));
    }
    private ActivityUserProfileBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observable slots: slot 0 for the user detail, slot 1 for the
        // account.
        super(bindingComponent, root, 2
            , (AppBarLayout) bindings[29]
            , (SimpleDraweeView) bindings[1]
            , (DisInterceptNestedScrollView) bindings[30]
            , (TextView) bindings[13]
            , (ImageView) bindings[11]
            , (LinearLayout) bindings[44]
            , (ImageView) bindings[26]
            , (TextView) bindings[27]
            , (CoordinatorLayout) bindings[28]
            , (View) bindings[35]
            , (TextView) bindings[15]
            , (TextView) bindings[33]
            , (LottieAnimationView) bindings[3]
            , (ImageView) bindings[4]
            , (TextView) bindings[14]
            , (TextView) bindings[32]
            , (ImageView) bindings[12]
            , (SimpleDraweeView) bindings[37]
            , (ConstraintLayout) bindings[36]
            , (TextView) bindings[19]
            , (DisInterceptNestedScrollView) bindings[31]
            , (ImageView) bindings[21]
            , (ImageView) bindings[23]
            , (TextView) bindings[24]
            , (ImageView) bindings[39]
            , (TextView) bindings[10]
            , (PageStateView) bindings[43]
            , (TextView) bindings[18]
            , (MaterialRatingBar) bindings[7]
            , (TextView) bindings[9]
            , (ImageView) bindings[40]
            , (ImageView) bindings[6]
            , (CustomTabLayout) bindings[41]
            , (TextView) bindings[20]
            , (Toolbar) bindings[38]
            , (TextView) bindings[5]
            , (ImageView) bindings[2]
            , (ViewPager) bindings[42]
            , (ImageView) bindings[8]
            , (TextView) bindings[16]
            , (TextView) bindings[34]
            );
        // Clears the tags mapBindings used to locate each bound view, so the views carry no
        // binding markers after setup.
        this.avatarIv.setTag(null);
        this.bioTv.setTag(null);
        this.blockedIv.setTag(null);
        this.callIv.setTag(null);
        this.callTv.setTag(null);
        this.fansCountTv.setTag(null);
        this.followAnimView.setTag(null);
        this.followIv.setTag(null);
        this.followingCountTv.setTag(null);
        this.genderIv.setTag(null);
        this.guardianTv.setTag(null);
        this.mRootLayout = (ConstraintLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.mContainerLayout = (LinearLayout) bindings[17];
        this.mContainerLayout.setTag(null);
        this.mFollowLayout = (ConstraintLayout) bindings[22];
        this.mFollowLayout.setTag(null);
        this.mCallLayout = (ConstraintLayout) bindings[25];
        this.mCallLayout.setTag(null);
        this.loginIv.setTag(null);
        this.sayHiIv.setTag(null);
        this.sayHiTv.setTag(null);
        this.statusTv.setTag(null);
        this.priceTv.setTag(null);
        this.ratingBar.setTag(null);
        this.serialTv.setTag(null);
        this.starIv.setTag(null);
        this.titleTv.setTag(null);
        this.usernameTv.setTag(null);
        this.videoIv.setTag(null);
        this.vipIv.setTag(null);
        this.visitorCountTv.setTag(null);
        // Stores this binding on the root view so it can later be looked up from that view.
        setRootTag(root);
        // listeners
        mCallClickListener = new ProfileClickListener(this, 2);
        mSayHiClickListener = new ProfileClickListener(this, 1);
        // Schedules the first full bind; without it no view would be filled until a setter ran.
        invalidateAll();
    }

    /**
     * Replaces the flags with the full-refresh bit 0x400 alone; every mask tested in
     * executeBindings includes 0x400, so this one bit reruns every branch.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 1024L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any nonzero bit, including a branch bit, means a bind is still due.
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
        if (22 == variableId) {
            setFollowed((Boolean) variable);
        }
        else if (4 == variableId) {
            setActivity((UserProfileActivity) variable);
        }
        else if (33 == variableId) {
            setUserDetail((UserDetail) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFollowed(@Nullable Boolean Followed) {
        this.mFollowed = Followed;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }
    @Override
    public void setActivity(@Nullable UserProfileActivity Activity) {
        this.mActivity = Activity;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    @Override
    public void setUserDetail(@Nullable UserDetail UserDetail) {
        updateRegistration(0, UserDetail);
        this.mUserDetail = UserDetail;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(33);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onUserDetailChanged((UserDetail) object, fieldId);
            case 1 :
                return onAccountChanged((HiNowDbAccount) object, fieldId);
        }
        return false;
    }
    /**
     * Maps a changed field of the observed detail to its own bit, so a change to one field redoes
     * only the views that depend on it. Field id 0 stands for the whole object and marks 0x1.
     * Returning true asks for a rebind; unknown fields return false and cause no work.
     */
    private boolean onUserDetailChanged(UserDetail UserDetail, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // following state
        else if (fieldId == 31) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        // block state
        else if (fieldId == 40) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        // followed count
        else if (fieldId == 32) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        // say hi state
        else if (fieldId == 45) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        // call status
        else if (fieldId == 34) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same scheme for the account in slot 1: a whole-object change marks 0x2, a VIP change marks
     * 0x200; both feed only the container-visibility mask 0x603.
     */
    private boolean onAccountChanged(HiNowDbAccount Account, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        // vip state
        else if (fieldId == 24) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Takes and clears the flags under the lock, so a change arriving during this pass sets
        // fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        final Boolean followed = mFollowed;
        final UserDetail userDetail = mUserDetail;
        // 0x404 means the followed flag changed or a full refresh is due.
        long followedDirty = dirtyFlags & 0x404L;
        int statusVisibility;
        if (followedDirty != 0L) {
            // safeUnbox turns null into false, so a null followed flag leaves the status view
            // visible.
            boolean followedValue = ViewDataBinding.safeUnbox(followed);
            if (followedDirty != 0L) {
                dirtyFlags |= followedValue ? 281474976710656L : 140737488355328L;
            }
            statusVisibility = followedValue ? View.GONE : View.VISIBLE;
        } else {
            statusVisibility = 0;
        }
        boolean onlyVoice;
        boolean biographyEmpty;
        int bottomMenuVisibility;
        boolean onlineStatus;
        int ratingVisibility;
        boolean notAgentUser;
        Drawable followDrawable;
        boolean callButtonEnable;
        String callButtonName;
        Drawable sayHiDrawable;
        Drawable callButtonIcon;
        Drawable callBackground;
        String followedCountText;
        String sayHiText;
        String visitorCountText;
        String serialText;
        int starVisibility;
        float score;
        int blockVisibility;
        String avatar;
        Drawable genderDrawable;
        int vipVisibility;
        String followingCountText;
        int usernameColor;
        int videoVisibility;
        String biography;
        String username;
        // 0x7f3 is the union of every bit tied to the detail or the account, so this whole block
        // is skipped when only the followed flag or the activity changed.
        if ((0x7f3L & dirtyFlags) != 0L) {
            // The detail object was replaced or a full refresh is due, so every plain detail field
            // is read again.
            long detailDirty = dirtyFlags & 0x401L;
            if (detailDirty != 0L) {
                String video;
                boolean star;
                String visitorCount;
                boolean newVip;
                String followingCount;
                boolean showBottomMenu;
                boolean male;
                String serial;
                // A null detail yields null text, false flags and a zero score, so the views are
                // cleared rather than left showing the previous user.
                if (userDetail != null) {
                    video = userDetail.getVideo();
                    star = userDetail.isStar();
                    visitorCount = userDetail.getVisitorCount();
                    onlineStatus = userDetail.isOnlineStatus();
                    onlyVoice = userDetail.isOnlyVoice();
                    newVip = userDetail.isNewVip();
                    serial = userDetail.getSerial();
                    score = userDetail.getScore();
                    followingCount = userDetail.getFollowingCount();
                    username = userDetail.getUsername();
                    avatar = userDetail.getAvatar();
                    biography = userDetail.getBiography();
                    showBottomMenu = userDetail.isShowBottomMenu();
                    male = userDetail.isMale();
                } else {
                    serial = null;
                    video = null;
                    visitorCount = null;
                    followingCount = null;
                    username = null;
                    avatar = null;
                    biography = null;
                    star = false;
                    onlineStatus = false;
                    onlyVoice = false;
                    newVip = false;
                    score = 0.0F;
                    showBottomMenu = false;
                    male = false;
                }
                if (detailDirty != 0L) {
                    dirtyFlags |= star ? 1099511627776L : 549755813888L;
                }
                if ((dirtyFlags & 0x401L) != 0L) {
                    // Online sets 0x1000 and 0x4000, which later enable the availability check
                    // under 0x5000; offline sets 0x800 and 0x2000 and that check is skipped.
                    if (onlineStatus) {
                        dirtyFlags = dirtyFlags | 0x1000L | 0x4000L;
                    } else {
                        dirtyFlags = dirtyFlags | 0x800L | 0x2000L;
                    }
                }
                if ((dirtyFlags & 0x401L) != 0L) {
                    if (onlyVoice) {
                        // 0x100000 selects the voice price and 0x80000 the grand price further
                        // down; only the selected getter is called.
                        dirtyFlags |= 0x100000L;
                    } else {
                        dirtyFlags |= 0x80000L;
                    }
                }
                if ((dirtyFlags & 0x401L) != 0L) {
                    if (newVip) {
                        dirtyFlags = dirtyFlags | 0x40000L | 68719476736L;
                    } else {
                        dirtyFlags = dirtyFlags | 0x20000L | 34359738368L;
                    }
                }
                if ((dirtyFlags & 0x401L) != 0L) {
                    dirtyFlags |= showBottomMenu ? 4503599627370496L : 2251799813685248L;
                }
                if ((dirtyFlags & 0x401L) != 0L) {
                    dirtyFlags |= male ? 268435456L : 134217728L;
                }
                boolean videoEmpty = TextUtils.isEmpty(video);
                starVisibility = star ? View.VISIBLE : View.GONE;
                visitorCountText = CountFormatter.format(visitorCount);
                // A new-VIP user gets the VIP username color, everyone else black; the same flag
                // shows or hides the VIP icon.
                if (newVip) {
                    usernameColor = ViewDataBinding.getColorFromResource(usernameTv,
                            me.peltazo.app.R.color.color_vip_username);
                } else {
                    usernameColor = ViewDataBinding.getColorFromResource(usernameTv, me.peltazo.app.R.color.color_black);
                }
                vipVisibility = newVip ? View.VISIBLE : View.GONE;
                // Prefixes the raw serial, so a serial of 12345 becomes ID:12345.
                serialText = "ID:" + serial;
                followingCountText = CountFormatter.format(followingCount);
                biographyEmpty = TextUtils.isEmpty(biography);
                bottomMenuVisibility = showBottomMenu ? View.VISIBLE : View.GONE;
                // A false male flag, including the null-detail default, picks the female icon.
                genderDrawable = male ? ViewDataBinding.getDrawableFromResource(genderIv, me.peltazo.app.R.drawable.ic_male)
                        : ViewDataBinding.getDrawableFromResource(genderIv, me.peltazo.app.R.drawable.ic_female);
                if ((dirtyFlags & 0x401L) != 0L) {
                    dirtyFlags |= videoEmpty ? 4194304L : 2097152L;
                }
                if ((dirtyFlags & 0x401L) != 0L) {
                    dirtyFlags |= biographyEmpty ? 16777216L : 8388608L;
                }
                // A null or empty video string hides the video icon.
                videoVisibility = videoEmpty ? View.GONE : View.VISIBLE;
            } else {
                // Placeholders only: the views that use these values are written under the same
                // 0x401 mask at the end, so they are never applied on this path.
                genderDrawable = null;
                followingCountText = null;
                serialText = null;
                visitorCountText = null;
                username = null;
                avatar = null;
                biography = null;
                videoVisibility = 0;
                usernameColor = 0;
                vipVisibility = 0;
                starVisibility = 0;
                onlineStatus = false;
                biographyEmpty = false;
                bottomMenuVisibility = 0;
                onlyVoice = false;
                score = 0.0F;
            }
            long followingDirty = dirtyFlags & 0x411L;
            // Chooses the selected or normal heart for the follow icon from the following field.
            if (followingDirty != 0L) {
                boolean following;
                if (userDetail != null) {
                    following = userDetail.isFollowing();
                } else {
                    following = false;
                }
                if (followingDirty != 0L) {
                    dirtyFlags |= following ? 274877906944L : 137438953472L;
                }
                if (following) {
                    followDrawable = ViewDataBinding.getDrawableFromResource(followIv,
                            me.peltazo.app.R.drawable.ic_heart_selected);
                } else {
                    followDrawable = ViewDataBinding.getDrawableFromResource(followIv,
                            me.peltazo.app.R.drawable.ic_heart_normal);
                }
            } else {
                followDrawable = null;
            }
            // 0x603 covers the detail, the account and its VIP state, because agent status feeds
            // both the rating view and the container logic below.
            if ((dirtyFlags & 0x603L) != 0L) {
                boolean agentUser;
                if (userDetail != null) {
                    agentUser = userDetail.isAgentUser();
                } else {
                    agentUser = false;
                }
                if ((dirtyFlags & 0x401L) != 0L) {
                    dirtyFlags |= agentUser ? 67108864L : 33554432L;
                }
                ratingVisibility = (dirtyFlags & 0x401L) != 0L && !agentUser ? View.GONE : View.VISIBLE;
                notAgentUser = !agentUser;
                if ((dirtyFlags & 0x603L) != 0L) {
                    // 65536 is 0x10000 and 32768 is 0x8000; 0x8000 is set only for agent users and
                    // is what later causes the account to be read and observed.
                    dirtyFlags |= notAgentUser ? 65536L : 32768L;
                }
            } else {
                notAgentUser = false;
                ratingVisibility = 0;
            }
            long statusDirty = dirtyFlags & 0x501L;
            // 0x501 is the call status field, the detail, or a full refresh. The status value is
            // handed to the detail's own helpers, which return enablement, label and icon.
            if (statusDirty != 0L) {
                int status;
                if (userDetail != null) {
                    status = userDetail.getStatus();
                } else {
                    status = 0;
                }
                if (userDetail != null) {
                    callButtonEnable = userDetail.isCallButtonEnable(status);
                    callButtonName = userDetail.getCallButtonName(status);
                    callButtonIcon = userDetail.getCallButtonIcon(status);
                } else {
                    callButtonIcon = null;
                    callButtonName = null;
                    callButtonEnable = false;
                }
                if (statusDirty != 0L) {
                    dirtyFlags |= callButtonEnable ? 4294967296L : 2147483648L;
                }
                // An enabled button gets the selector background, a disabled one the disabled
                // shape; the same flag later decides whether the call area is clickable.
                callBackground = callButtonEnable
                        ? ViewDataBinding.getDrawableFromResource(mCallLayout, me.peltazo.app.R.drawable.selector_button)
                        : ViewDataBinding.getDrawableFromResource(mCallLayout, me.peltazo.app.R.drawable.shape_button_disable);
            } else {
                callBackground = null;
                callButtonName = null;
                callButtonIcon = null;
                callButtonEnable = false;
            }
            if ((dirtyFlags & 0x441L) != 0L) {
                // The followed count comes from the detail and is shown in the fans count view; a
                // null detail passes null to the formatter.
                followedCountText = CountFormatter.format(userDetail != null ? userDetail.getFollowedCount() : null);
            } else {
                followedCountText = null;
            }
            long sayHiDirty = dirtyFlags & 0x481L;
            // A user already greeted gets the message label and icon; otherwise the say-hi label
            // and icon are shown.
            if (sayHiDirty != 0L) {
                boolean sayHi;
                if (userDetail != null) {
                    sayHi = userDetail.isSayHi();
                } else {
                    sayHi = false;
                }
                if (sayHiDirty != 0L) {
                    if (sayHi) {
                        dirtyFlags = dirtyFlags | 0x100000000000L | 1125899906842624L;
                    } else {
                        dirtyFlags = dirtyFlags | 0x80000000000L | 562949953421312L;
                    }
                }
                sayHiText = sayHi
                        ? sayHiTv.getResources().getString(me.peltazo.app.R.string.profile_message)
                        : sayHiTv.getResources().getString(me.peltazo.app.R.string.profile_say_hi);
                if (sayHi) {
                    sayHiDrawable = ViewDataBinding.getDrawableFromResource(sayHiIv,
                            me.peltazo.app.R.drawable.ic_message);
                } else {
                    sayHiDrawable = ViewDataBinding.getDrawableFromResource(sayHiIv,
                            me.peltazo.app.R.drawable.ic_say_hi);
                }
            } else {
                sayHiText = null;
                sayHiDrawable = null;
            }
            long blockDirty = dirtyFlags & 0x421L;
            // The blocked icon is visible only when blockToTarget is true.
            if (blockDirty != 0L) {
                boolean blockToTarget;
                if (userDetail != null) {
                    blockToTarget = userDetail.isBlockToTarget();
                } else {
                    blockToTarget = false;
                }
                if (blockDirty != 0L) {
                    dirtyFlags |= blockToTarget ? 17179869184L : 8589934592L;
                }
                blockVisibility = blockToTarget ? View.VISIBLE : View.GONE;
            } else {
                blockVisibility = 0;
            }
        } else {
            serialText = null;
            username = null;
            genderDrawable = null;
            followingCountText = null;
            callBackground = null;
            visitorCountText = null;
            biography = null;
            avatar = null;
            followDrawable = null;
            followedCountText = null;
            callButtonName = null;
            callButtonIcon = null;
            sayHiDrawable = null;
            sayHiText = null;
            videoVisibility = 0;
            usernameColor = 0;
            ratingVisibility = 0;
            score = 0.0F;
            starVisibility = 0;
            onlineStatus = false;
            biographyEmpty = false;
            bottomMenuVisibility = 0;
            callButtonEnable = false;
            onlyVoice = false;
            blockVisibility = 0;
            vipVisibility = 0;
            notAgentUser = false;
        }
        // The login state from UserManager is read only on a full refresh (0x400); no observer is
        // registered for it here.
        long initialDirty = dirtyFlags & 0x400L;
        int loginVisibility;
        if (initialDirty != 0L) {
            boolean login = UserManager.getInstance().isLogin();
            if (initialDirty != 0L) {
                dirtyFlags |= login ? 1073741824L : 536870912L;
            }
            // Drives the visibility of the login icon.
            loginVisibility = login ? View.VISIBLE : View.GONE;
        } else {
            loginVisibility = 0;
        }
        Drawable availableBackground;
        String statusText;
        // Runs only if the online branch set 0x1000 or 0x4000, that is when the detail was read
        // again and the user is online.
        if ((dirtyFlags & 0x5000L) != 0L) {
            int availableStatus;
            if (userDetail != null) {
                availableStatus = userDetail.getAvailableStatus();
            } else {
                availableStatus = 0;
            }
            // status 10 is shown as online, anything else as busy
            boolean available = availableStatus == 10;
            // Both bits are set together in the online branch, so an online user with status 10
            // gets the online background and text, and one with status 5 gets the busy ones.
            if ((dirtyFlags & 0x4000L) != 0L) {
                dirtyFlags |= available ? 70368744177664L : 35184372088832L;
            }
            if ((dirtyFlags & 0x1000L) != 0L) {
                dirtyFlags |= available ? 18014398509481984L : 9007199254740992L;
            }
            if ((dirtyFlags & 0x4000L) != 0L) {
                if (available) {
                    availableBackground = ViewDataBinding.getDrawableFromResource(statusTv,
                            me.peltazo.app.R.drawable.bg_profile_online);
                } else {
                    availableBackground = ViewDataBinding.getDrawableFromResource(statusTv,
                            me.peltazo.app.R.drawable.bg_profile_busy);
                }
            } else {
                availableBackground = null;
            }
            if ((dirtyFlags & 0x1000L) != 0L) {
                statusText = available
                        ? statusTv.getResources().getString(me.peltazo.app.R.string.anchor_status_online)
                        : statusTv.getResources().getString(me.peltazo.app.R.string.anchor_status_busy);
            } else {
                statusText = null;
            }
        } else {
            availableBackground = null;
            statusText = null;
        }
        // Only the price getter whose branch bit was set earlier is called; the other price stays
        // null.
        String voicePrice = (dirtyFlags & 0x100000L) != 0L && userDetail != null ? userDetail.getVoicePrice() : null;
        String grandPrice;
        if ((dirtyFlags & 0x80000L) != 0L && userDetail != null) {
            grandPrice = userDetail.getGrandPrice();
        } else {
            grandPrice = null;
        }
        long detailBindDirty = dirtyFlags & 0x401L;
        // A null or empty biography is replaced by the placeholder string; otherwise the raw text
        // is kept. When the detail was not read again, biography is nulled to match the fact that
        // bioTv is written only under this mask.
        if (detailBindDirty != 0L) {
            if (biographyEmpty) {
                biography = bioTv.getResources().getString(me.peltazo.app.R.string.profile_bio_empty);
            }
        } else {
            biography = null;
        }
        boolean hideContainer;
        // Only for agent users (bit 0x8000): reads the current account and observes it in slot 1,
        // so later account or VIP changes come back through onAccountChanged. The container should
        // be hidden unless that account is new VIP; a null account counts as not VIP.
        if ((dirtyFlags & 0x8000L) != 0L) {
            HiNowDbAccount account = UserManager.getInstance().getAccount();
            updateRegistration(1, account);
            hideContainer = !(account != null ? account.isNewVip() : false);
        } else {
            hideContainer = false;
        }
        String priceText;
        Drawable statusBackground;
        if (detailBindDirty != 0L) {
            // Offline wins over availability: the offline text and background replace whatever the
            // 0x5000 block chose. For an online user the availability text and background stay.
            if (!onlineStatus) {
                statusText = statusTv.getResources().getString(me.peltazo.app.R.string.anchor_status_offline);
            }
            statusBackground = !onlineStatus
                    ? ViewDataBinding.getDrawableFromResource(statusTv, me.peltazo.app.R.drawable.bg_profile_offline)
                    : availableBackground;
            // Voice-only users show the voice price, others the grand price.
            priceText = onlyVoice ? voicePrice : grandPrice;
        } else {
            statusText = null;
            statusBackground = null;
            priceText = null;
        }
        long containerDirty = dirtyFlags & 0x603L;
        int containerVisibility;
        // A non-agent user always hides the container; an agent user shows it only when a new-VIP
        // account cleared hideContainer above. Example: an agent user whose account is new VIP
        // gives hideContainer false and VISIBLE; a non-agent user gives GONE whatever the account.
        if (containerDirty != 0L) {
            if (notAgentUser) {
                hideContainer = true;
            }
            if (containerDirty != 0L) {
                dirtyFlags |= hideContainer ? 4398046511104L : 2199023255552L;
            }
            containerVisibility = hideContainer ? View.GONE : View.VISIBLE;
        } else {
            containerVisibility = 0;
        }
        // Writes every value derived from the detail object; the title and username views both
        // receive the username.
        if ((dirtyFlags & 0x401L) != 0L) {
            Anchor.loadAvatar(avatarIv, avatar, 0, 0, 0, 0);
            TextViewBindingAdapter.setText(bioTv, biography);
            followAnimView.setVisibility(bottomMenuVisibility);
            followIv.setVisibility(bottomMenuVisibility);
            TextViewBindingAdapter.setText(followingCountTv, followingCountText);
            ImageViewBindingAdapter.setImageDrawable(genderIv, genderDrawable);
            ViewBindingAdapter.setBackground(statusTv, statusBackground);
            TextViewBindingAdapter.setText(statusTv, statusText);
            TextViewBindingAdapter.setText(priceTv, priceText);
            RatingBarBindingAdapter.setRating(ratingBar, score);
            ratingBar.setVisibility(ratingVisibility);
            TextViewBindingAdapter.setText(serialTv, serialText);
            starIv.setVisibility(starVisibility);
            TextViewBindingAdapter.setText(titleTv, username);
            TextViewBindingAdapter.setText(usernameTv, username);
            usernameTv.setTextColor(usernameColor);
            videoIv.setVisibility(videoVisibility);
            vipIv.setVisibility(vipVisibility);
            TextViewBindingAdapter.setText(visitorCountTv, visitorCountText);
        }
        // Written when the block field, the detail or a full refresh is pending.
        if ((0x421L & dirtyFlags) != 0L) {
            blockedIv.setVisibility(blockVisibility);
        }
        if ((0x501L & dirtyFlags) != 0L) {
            ImageViewBindingAdapter.setImageDrawable(callIv, callButtonIcon);
            TextViewBindingAdapter.setText(callTv, callButtonName);
            ViewBindingAdapter.setBackground(mCallLayout, callBackground);
            // setOnClick installs the listener and sets clickability from callButtonEnable, so a
            // disabled call button ignores taps.
            ViewBindingAdapter.setOnClick(mCallLayout, mCallClickListener, callButtonEnable);
        }
        if ((0x441L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(fansCountTv, followedCountText);
        }
        if ((dirtyFlags & 0x411L) != 0L) {
            ImageViewBindingAdapter.setImageDrawable(followIv, followDrawable);
        }
        // One-time setup on a full refresh: RTL handling for the guardian text, the say-hi
        // listener on the follow layout, and the login icon visibility.
        if ((dirtyFlags & 0x400L) != 0L) {
            RtlHelper.setRtl(guardianTv, true);
            mFollowLayout.setOnClickListener(mSayHiClickListener);
            loginIv.setVisibility(loginVisibility);
        }
        if ((dirtyFlags & 0x603L) != 0L) {
            // Written whenever the detail, the account or its VIP state changes.
            mContainerLayout.setVisibility(containerVisibility);
        }
        if ((0x481L & dirtyFlags) != 0L) {
            ImageViewBindingAdapter.setImageDrawable(sayHiIv, sayHiDrawable);
            TextViewBindingAdapter.setText(sayHiTv, sayHiText);
        }
        // The status view is hidden once the followed flag is true, regardless of the status text
        // written above.
        if ((dirtyFlags & 0x404L) != 0L) {
            statusTv.setVisibility(statusVisibility);
        }
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        switch(sourceId) {
            case 2: {
                UserProfileActivity activity = mActivity;
                if (activity != null) {
                    activity.onCallClick();
                }
                break;
            }
            case 1: {
                UserProfileActivity activity = mActivity;
                if (activity != null) {
                    activity.onSayHiClick();
                }
                break;
            }
        }
    }
}
