package me.peltazo.app.bean.chat;

import java.io.Serializable;
import me.peltazo.app.bean.user.UserDetail;

/**
 * A call room as the server hands it out (2005) and as the "room" extra carries it between the call screens.
 */
public class BaseRoomInfo implements Serializable {

    private String roomNumber;
    private String roomType;
    private UserDetail calledUser;

    public String getRoomNumber() {
        return roomNumber;
    }

    public void setRoomNumber(String roomNumber) {
        this.roomNumber = roomNumber;
    }

    public String getRoomType() {
        return roomType;
    }

    public void setRoomType(String roomType) {
        this.roomType = roomType;
    }

    public UserDetail getCalledUser() {
        return calledUser;
    }

    public void setCalledUser(UserDetail calledUser) {
        this.calledUser = calledUser;
    }

    public boolean isPrivateVideoRoom() {
        return "default".equals(roomType);
    }
}
