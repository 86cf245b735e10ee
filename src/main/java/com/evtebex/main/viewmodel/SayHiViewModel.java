/*
 * Drives the greeting flow: loading candidates to greet, sending greetings to a whole list, and
 * greeting one user and then opening a chat with them. Candidates go out through sayHiUsers. The
 * other two methods write their results to local storage instead: they save returned messages
 * through MessageHelper and cache per-recipient send intervals in PreferenceCache under
 * "send_interval_" plus the receiver id. syncSayHiToList matches the returned messages by id
 * against the users list it is given.
 */
package com.evtebex.main.viewmodel;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.evtebex.base.storage.preference.PreferenceCache;
import com.evtebex.main.api.ApiClient;
import com.evtebex.main.api.ApiSubscriber;
import com.evtebex.main.api.BackgroundScheduler;
import com.evtebex.main.api.ExceptionHandler;
import com.evtebex.main.api.MainScheduler;
import com.evtebex.main.bean.message.text.SayHiSendInterval;
import com.evtebex.main.bean.sayhi.SayHiList;
import com.evtebex.main.bean.sayhi.SayHiResult;
import com.evtebex.main.bean.sayhi.SayHiToListResult;
import com.evtebex.main.bean.user.Anchor;
import com.evtebex.main.bean.user.BasicUser;
import com.evtebex.main.bean.user.UserDetail;
import com.evtebex.main.db.model.HiNowDbMessage;
import com.evtebex.main.db.repository.MessageRepository;
import com.evtebex.main.helper.ChatNavigator;
import com.evtebex.main.message.MessageHelper;

import java.util.List;

public class SayHiViewModel extends ViewModel {
    /**
     * Holds null both when isSaid() is true and when the query failed, so observers treat null as
     * nothing to show.
     */
    private MutableLiveData<List<Anchor>> sayHiUsers = new MutableLiveData<>();

    public void querySayHiList() {
        ApiClient.apiService.querySayHiList()
                .a(BackgroundScheduler.get())
                .a(MainScheduler.get())
                .a(new ApiSubscriber<SayHiList>() {
                    @Override
                    protected void next(SayHiList sayHiList) {
                        // When isSaid() is true the user list is dropped and null is posted, the
                        // same value the error path posts.
                        if (sayHiList.isSaid()) {
                            sayHiUsers.setValue(null);
                        } else {
                            sayHiUsers.setValue(sayHiList.getUserList());
                        }
                    }

                    @Override
                    protected void error(ExceptionHandler.ResponseException e) {
                        super.error(e);
                        sayHiUsers.setValue(null);
                    }
                });
    }

    public MutableLiveData<List<Anchor>> getSayHiUsers() {
        return sayHiUsers;
    }

    /**
     * The request takes no arguments; users is used only to fill in and filter the returned
     * messages.
     */
    public void syncSayHiToList(List<Anchor> users) {
        ApiClient.apiService.sayHiToList()
                .a(BackgroundScheduler.get())
                .a(MainScheduler.get())
                .a(new ApiSubscriber<SayHiToListResult>() {
                    @Override
                    protected void next(SayHiToListResult sayHiToListResult) {
                        if (sayHiToListResult != null && sayHiToListResult.getMessageList() != null && users != null) {
                            // Each returned message is matched to users by comparing its receive
                            // user id with each user's id. On the first match, that user's avatar
                            // and name are copied into the message, receipt state is set to 1 and
                            // the message is saved. A message with no match is not saved. The work
                            // grows with messages times users: 20 messages against 20 users means
                            // up to 400 comparisons.
                            for (HiNowDbMessage hiNowDbMessage : sayHiToListResult.getMessageList()) {
                                int size = users.size();
                                for (int i = 0; i < size; i++) {
                                    BasicUser user = users.get(i);
                                    if (hiNowDbMessage.getReceiveUserId().equals(user.getUserId())) {
                                        hiNowDbMessage.setSendUserAvatar(user.getAvatar());
                                        hiNowDbMessage.setSendUsername(user.getUsername());
                                        hiNowDbMessage.setReceiptState(1);
                                        MessageHelper.saveMessage(hiNowDbMessage);
                                        break;
                                    }
                                }
                            }
                            if (sayHiToListResult.getSendIntervalList() != null) {
                                for (SayHiSendInterval sendInterval :
                                        sayHiToListResult.getSendIntervalList()) {
                                    // Intervals are keyed per receiver, so a second interval for
                                    // the same id overwrites the first.
                                    PreferenceCache.getInstance().put("send_interval_" + sendInterval.getReceiveUserId(), sendInterval);
                                }
                            }
                        }
                    }
                });
    }

    public void sayHi(Context context, UserDetail detail) {
        ApiClient.apiService.sayHi(detail.getUserId())
                .a(BackgroundScheduler.get())
                .a(MainScheduler.get())
                .a(new ApiSubscriber<SayHiResult>(context) {
                    @Override
                    protected void next(SayHiResult result) {
                        if (result != null && result.getMessage() != null) {
                            HiNowDbMessage message = result.getMessage();
                            message.setSendUserAvatar(detail.getAvatar());
                            message.setSendUsername(detail.getUsername());
                            message.setReceiptState(1);
                            // The interval is cached only when the getSendIntervals() string is
                            // non-empty; getSendInterval() then supplies the object to store.
                            if (!TextUtils.isEmpty(result.getSendIntervals())) {
                                SayHiSendInterval sendInterval = result.getSendInterval();
                                PreferenceCache.getInstance().put("send_interval_" + sendInterval.getReceiveUserId(), sendInterval);
                            }
                            detail.setStranger(false);
                            // The chat opens only from the save callback, so it starts after the
                            // message has been saved.
                            MessageHelper.saveMessage(message, new MessageRepository.MessageSaveCallback() {
                                @Override
                                public void onMessageSaved(HiNowDbMessage message, int count) {
                                    ChatNavigator.openChat(context, detail.createTextChatUser());
                                }
                            });
                        }
                        // This runs even when the result or its message is null. The user is
                        // marked as greeted whenever the request succeeds, even though no chat
                        // opens in that case.
                        detail.setSayHi(true);
                    }
                });
    }
}
