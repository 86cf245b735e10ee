/*
 * Fetches message and chat-list data from the API and passes the results into ChatUserRepository,
 * MessageRepository, LiveData fields and EventBus posts. loadUnreadMessages is the main sync path.
 * It groups unread senders by chat type and merges each group with the stored chat users of that
 * type, keeping the newer last message for each user. It then saves the result, refreshes the
 * repository and posts a ChatUserEvent. The syncing flag is shared state that stops a second
 * unread sync from starting until a refresh callback clears it. The other methods each send one
 * request and, on success, update a repository or set a LiveData value read through the getters;
 * the two mark-all-read paths can ask for confirmation in an AlertDialog first.
 */
package com.evtebex.main.viewmodel;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.evtebex.main.api.ApiClient;
import com.evtebex.main.api.ApiSubscriber;
import com.evtebex.main.api.BackgroundScheduler;
import com.evtebex.main.api.MainScheduler;
import com.evtebex.main.bean.message.MessageFilterResult;
import com.evtebex.main.bean.message.MessageReadStatus;
import com.evtebex.main.bean.message.MessageReadStatusList;
import com.evtebex.main.bean.message.text.RecentMessageList;
import com.evtebex.main.bean.message.text.TranslateResult;
import com.evtebex.main.bean.message.text.UnreadMessageList;
import com.evtebex.main.bean.message.text.UnreadNumber;
import com.evtebex.main.bean.message.transmission.GiftReceivedResultList;
import com.evtebex.main.bean.user.TextChatUser;
import com.evtebex.main.db.model.HiNowDbChatUser;
import com.evtebex.main.db.model.HiNowDbMessage;
import com.evtebex.main.db.repository.ChatUserRepository;
import com.evtebex.main.db.repository.MessageRepository;
import com.evtebex.main.event.ChatUserEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import me.peltazo.app.R;

import org.greenrobot.eventbus.EventBus;

public class MessageViewModel extends ViewModel {

    /**
     * Set true when loadUnreadMessages starts and set false only inside the refresh callbacks of
     * that sync. While it is true, further loadUnreadMessages calls return at once, so a refresh
     * callback that never arrives would block every later sync.
     */
    private boolean syncing = false;
    /**
     * Receives the ownerId passed to markReadByUid, and only after the server accepts the read
     * request.
     */
    private MutableLiveData<String> readByUidLiveData = new MutableLiveData<>();
    MutableLiveData<Object> unreadLiveData = new MutableLiveData<>();
    /**
     * Set to null as a bare signal when the unconfirmed markAllRead request succeeds, so observers
     * must react to the update itself, not to the value.
     */
    MutableLiveData<Object> allReadLiveData = new MutableLiveData<>();
    /**
     * Carries the filter result after filterMessages has overwritten its room number with the
     * filtered content string.
     */
    private MutableLiveData<MessageFilterResult> messageFilterLiveData = new MutableLiveData<>();

    /**
     * Reports the syncing flag, which stays true from the start of loadUnreadMessages until one of
     * its repository refreshes calls back.
     */
    public boolean isSyncing() {
        return syncing;
    }

    public void loadUnreadMessages() {
        // Overlapping calls are dropped: a second call during a sync does nothing and gets no
        // event of its own.
        if (syncing) {
            return;
        }
        // Set before the request is sent, so a call that arrives during the network round trip is
        // also dropped.
        syncing = true;

        ApiClient.apiService.queryUnreadMessageList()
                .a(BackgroundScheduler.get())
                .a(MainScheduler.get())
                .a(new ApiSubscriber<UnreadMessageList>() {
                    @Override
                    protected void next(UnreadMessageList config) {
                        // A null response, a null sender list or an empty sender list skips the
                        // merge, and the repository is only refreshed from stored data.
                        if (config != null && config.getSendUserList() != null && !config.getSendUserList().isEmpty()) {
                            List<HiNowDbChatUser> newChatUserList = config.getSendUserList();
                            // Buckets the new chat users by chat type, so each bucket can be
                            // merged with the stored users of the same type.
                            SparseArray<List<HiNowDbChatUser>> newChatSparseArray = new SparseArray<>();
                            int chatUserType;
                            for (HiNowDbChatUser newChat : newChatUserList) {
                                // The type comes from the last message, and the checks run in
                                // order. Notification is checked before stranger, and anything
                                // else counts as type 3. For example, a message flagged as both
                                // notification and stranger gets type 1.
                                if (newChat.getLastMessage().isNotification()) {
                                    chatUserType = 1;//系统通知
                                } else if (newChat.getLastMessage().isStranger()) {
                                    chatUserType = 2;//陌生人消息
                                } else {
                                    chatUserType = 3;//好友消息
                                }
                                newChat.getLastMessage().setChatUserType(chatUserType);
                                // Every last message from the server gets send status 1, the same
                                // value loadRecentMessages sets on fetched messages.
                                newChat.getLastMessage().setSendStatus(1);

                                // Creates the bucket for the first user of a type, and later users
                                // of that type are appended to it.
                                List<HiNowDbChatUser> newChatList = newChatSparseArray.get(chatUserType);
                                if (newChatList != null) {
                                    newChatList.add(newChat);
                                } else {
                                    newChatList = new ArrayList<>();
                                    newChatList.add(newChat);
                                    newChatSparseArray.put(chatUserType, newChatList);
                                }
                            }

                            // SparseArray keys come back in ascending order, so the final list
                            // holds the type 1 bucket first, then type 2, then type 3.
                            List<HiNowDbChatUser> finalNewChatList = new ArrayList<>();
                            int size = newChatSparseArray.size();
                            for (int i = 0; i < size; i++) {
                                int key = newChatSparseArray.keyAt(i);
                                // Only stored users of the same type are compared, so a stored
                                // user filed under another type is not matched here.
                                List<HiNowDbChatUser> oldChatUserList = ChatUserRepository.getInstance().getChatUsersByType(key);
                                List<HiNowDbChatUser> newChatList = newChatSparseArray.valueAt(i);
                                // When no users of this type are stored, the new bucket is used as
                                // it is.
                                if (oldChatUserList != null && !oldChatUserList.isEmpty()) {
                                    Iterator<HiNowDbChatUser> newIterator = newChatList.iterator();
                                    // For each new user, the first stored user with the same id
                                    // decides which copy stays. If the stored last message is
                                    // older, the stored copy is dropped; if it is equal or newer,
                                    // the new copy is dropped. For example, stored time 100
                                    // against new time 200 keeps the new user, and 200 against 200
                                    // keeps the stored one.
                                    while (newIterator.hasNext()) {
                                        HiNowDbChatUser newChatUser = newIterator.next();
                                        Iterator<HiNowDbChatUser> oldIterator = oldChatUserList.iterator();
                                        while (oldIterator.hasNext()) {
                                            HiNowDbChatUser oldUser = oldIterator.next();
                                            if (oldUser.getUserId().equals(newChatUser.getUserId())) {
                                                if (oldUser.getLastMessage() != null && newChatUser.getLastMessage() != null) {
                                                    if (oldUser.getLastMessage().getCreatedTime() < newChatUser.getLastMessage().getCreatedTime()) {
                                                        oldIterator.remove();
                                                        break;
                                                    } else {
                                                        newIterator.remove();
                                                        break;
                                                    }
                                                } else {
                                                    // When either side has no last message, times cannot
                                                    // be compared, so the stored user is dropped and the
                                                    // new one is kept.
                                                    oldIterator.remove();
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                    // Surviving stored users are appended after the new ones.
                                    // These are the stored users with no match, plus those whose
                                    // message was newer or equal. As a result, each matched id
                                    // appears once, from whichever side won, and unmatched stored
                                    // users are kept.
                                    newChatList.addAll(oldChatUserList);
                                }
                                finalNewChatList.addAll(newChatList);
                            }
                            //设置守护者通知
                            for (HiNowDbChatUser newChat2 : finalNewChatList) {
                                // Copies the guardian flag from the nested guardian notification
                                // onto the message itself, for stored and new entries alike,
                                // before saving.
                                if (newChat2.getLastMessage() != null && newChat2.getLastMessage().isGuardianNotification()) {
                                    newChat2.getLastMessage().setGuardian(newChat2.getLastMessage().getGuardianNotification().isGuardian());
                                }
                            }
                            // Saving happens before refreshing, so the refresh reads the merged
                            // list. syncing is cleared, and the ChatUserEvent with type -1 is
                            // posted, only after both steps complete.
                            ChatUserRepository.getInstance().saveChatUsers(finalNewChatList, new ChatUserRepository.ChatUserCallback() {
                                @Override
                                public void onSaved() {
                                    ChatUserRepository.getInstance().refreshChatUsers(new ChatUserRepository.ChatUserCallback() {
                                        @Override
                                        public void onRefreshed() {
                                            syncing = false;
                                            EventBus.getDefault().post(new ChatUserEvent().setChatUserType(-1));
                                        }
                                    }, false);
                                }
                            });
                        } else {
                            // With no new senders, the repository is still refreshed and the same
                            // event posted, so observers and the syncing flag behave as they do
                            // after a merge.
                            ChatUserRepository.getInstance().refreshChatUsers(new ChatUserRepository.ChatUserCallback() {
                                @Override
                                public void onRefreshed() {
                                    syncing = false;
                                    EventBus.getDefault().post(new ChatUserEvent().setChatUserType(-1));
                                }
                            }, false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A failed request still refreshes from stored data and clears syncing.
                        // Without this, the flag would stay true and block every later sync.
                        ChatUserRepository.getInstance().refreshChatUsers(new ChatUserRepository.ChatUserCallback() {
                            @Override
                            public void onRefreshed() {
                                syncing = false;
                                EventBus.getDefault().post(new ChatUserEvent().setChatUserType(-1));
                            }
                        }, false);
                    }
                });
    }

    /**
     * Pushes the unread count from the response into ChatUserRepository, with no LiveData
     * involved.
     */
    public void loadUnreadNumber() {
        ApiClient.apiService.queryUnreadNumber()
                .a(BackgroundScheduler.get())
                .a(MainScheduler.get())
                .a(new ApiSubscriber<UnreadNumber>() {
                    @Override
                    protected void next(UnreadNumber config) {
                        ChatUserRepository.getInstance().setUnreadCount(config.getUnreadCount());
                    }
                });
    }

    public MutableLiveData<Object> getAllReadLiveData() {
        return allReadLiveData;
    }

    public MutableLiveData<String> getReadByUidLiveData() {
        return readByUidLiveData;
    }

    public MutableLiveData<Object> getUnreadLiveData() {
        return unreadLiveData;
    }

    public MutableLiveData<MessageFilterResult> getMessageFilterLiveData() {
        return messageFilterLiveData;
    }

    /**
     * No subscriber is passed, so nothing local changes in response to this request.
     */
    public void resetToStranger(String uid) {
        ApiClient.apiService.relationshipResetToStranger(uid)
                .a(BackgroundScheduler.get())
                .a(MainScheduler.get())
                .a();
    }

    /**
     * Sends the message's owner id and parsed content with the target language. On success, the
     * translation is stored against the owner id and the local id, together with the flag true.
     */
    public void translateMessage(Context context, HiNowDbMessage message, String language) {
        ApiClient.apiService.translate(message.getOwnerId(), message.getParseContent(), language)
                .a(BackgroundScheduler.get())
                .a(MainScheduler.get())
                .a(new ApiSubscriber<TranslateResult>(context, R.string.text_chat_translating) {
                    @Override
                    protected void next(TranslateResult config) {
                        MessageRepository.getInstance().updateTranslation(message.getOwnerId(), message.getLocalId(), true, config.getTranslation());
                    }
                });
    }

    /**
     * The owner id is published only after the server confirms the read. chatUserType is used only
     * when isDeleteLastMessage is true, to mark that chat user read in ChatUserRepository.
     */
    public void markReadByUid(Context context, int chatUserType, String ownerId, boolean isDeleteLastMessage) {
        ApiClient.apiService.setMessageReadByUid(ownerId)
                .a(BackgroundScheduler.get())
                .a(MainScheduler.get())
                .a(new ApiSubscriber<Object>(context) {
                    @Override
                    protected void next(Object config) {
                        readByUidLiveData.setValue(ownerId);
                        if (isDeleteLastMessage) {
                            ChatUserRepository.getInstance().markRead(chatUserType, ownerId);
                        }
                    }
                });
    }

    /**
     * The String parameter context is passed to MessageRepository.updateReceiptState and is used
     * as the chat-user key, while ownerId is only sent in the request.
     */
    public void syncReadStatus(String context, String ownerId) {
        ApiClient.apiService.queryMessageReadStatus(ownerId)
                .a(BackgroundScheduler.get())
                .a(MainScheduler.get())
                .a(new ApiSubscriber<MessageReadStatusList>() {
                    @Override
                    protected void next(MessageReadStatusList config) {
                        // Collects the ids of messages the server reports as read, so receipt
                        // state 1 is written in one batch. Nothing is written when no message is
                        // read.
                        final List<String> messageIds = new ArrayList<>();
                        for (MessageReadStatus r : config.getReadStatusList()) {
                            if (r.isRead()) {
                                messageIds.add(r.getMessageId());
                            }
                        }
                        if (!messageIds.isEmpty()) {
                            MessageRepository.getInstance().updateReceiptState(context, messageIds, 1);
                        }
                        // Looks up the type 3 chat user keyed by context. Its stored last message
                        // is updated only if this side sent it, the send succeeded and receipts
                        // are enabled for it.
                        HiNowDbChatUser chatUser = ChatUserRepository.getInstance().getChatUser(3, context);
                        if (chatUser != null) {
                            if (chatUser.getLastMessage() != null && chatUser.getLastMessage().isMySend() && chatUser.getLastMessage().isSendSuccess() && chatUser.getLastMessage().isEnableReceipt()) {
                                for (MessageReadStatus r : config.getReadStatusList()) {
                                    // The server's message id string is compared with the last
                                    // message id. The matching id is then parsed to long for the
                                    // repository call, so a non-numeric id throws
                                    // NumberFormatException.
                                    if (r.isRead() && r.getMessageId().equals(chatUser.getLastMessage().getId())) {
                                        ChatUserRepository.getInstance().updateReceiptState(context, Long.parseLong(r.getMessageId()), 1);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Asks for confirmation first. Only the confirm button sends context2 to setMessageReadByUids,
     * and ReadAllStrangersSubscriber handles the reply.
     */
    public void confirmMarkStrangersRead(Context context, String context2) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.common_tips);
        builder.setMessage(R.string.message_set_stranger_all_read);
        builder.setNegativeButton(R.string.common_cancel, (dialog, which) -> {
            dialog.dismiss();
        });
        builder.setPositiveButton(R.string.common_confirm, (dialog, which) -> {
            ApiClient.apiService.setMessageReadByUids(context2)
                    .a(BackgroundScheduler.get())
                    .a(MainScheduler.get())
                    .a(new ReadAllStrangersSubscriber(MessageViewModel.this, context, context2));
        });
        AlertDialog alertDialog = builder.show();
        // Touches outside the dialog are ignored, so the user must choose one of the buttons.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    /**
     * isConfirm chooses the path. If true, a dialog asks first and ReadAllSubscriber handles the
     * reply; if false, the request is sent at once and success sets allReadLiveData.
     */
    public void markAllRead(Context context, boolean isConfirm) {
        if (isConfirm) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(R.string.common_tips);
            builder.setMessage(R.string.message_set_all_read);
            builder.setNegativeButton(R.string.common_cancel, (dialog, which) -> {
                dialog.dismiss();
            });
            builder.setPositiveButton(R.string.common_confirm, (dialog, which) -> {
                ApiClient.apiService.setAllMessageRead()
                        .a(BackgroundScheduler.get())
                        .a(MainScheduler.get())
                        .a(new ReadAllSubscriber(MessageViewModel.this, context));
            });
            AlertDialog alertDialog = builder.show();
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
        } else {
            ApiClient.apiService.setAllMessageRead()
                    .a(BackgroundScheduler.get())
                    .a(MainScheduler.get())
                    .a(new ApiSubscriber<Object>(context) {
                        @Override
                        protected void next(Object config) {
                            allReadLiveData.setValue(null);
                        }
                    });
        }
    }

    /**
     * Fetches one page of a chat's history, fills in local fields on each message, merges the page
     * with the cached messages and saves the combined list.
     */
    public void loadRecentMessages(TextChatUser chatUser, int pageNum, int pageSize) {
        ApiClient.apiService.queryRecentMessageList(chatUser.getUserId(), pageNum, pageSize)
                .a(BackgroundScheduler.get())
                .a(MainScheduler.get())
                .a(new ApiSubscriber<RecentMessageList>() {
                    @Override
                    protected void next(RecentMessageList result) {
                        List<HiNowDbMessage> messageList = result.getMessagePage().getList();
                        if (messageList != null && !messageList.isEmpty()) {
                            for (HiNowDbMessage tm : messageList) {
                                // Fills in the local fields each fetched message needs: send
                                // status 1, the chat user's id as owner id, and receipt state 1
                                // for read messages or 0 otherwise.
                                tm.setSendStatus(1);
                                tm.setOwnerId(chatUser.getUserId());
                                tm.setReceiptState(tm.isRead() ? 1 : 0);
                                if (!tm.isNotification()) {
                                    // The sender name and avatar are copied only onto
                                    // non-notification messages, and only when the chat user has
                                    // both a non-empty username and a non-empty avatar.
                                    if (!TextUtils.isEmpty(chatUser.getUsername()) && !TextUtils.isEmpty(chatUser.getAvatar())) {
                                        tm.setSendUsername(chatUser.getUsername());
                                        tm.setSendUserAvatar(chatUser.getAvatar());
                                    }
                                }
                                tm.setChatUserType(chatUser.getChatUserType());
                            }
                            List<HiNowDbMessage> cacheList = MessageRepository.getInstance().getMessages(chatUser.getUserId());
                            if (cacheList != null && !cacheList.isEmpty()) {
                                // For each cached message, the first page entry with the same id
                                // is removed, so the cached copy replaces the fetched one and each
                                // id appears once. For example, page ids 5, 6, 7 with cached ids
                                // 6, 8 gives 5, 7 and then 6, 8.
                                for (HiNowDbMessage cacheMessage : cacheList) {
                                    Iterator<HiNowDbMessage> iterator = messageList.iterator();
                                    while (iterator.hasNext()) {
                                        HiNowDbMessage newMessage = iterator.next();
                                        if (newMessage.getId().equals(cacheMessage.getId())) {
                                            iterator.remove();
                                            break;
                                        }
                                    }
                                }
                                messageList.addAll(cacheList);
                            }
                            if (!messageList.isEmpty()) {
                                // Sorts by the messages' own natural ordering and then reverses,
                                // so the saved list is in descending order of that comparison.
                                Collections.sort(messageList);
                                Collections.reverse(messageList);
                                // Saves the whole merged list under the chat's user id, cached
                                // messages included.
                                MessageRepository.getInstance().saveMessages(chatUser.getUserId(), messageList);
                            }
                        }
                    }
                });
    }

    /**
     * No subscriber is passed, so the read report for this one message changes no local state.
     */
    public void markInstantMessageRead(String messageId) {
        ApiClient.apiService.readInstantMessage(messageId)
                .a(BackgroundScheduler.get())
                .a(MainScheduler.get())
                .a();
    }

    /**
     * For each result the server marks as accepted, that gift message is marked accepted in
     * MessageRepository under the String context key. A null list and results that are not
     * accepted change nothing.
     */
    public void processGiftReceived(String context, String chatUserId) {
        ApiClient.apiService.checkGiftReceived(chatUserId)
                .a(BackgroundScheduler.get())
                .a(MainScheduler.get())
                .a(new ApiSubscriber<GiftReceivedResultList>() {
                    @Override
                    protected void next(GiftReceivedResultList result) {
                        List<GiftReceivedResultList.GiftReceivedResult> results = result.getList();
                        if (results != null) {
                            for (GiftReceivedResultList.GiftReceivedResult r : results) {
                                if (r.isAccepted()) {
                                    MessageRepository.getInstance().markGiftAccepted(context, r.getMessageId());
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Once the server accepts the recall, both repositories are updated, so the stored messages
     * and the chat user's last message agree.
     */
    public void recallMessage(Context context, String messageId, String ownerId) {
        ApiClient.apiService.recallMessage(messageId, ownerId)
                .a(BackgroundScheduler.get())
                .a(MainScheduler.get())
                .a(new ApiSubscriber<Object>(context) {
                    @Override
                    protected void next(Object config) {
                        MessageRepository.getInstance().recallMessage(ownerId, messageId);
                        ChatUserRepository.getInstance().recallMessage(ownerId, messageId);
                    }
                });
    }

    public void filterMessages(String content, String option, String roomId) {
        ApiClient.apiService.messageFilter(content, option, roomId)
                .a(BackgroundScheduler.get())
                .a(MainScheduler.get())
                .a(new ApiSubscriber<MessageFilterResult>() {
                    @Override
                    protected void next(MessageFilterResult config) {
                        // The filtered content is written into the result's room number before
                        // publishing, so observers read the content from there.
                        config.setRoomNumber(content);
                        messageFilterLiveData.setValue(config);
                    }
                });
    }
}
