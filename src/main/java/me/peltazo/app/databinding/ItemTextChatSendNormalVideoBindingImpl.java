/*
 * Binds one DbMessage to a sent-video chat row. The constructor resolves nine views from the
 * layout; setMessage or a change callback from the message sets bits in mDirtyFlags, and
 * requestRebind schedules executeBindings. That pass snapshots the bits, reads only the message
 * values they call for and pushes them into the views. Bit 0x1 marks a new message or an
 * all-properties change, 0x2 and 0x4 mark property ids 22 and 20, and 0x8 marks a full
 * invalidation. Callbacks and the bind pass share mDirtyFlags, so every access to it is under the
 * instance lock.
 */
package me.peltazo.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.util.RtlHelper;

import com.facebook.drawee.view.SimpleDraweeView;

import me.peltazo.app.R;
import me.peltazo.app.bean.message.NormalVideo;
import me.peltazo.app.db.model.DbMessage;
import me.peltazo.app.utils.DateUtil;
import me.peltazo.app.view.skin.SkinConstraintLayout;
import me.peltazo.app.view.skin.SkinImageview;
import me.peltazo.app.view.skin.SkinTextView;

import app.binding.ImageViewBindings;

public class ItemTextChatSendNormalVideoBindingImpl extends ItemTextChatSendNormalVideoBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps layout ids to slots 5 to 8, the views found by id; slots 0 to 4 are the tagged
        // views whose tags the constructor clears.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.status_stub, 5);
        sViewsWithIds.put(R.id.avatar_view, 6);
        sViewsWithIds.put(R.id.content_layout, 7);
        sViewsWithIds.put(R.id.video_thumbnail, 8);
    }
    @NonNull
    private final ConstraintLayout mboundView0;

    public ItemTextChatSendNormalVideoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks mapBindings for a nine-entry array indexed by slot, which the private constructor
        // casts into the typed view fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ItemTextChatSendNormalVideoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field is observed: the message, registered at slot 0 in setMessage and routed
        // back through onFieldChange.
        super(bindingComponent, root, 1
            , (SimpleDraweeView) bindings[6]
            , (SimpleDraweeView) bindings[8]
            , (SkinConstraintLayout) bindings[7]
            , (SkinImageview) bindings[1]
            , (SkinImageview) bindings[4]
            , (SkinImageview) bindings[2]
            , (SkinTextView) bindings[3]
            , new ViewStubProxy((ViewStub) bindings[5])
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // Clears the tags that mapBindings used to find these views, leaving the tag free for
        // other code.
        this.mboundView0.setTag(null);
        this.recallIcon.setTag(null);
        this.sendStatusIv.setTag(null);
        this.bubbleArrow.setTag(null);
        this.durationText.setTag(null);
        // Links the stub to this binding so a layout inflated from it is handled as a child of
        // this row.
        this.timeViewstub.setContainingBinding(this);
        setRootTag(root);
        // Forces the first bind to cover every branch, since the 0x8 bit set here lies inside
        // every mask that executeBindings tests.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x8 alone is enough because each mask in
                // executeBindings includes it, so any pending narrower bits are subsumed.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the all-ones starting value, means executeBindings still has
            // work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 16, the same id setMessage notifies, is accepted; any other id returns
        // false so the caller can tell the variable was not set.
        if (16 == variableId) {
            setMessage((DbMessage) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setMessage(@Nullable DbMessage Message) {
        // Moves the change listener from the previous message to this one before storing it, so
        // callbacks from a replaced message stop marking this row dirty.
        updateRegistration(0, Message);
        this.mMessage = Message;
        synchronized(this) {
            // Bit 0x1 falls inside every message mask, so a new message refreshes recall state,
            // send status and duration.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeMessage((DbMessage) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMessage(DbMessage Message, int fieldId) {
        // Field id 0 means every property may have changed, so it is treated like a new message;
        // unknown ids return false and schedule nothing.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 22) {
            // Property id 22 sets 0x2, which is in the 0xb and 0xf masks, so the recall icon and
            // send status are rebound but the duration text is not.
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 20) {
            // Property id 20 sets 0x4, which lies only in mask 0xf, so it refreshes the send
            // status icon and nothing else.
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
            // Snapshot and clear under the lock, so a change that arrives while views are being
            // updated sets fresh bits for another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int messageSendStatus = 0;
        DbMessage message = mMessage;
        String durationSeconds = null;
        int messageReceiptState = 0;
        boolean messageRecallExpired = false;
        int messageNormalVideoDuration = 0;
        boolean messageShowMessageStatus = false;
        NormalVideo messageNormalVideo = null;
        float scaleX = 0f;

        if ((dirtyFlags & 0xfL) != 0) {

                // Mask 0xb is bits 0x1, 0x2 and 0x8; with a null message recallExpired stays
                // false.
                if ((dirtyFlags & 0xbL) != 0) {
                        messageRecallExpired = false;
                    if(message != null) {
                        // read message.recallExpired()
                        messageRecallExpired = message.recallExpired();
                    }
                }
                if ((dirtyFlags & 0x9L) != 0) {
                    if(message != null) {
                        // read message.normalVideo
                        messageNormalVideo = message.getNormalVideo();
                    }
                }
                // Read whenever any bit is set, because the status icon under mask 0xf needs all
                // three values.
                if (message != null) {
                    // read message.sendStatus
                    messageSendStatus = message.getSendStatus();
                    // read message.receiptState
                    messageReceiptState = message.getReceiptState();
                    // read message.showMessageStatus()
                    messageShowMessageStatus = message.showMessageStatus();
                }

                if ((dirtyFlags & 0x9L) != 0) {

                        if(messageNormalVideo != null) {
                            // read message.normalVideo.duration
                            messageNormalVideoDuration = messageNormalVideo.getDuration();
                        }

                        // A null video or message leaves the duration at 0, so "0" is still
                        // formatted; a 65 second clip passes "65" to formatSeconds.
                        durationSeconds = String.valueOf(messageNormalVideoDuration);
                        durationSeconds = DateUtil.INSTANCE.formatSeconds(durationSeconds, false);
                }
        }
        if ((dirtyFlags & 0x8L) != 0) {

                // Read only on a full invalidation, so a later change in layout direction reaches
                // the views only after invalidateAll.
                scaleX = RtlHelper.INSTANCE.getLayoutDirection();
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // setScaleX exists from API level 11, so older platforms skip the mirroring.
            if (ViewDataBinding.getBuildSdkInt() >= 11) {

                this.recallIcon.setScaleX(scaleX);
                this.bubbleArrow.setScaleX(scaleX);
            }
        }
        if ((dirtyFlags & 0xbL) != 0) {

            ImageViewBindings.setRecallVisibility(this.recallIcon, messageSendStatus, messageRecallExpired);
        }
        if ((dirtyFlags & 0xfL) != 0) {

            ImageViewBindings.setMessageStatus(this.sendStatusIv, messageShowMessageStatus, messageSendStatus, messageReceiptState, true);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            TextViewBindingAdapter.setText(this.durationText, durationSeconds);
        }
        // The stub's child binding exists only after inflation; once it does, it is bound in the
        // same pass as this row.
        if (timeViewstub.getBinding() != null) {
            executeBindingsOn(timeViewstub.getBinding());
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
