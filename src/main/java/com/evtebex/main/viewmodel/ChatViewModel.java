/*
 * Supports an ongoing chat: fetching a media token for a room, finishing the chat and translating
 * messages. finishChat follows the call-finishing path: it logs a 404 CallEvent with timing,
 * clears the room's cached local message and saves the server's closing message. It can then show
 * a ChatTagDialog on the top activity. translate publishes a TranslateResult tagged with the
 * message id on both success and failure, falling back to the untranslated text when the request
 * fails.
 */
package com.evtebex.main.viewmodel;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.evtebex.base.storage.preference.PreferenceCache;
import com.evtebex.base.util.ActivityStack;
import com.evtebex.main.api.ApiClient;
import com.evtebex.main.api.ApiSubscriber;
import com.evtebex.main.api.BackgroundScheduler;
import com.evtebex.main.api.ExceptionHandler;
import com.evtebex.main.api.MainScheduler;
import com.evtebex.main.bean.call.AgoraMediaToken;
import com.evtebex.main.bean.call.FinishChatResult;
import com.evtebex.main.bean.message.text.TranslateResult;
import com.evtebex.main.bean.search.AnchorTag;
import com.evtebex.main.bean.user.UserDetail;
import com.evtebex.main.cache.MessageCacheHelper;
import com.evtebex.main.chat.event.CallEvent;
import com.evtebex.main.chat.event.CallEventManager;
import com.evtebex.main.db.model.HiNowDbMessage;
import com.evtebex.main.message.MessageHelper;
import com.evtebex.main.widget.dialog.ChatTagDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import me.peltazo.app.R;

public class ChatViewModel extends BaseViewModel {

    private MutableLiveData<AgoraMediaToken> mediaToken = new MutableLiveData<>();
    private MutableLiveData<TranslateResult> translateResult = new MutableLiveData<>();

    public MutableLiveData<AgoraMediaToken> getMediaToken() {
        return mediaToken;
    }

    public MutableLiveData<TranslateResult> getTranslateResult() {
        return translateResult;
    }

    /**
     * The caller's refresh flag is stored on the token before it is published, so it reaches
     * observers with the token; a failure publishes nothing.
     */
    public void queryMediaToken(final String roomNumber, final boolean refresh) {
        ApiClient.apiService.queryAgoraMediaToken(roomNumber)
                .a(BackgroundScheduler.create())
                .a(MainScheduler.create())
                .a(new ApiSubscriber<AgoraMediaToken>() {
                    @Override
                    protected void next(AgoraMediaToken agoraMediaToken) {
                        agoraMediaToken.setRefresh(refresh);
                        mediaToken.setValue(agoraMediaToken);
                    }
                });
    }

    public void finishChat(final UserDetail peerUser, final String roomNumber,
            String duration, final boolean addAnchorTag) {
        final long startTime = System.currentTimeMillis();
        ApiClient.apiService.finishChat(roomNumber, duration)
                .a(BackgroundScheduler.create())
                .a(MainScheduler.create())
                .a(new ApiSubscriber<FinishChatResult>() {
                    @Override
                    protected void next(FinishChatResult result) {
                        long nt = System.currentTimeMillis();
                        CallEvent event = new CallEvent(nt,
                                404,
                                "startTime:" + startTime + ",endTime:" + nt + ",took:"
                                        + (nt - startTime) + "ms,result:success");
                        CallEventManager.instance().logCallEvent(roomNumber, event);

                        final String localId =
                                PreferenceCache.getInstance().get(roomNumber, "");
                        if (!TextUtils.isEmpty(localId)) {
                            MessageCacheHelper.removeCache(roomNumber, localId);
                        }
                        // The closing message is saved even when peerUser is null, just without
                        // sender name and avatar.
                        if (result != null && result.getMessage() != null) {
                            HiNowDbMessage msg = result.getMessage();
                            if (peerUser != null) {
                                msg.setSendUserAvatar(peerUser.getAvatar());
                                msg.setSendUsername(peerUser.getUsername());
                            }

                            MessageHelper.saveMessage(msg);
                        }

                        // The tag dialog needs a tag list from the server, addAnchorTag set and a
                        // live top activity. A missing, collected or destroyed activity ends the
                        // callback without a dialog.
                        if (result != null && result.getTagList() != null && addAnchorTag) {
                            WeakReference<Activity> activityRef =
                                    ActivityStack.getInstance().getTopActivityRef();
                            if (activityRef == null
                                    || activityRef.get() == null
                                    || activityRef.get().isDestroyed()) {
                                return;
                            }

                            List<AnchorTag> anchorTags = new ArrayList<>();
                            List<AnchorTag> bottomTags = new ArrayList<>();
                            // Tags are split by type: type 10 goes to anchorTags and any other
                            // type to bottomTags. For example types 10, 3, 10 give two anchor tags
                            // and one bottom tag.
                            for (AnchorTag tag : result.getTagList()) {
                                if (tag.getType() == 10) {
                                    anchorTags.add(tag);
                                    continue;
                                }

                                bottomTags.add(tag);
                            }

                            // The dialog is built on the activity held by the reference, and
                            // touches outside it do not dismiss it.
                            ChatTagDialog tagDialog = new ChatTagDialog(activityRef.get());
                            tagDialog.init(roomNumber, peerUser, anchorTags, bottomTags);
                            tagDialog.setCanceledOnTouchOutside(false);
                            tagDialog.show();
                        }
                    }

                    @Override
                    protected void error(ExceptionHandler.ResponseException responseException) {
                        // A failure logs a failed 404 event and still clears the cached local
                        // message, but saves no message and shows no dialog.
                        super.error(responseException);
                        long nt = System.currentTimeMillis();
                        CallEvent event = new CallEvent(nt,
                                404,
                                "startTime:" + startTime + ",endTime:" + nt + ",took:"
                                        + (nt - startTime) + "ms,result:failed");
                        CallEventManager.instance().logCallEvent(roomNumber, event);

                        final String localId =
                                PreferenceCache.getInstance().get(roomNumber, "");
                        if (!TextUtils.isEmpty(localId)) {
                            MessageCacheHelper.removeCache(roomNumber, localId);
                        }
                    }
                });
    }

    /**
     * source, query and language go to the translate request, while messageId is not sent and is
     * only attached to the result so it can be matched to its message. The context and the
     * translating-text resource are handed to ApiSubscriber.
     */
    public void translate(Context context, final String source, final String messageId,
            final String query, String language) {
        ApiClient.apiService.translate(source, query, language)
                .a(BackgroundScheduler.create())
                .a(MainScheduler.create())
                .a(new ApiSubscriber<TranslateResult>(context, R.string.text_chat_translating) {
                    @Override
                    protected void next(TranslateResult translateResult) {
                        translateResult.setMessageId(messageId);
                        ChatViewModel.this.translateResult.setValue(translateResult);
                    }

                    @Override
                    protected void error(ExceptionHandler.ResponseException responseException) {
                        // On failure the original text is shown as the translation
                        TranslateResult translateResult = new TranslateResult();
                        // The base error handling is not called here and no ApiErrorState is
                        // built.
                        translateResult.setMessageId(messageId);
                        translateResult.setTranslation(query);
                        ChatViewModel.this.translateResult.setValue(translateResult);
                    }
                });
    }
}
