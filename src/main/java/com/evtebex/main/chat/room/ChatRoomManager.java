/*
 * Keeps each created ChatRoom in a thread-safe map and forwards state, thread and destroy calls to
 * the room found by room number. Every forwarding method looks the room up first. When no room is
 * found it logs and returns nothing, false or null instead of throwing. destroyRoom leaves the
 * room in the map, and getLatestNotDestroyedChatRoom skips destroyed rooms by calling isDestroyed.
 */
package com.evtebex.main.chat.room;

import com.evtebex.base.log.Logger;
import com.evtebex.base.util.SingletonHolder;
import com.evtebex.main.chat.agora.AgoraRtcThread;

import java.util.concurrent.ConcurrentHashMap;

public class ChatRoomManager {
  private static final String TAG = "ChatRoomManager";

  private static SingletonHolder<ChatRoomManager> singleton = new SingletonHolder<ChatRoomManager>() {
    @Override
    public ChatRoomManager instance() {
      return new ChatRoomManager();
    }
  };

  public static ChatRoomManager instance() {
    return singleton.getInstance();
  }

  /**
   * ConcurrentHashMap lets get and put run from several threads without outside locking.
   */
  private ConcurrentHashMap<String, ChatRoom> mChatRoomMap = new ConcurrentHashMap<>();

  /**
   * The key comes from roomInfo.getRoomNumber(), not from the roomNumber argument, so later
   * lookups must use that value. Creating a room with an existing key replaces the earlier
   * ChatRoom in the map.
   */
  public void create(String roomNumber, RoomInfo roomInfo) {
    ChatRoom chatRoom = new ChatRoom();
    chatRoom.create(roomNumber, roomInfo);
    mChatRoomMap.put(roomInfo.getRoomNumber(), chatRoom);
  }

  public void addRoomState(String roomNumber, int roomState) {
    ChatRoom chatRoom = mChatRoomMap.get(roomNumber);
    if (null == chatRoom) {
      Logger.error(TAG, "addRoomState -> not find ChatRoom(" + roomNumber + ")");
      return;
    }
    chatRoom.addRoomState(roomState);
  }

  public boolean containsRoomState(String roomNumber, int roomState) {
    ChatRoom chatRoom = mChatRoomMap.get(roomNumber);
    if (null == chatRoom) {
      Logger.error(TAG, "containsRoomState -> not find ChatRoom(" + roomNumber + ")");
      return false;
    }
    return chatRoom.containsState(roomState);
  }

  public void destroyRoom(String roomNumber) {
    ChatRoom chatRoom = mChatRoomMap.get(roomNumber);
    if (null == chatRoom) {
      Logger.error(TAG, "destroyRoom -> not find ChatRoom(" + roomNumber + ")");
      return;
    }
    chatRoom.destroy();
  }

  public AgoraRtcThread getAgoraThread(String roomNumber) {
    ChatRoom chatRoom = mChatRoomMap.get(roomNumber);
    if (null == chatRoom) {
      Logger.error(TAG, "getAgoraThread -> not find ChatRoom(" + roomNumber + ")");
      return null;
    }
    return chatRoom.getAgoraThread();
  }

  /**
   * Walks every key and keeps the last non-destroyed room it meets. ConcurrentHashMap iteration
   * order is not insertion order. Returns null for an empty map or when every room is destroyed;
   * the null check covers entries removed while iterating.
   */
  public ChatRoom getLatestNotDestroyedChatRoom() {
    ChatRoom chatRoom = null;
    for (String key : mChatRoomMap.keySet()) {
      ChatRoom obj = mChatRoomMap.get(key);
      if (null != obj && !obj.isDestroyed()) {
        chatRoom = obj;
      }
    }
    return chatRoom;
  }
}
