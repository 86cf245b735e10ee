package chatview

import androidx.fragment.app.FragmentManager
import app.gift.anim.GiftAnimMessage
import com.opensource.svgaplayer.SVGADrawable

/** Opens the dialog to write a text in the call. */
interface SendTextHost : RoomInfoBindable

/** Opens the report and block dialog for the other user. */
interface ReportHost : RoomInfoBindable

/** Tells that the other user has not joined yet. */
interface WaitingJoinHost : RoomInfoBindable

/** Ends the call. */
interface ExitHost : RoomInfoBindable

/** Opens the gift panel. */
interface SendGiftHost : RoomInfoBindable {
    fun attachFragmentManager(fragmentManager: FragmentManager)
}

/** Opens the choice of the user's native language. */
interface RoomInfoAware : RoomInfoBindable {
    fun attachFragmentManager(fragmentManager: FragmentManager)
}

/** Turns the translation of the other user's voice on and off. */
interface VoiceTranslateHost : RoomInfoBindable {
    fun setAutoTurnOnRemoteVoiceTranslation(autoTurnOn: Boolean)
}

/** Shows the combo banners of gifts sent in the call. */
interface GiftHost {
    fun showGift(message: GiftAnimMessage)
}

/** Plays full-screen gift animations one after another. */
interface SvgaHost {
    fun playSvga(svgaDrawable: SVGADrawable)
}

/** Shows the seconds left while coins run out. */
interface CountDownHost {
    fun updateCountDown(seconds: Int)
}
