/*
 * Shows the remaining time in the chat screen, with a recharge button that opens the
 * insufficient-coin screen. setupAttributes looks up both child views and wires the click. Until
 * it has run, updateCountDown does nothing because the text view field is still null.
 */
package me.peltazo.app.view.chat

import android.content.Context
import android.util.AttributeSet
import app.analytics.EventManager
import me.peltazo.app.R
import me.peltazo.app.utils.DateUtil
import me.peltazo.app.view.skin.SkinConstraintLayout
import me.peltazo.app.view.skin.SkinTextView
import chatview.ChatView
import chatview.CountDownHost

class CountDownView(context: Context, attrs: AttributeSet?) : SkinConstraintLayout(context, attrs), ChatView,
    CountDownHost {
    private var timeText: SkinTextView? = null
    private var rechargeButton: SkinTextView? = null

    override fun getType(): ChatViewType =
        ChatViewType.COUNT_DOWN

    override fun getLayoutResource(): Int =
        R.layout.view_count_down_chat

    override fun hide() {
        // Only a VISIBLE view is set to GONE, so a view that is INVISIBLE stays INVISIBLE.
        if (visibility == VISIBLE) {
            visibility = GONE
        }
    }

    override fun show(){
        // Only a switch from not visible to visible logs the show event, so repeated show calls
        // while already visible add no analytics events.
        if (visibility != VISIBLE) {
            visibility = VISIBLE
            EventManager.logByType(eventName = "video_recharge_dialog_show", extraData = "1")
        }
    }

    /**
     * Each call overwrites the text; the shape of the string comes from DateUtil.formatSeconds,
     * which receives the seconds as a string.
     */
    override fun updateCountDown(seconds: Int) {
        timeText?.text = DateUtil.formatSeconds(seconds.toString(), true)
    }

    override fun setupAttributes(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        super.setupAttributes(context, attrs, defStyleAttr)
        // getter invoked before the lookups below
        view
        timeText = findViewById(R.id.tv_remaining_time)
        rechargeButton = findViewById(R.id.tv_recharge)
        setupRechargeClick()
    }

    private fun setupRechargeClick() {
        rechargeButton?.setOnClickListener(InsufficientCoinClickListener())
    }

    override fun release() = Unit
}
