package chatview

/**
 * The card of the other user: the video-request button goes once they are friends, the badge
 * tells that they muted their microphone.
 */
interface RemoteUserInfoHost : RoomInfoBindable {
    fun hideVideoButton()
    fun setFriendBadgeVisible(show: Boolean)
}
