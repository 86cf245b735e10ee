/*
 * Bottom-aligned, full-width dialog with no dimming that counts down 30 seconds and dismisses
 * itself from TaskUtil's second callback. configureWindow fetches the binding, starts the
 * countdown, binds the two buttons and logs a show event. onStop cancels the countdown and closes
 * the coroutine scope it runs in.
 */
package me.peltazo.app.ui.dialog.chat

import app.analytics.EventManager
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import base.BaseDialog
import com.solrinix.aar.task.TaskUtil
import coroutine.CloseableScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import ui.listeners.DebouncedClickListener
import me.peltazo.app.R
import me.peltazo.app.databinding.DialogCountDownBinding
import me.peltazo.app.ui.activity.pay.InsufficientCoinActivity
import me.peltazo.app.utils.DateUtil

class CountDownDialog(context: Context) : BaseDialog(context) {
    companion object {
    }

    /**
     * Main dispatcher with a SupervisorJob, handed to TaskUtil.countDown and closed in onStop.
     */
    private val scope = CloseableScope(SupervisorJob().plus(Dispatchers.Main))

    private var dialogBinding: DialogCountDownBinding? = null
    private var countDownJob: Job? = null

    override fun getDialogTag(): String =
        "CountDownDialog"

    override fun getLayoutId(): Int =
        R.layout.dialog_count_down

    override fun getDimAmount(): Float =
        0f

    override fun getWidth(): Int =
        ViewGroup.LayoutParams.MATCH_PARENT

    override fun getGravity(): Int =
        Gravity.BOTTOM

    private fun cancelCountDownJob() {
        if (countDownJob != null) {
            logDebug("cancelResendOtpJob")
            countDownJob?.cancel()
            countDownJob = null
        }
    }

    private fun bindCancelButton() {
        dialogBinding?.minuteText?.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                dismiss()
            }
        })
    }

    private fun bindInsufficientCoinButton() {
        dialogBinding?.secondText?.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                // Opens InsufficientCoinActivity with the argument "2" before dismissing.
                InsufficientCoinActivity.start("2")
                dismiss()
            }
        })
    }

    private fun startCountDownJob() {
        // Cancels any earlier job first, so only one countdown writes to hourText at a time.
        cancelCountDownJob()

        logDebug("start CountDownJob -> 30s")
        // The first callback gets an Int, passes it as a string to DateUtil.formatSeconds and
        // shows the result in hourText. The second callback dismisses the dialog.
        countDownJob = TaskUtil.countDown(30, { time: Int ->
            dialogBinding?.hourText?.text = DateUtil.formatSeconds(time.toString(), true)
        }, { dismiss() }, scope)
    }

    override fun configureWindow() {
        // A null binding passes this cast, but a binding of another class would throw. getLayoutId
        // supplies dialog_count_down.
        dialogBinding = getBinding() as DialogCountDownBinding?
        startCountDownJob()
        bindInsufficientCoinButton()
        bindCancelButton()
        EventManager.logByType(event = "video_recharge_dialog_show", value = "0")
    }

    override fun onStop() {
        super.onStop()
        cancelCountDownJob()
        scope.close()
    }
}
