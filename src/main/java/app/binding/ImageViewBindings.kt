/*
 * Binding adapters that drive a message status icon on a SkinImageview from the message's send and
 * receipt state, and that toggle a recall control's visibility. setMessageStatus first settles
 * visibility. It then picks an icon by sendStatus and, once the message is sent, by receiptState,
 * starting or clearing the loading animation to match. Icons are set by drawable name through the
 * skin view.
 */
package app.binding

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.databinding.BindingAdapter
import app.util.LoadingAnimationProvider
import app.util.RtlHelper
import me.peltazo.app.db.model.DbMessage
import me.peltazo.app.view.skin.SkinImageview
import dimens.DimenConfig

object ImageViewBindings {
    @JvmStatic
    @BindingAdapter(
        value = ["binding:showMessageStatus", "binding:sendStatus", "binding:receiptState", "binding:inTextChat"],
        requireAll = false,
    )
    fun setMessageStatus(
        imageView: SkinImageview,
        showMessageStatus: Boolean,
        sendStatus: Int,
        receiptState: Int,
        inTextChat: Boolean
    ) {
        // Hiding cancels any running sending animation. The work is skipped when the icon is
        // already not visible, so repeated rebinds of a hidden row do nothing.
        if (!showMessageStatus) {
            if (imageView.visibility == View.VISIBLE) {
                imageView.clearAnimation()
                imageView.visibility = View.GONE
            }
            return
        } else if (imageView.visibility != View.VISIBLE) {
            imageView.visibility = View.VISIBLE
        }

        // -1 shows the failed icon and makes it clickable, 0 shows the sending icon with the
        // loading animation, and 1 shows a receipt icon; any other value leaves the previous icon
        // and animation in place.
        when (sendStatus) {
            -1 -> {
                imageView.isClickable = true
                imageView.clearAnimation()
                imageView.setImageResource("ic_message_send_failed")
            }
            0 -> {
                // Outside text chat the clickable flag is not touched here, so it keeps whatever
                // an earlier bind set, such as true after a failure.
                if (inTextChat) {
                    imageView.isClickable = false
                }
                imageView.setImageResource("ic_message_sending")
                imageView.startAnimation(LoadingAnimationProvider.loadingAnimation())
            }
            1 -> {
                imageView.clearAnimation()
                // receiptState 1, 0 and -1 pick the read, received and success icons; any other
                // value keeps the prior image.
                when (receiptState) {
                    1 -> {
                        imageView.setImageResource("ic_message_read")
                    }
                    0 -> {
                        imageView.setImageResource("ic_message_received")
                    }
                    -1 -> {
                        imageView.setImageResource("ic_message_send_success")
                    }
                }
                // Horizontal scale is taken from RtlHelper, so whether the sent icon is mirrored
                // follows the value it returns.
                imageView.scaleX = RtlHelper.getLayoutDirection()

                if (inTextChat) {
                    imageView.isClickable = false
                    // The nullable cast accepts missing params, but it throws if the params are of
                    // another type, so in text chat the view must sit in a ConstraintLayout.
                    val layoutParams = imageView.layoutParams as ConstraintLayout.LayoutParams?
                    if (layoutParams != null) {
                        layoutParams.width = DimenConfig.messageStatusSize()
                        layoutParams.height = DimenConfig.messageStatusSize()
                        // Clearing the top constraint and writing the params back makes the icon
                        // relayout as a fixed messageStatusSize square.
                        layoutParams.topToTop = ConstraintSet.UNSET
                        imageView.layoutParams = layoutParams
                    }
                }
            }
        }
    }

    @JvmStatic
    @BindingAdapter(
        value = ["binding:sendStatus", "binding:recallExpired"],
    )
    /**
     * Both attributes are required here, since requireAll defaults to true. The icon is visible
     * only for a message sent successfully whose recall has not expired.
     */
    fun setRecallVisibility(
        imageView: SkinImageview,
        sendStatus: Int,
        recallExpired: Boolean
    ) {
        val visibility = if (sendStatus == DbMessage.SEND_SUCCESS && !recallExpired) {
            View.VISIBLE
        } else {
            View.GONE
        }
        imageView.visibility = visibility
    }
}
