/*
 * Keeps the customer service conversation in step between the server and local storage.
 * loadRecentMessages merges a server page with the messages already in MessageRepository and saves
 * the merged list. markCustomerServiceMessagesRead clears the local unread count once the server
 * accepts the read mark. loadUnreadMessages refreshes the chat user entry and posts a
 * ChatUserEvent. Nothing is exposed as LiveData; results reach views only through the repositories
 * and the EventBus.
 */
package com.evtebex.main.viewmodel;

import com.evtebex.base.util.JsonUtil;
import com.evtebex.main.api.ApiClient;
import com.evtebex.main.api.ApiSubscriber;
import com.evtebex.main.api.BackgroundScheduler;
import com.evtebex.main.api.MainScheduler;
import com.evtebex.main.bean.message.text.RecentMessageList;
import com.evtebex.main.bean.message.text.UnreadMessageList;
import com.evtebex.main.bean.user.TextChatUser;
import com.evtebex.main.db.model.HiNowDbMessage;
import com.evtebex.main.db.repository.ChatUserRepository;
import com.evtebex.main.db.repository.MessageRepository;
import com.evtebex.main.event.ChatUserEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CustomerServiceViewModel extends BaseViewModel {

    /**
     * 查询text chat消息列表
     */
    public void loadRecentMessages(TextChatUser chatUser, int pageNum, int pageSize) {
        ApiClient.apiService.queryCustomerServiceRecentMessageList(chatUser.getUserId(), pageNum, pageSize)
                .a(BackgroundScheduler.a())
                .a(MainScheduler.a())
                .a(new ApiSubscriber<RecentMessageList>() {
                    @Override
                    protected void next(RecentMessageList response) {
                        List<HiNowDbMessage> messages = response.getMessagePage().getList();
                        // An empty or missing page returns early, so the local messages are
                        // neither merged nor saved again.
                        if (messages == null || messages.isEmpty()) {
                            return;
                        }

                        for (HiNowDbMessage message : messages) {
                            // Before the merge, each server message is given the chat user's ID as
                            // owner, the chat user's type, and send status 1.
                            message.setSendStatus(1);
                            message.setOwnerId(chatUser.getUserId());
                            message.setChatUserType(chatUser.getChatUserType());
                        }

                        //获取本地数据库中的消息
                        List<HiNowDbMessage> dbMessageList = MessageRepository.getInstance().getMessages(chatUser.getUserId());
                        if (dbMessageList != null && !dbMessageList.isEmpty()) {
                            //移除与本地数据库重复的消息
                            for (HiNowDbMessage dbMessage : dbMessageList) {
                                Iterator<HiNowDbMessage> messageIterator = messages.iterator();
                                while (messageIterator.hasNext()) {
                                    HiNowDbMessage message = messageIterator.next();
                                    // IDs are compared with equals, and the break stops after the
                                    // first match, so each database message removes at most one
                                    // server copy. For example, server [A, B] and database [B, C]
                                    // leave server [A], and the merge then gives A plus the
                                    // database's B and C.
                                    if (message.getId().equals(dbMessage.getId())) {
                                        messageIterator.remove();
                                        break;
                                    }
                                }
                            }
                            //合并本地数据库中的消息
                            messages.addAll(dbMessageList);
                        }
                        if (!messages.isEmpty()) {
                            // The list is sorted by HiNowDbMessage's own compareTo and then
                            // reversed, so it is saved in the opposite of that natural order.
                            Collections.sort(messages);
                            Collections.reverse(messages);
                            MessageRepository.getInstance().saveMessages(chatUser.getUserId(), messages);
                        }
                    }
                });
    }

    public void markCustomerServiceMessagesRead() {
        // On success the unread count is cleared for chat user type 5 and for the same fixed
        // sender ID that loadUnreadMessages queries.
        ApiClient.apiService.setCustomerServiceMessageRead()
                .a(BackgroundScheduler.a())
                .a(MainScheduler.a())
                .a(new ApiSubscriber<Object>() {
                    @Override
                    protected void next(Object response) {
                        //清除unread消息
                        ChatUserRepository.getInstance().clearUnreadCount(5, "5086");
                    }
                });
    }

    public void loadUnreadMessages() {
        List<String> senderList = new ArrayList<>();
        senderList.add("5086");
        // The single fixed sender ID is sent as a JSON array string built with Gson, here
        // ["5086"].
        ApiClient.apiService.queryCustomerServiceUnreadList(JsonUtil.getInstance().getGson().toJson(senderList))
                .a(BackgroundScheduler.a())
                .a(MainScheduler.a())
                .a(new ApiSubscriber<UnreadMessageList>() {
                    @Override
                    protected void next(UnreadMessageList response) {
                        // Only the first sender entry updates the chat user. The ChatUserEvent is
                        // posted whether or not that list was empty.
                        if (response != null && response.getSendUserList() != null && !response.getSendUserList().isEmpty()) {
                            ChatUserRepository.getInstance().updateChatUser(response.getSendUserList().get(0));
                        }
                        EventBus.getDefault().post(new ChatUserEvent().setChatUserType(5).setAction(5));
                    }
                });
    }
}
