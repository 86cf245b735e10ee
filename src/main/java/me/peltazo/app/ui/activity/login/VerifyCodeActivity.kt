/*
 * Collects a six-digit SMS code for a phone number and hands it to sign-in or phone binding.
 * Keypresses from an inflated NumberKeyboard move a cursor across six InputNumber cells, and
 * filling the last cell submits the joined code through PhoneViewModel, by Firebase or by server.
 * The view model's LiveData results go to FirebaseAuthManager, whose callbacks open the next
 * screen or post BindPhoneEvent and close. A resend button stays disabled during a sixty-second
 * countdown. In onCreate, arguments must be read before the auth mode is chosen, and the view
 * model must exist before the resend button or a Firebase send can use it.
 */
package me.peltazo.app.ui.activity.login

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import app.auth.AuthCallback
import app.auth.AuthListener
import app.auth.FirebaseAuthManager
import com.solrinix.aar.auth.base.AuthType
import com.solrinix.aar.task.TaskUtil
import coroutine.CloseableScope
import helper.ActivityHelper
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import org.greenrobot.eventbus.EventBus
import ui.listeners.DebouncedClickListener
import me.peltazo.app.R
import me.peltazo.app.adapter.base.BaseAdapter
import me.peltazo.app.bean.event.BindPhoneEvent
import me.peltazo.app.bean.login.LoginResult
import me.peltazo.app.bean.phone.InputNumber
import me.peltazo.app.databinding.ActivityVerifyCodeBinding
import me.peltazo.app.manager.login.AuthMode
import me.peltazo.app.ui.activity.MainActivity
import me.peltazo.app.ui.activity.base.BaseActivity
import me.peltazo.app.ui.activity.sayhi.SayHiActivity
import me.peltazo.app.utils.DateUtil
import me.peltazo.app.view.login.NumberKeyboard
import me.peltazo.app.viewmodel.login.PhoneViewModel
import app.ui.dpToPx
import app.ui.setHighlightKeywords
import app.util.AppContextHolder

class VerifyCodeActivity : BaseActivity() {

    /**
     * Stays null until onCreate takes it from getBinding; every view access goes through safe
     * calls.
     */
    private var binding8: ActivityVerifyCodeBinding? = null

    private var keyboardInflated = false // 是否已经执行过inflate
    private var useFirebaseSms = false // 是否使用firebase发送短信
    private var areaCode: String? = null // 手机区号（没有拼接+号）
    private var phoneNumber: String? = null // 手机号码
    private var requestCode = -1 // 页面请求code

    // 重发OTP倒计时的job
    private var resendOtpJob: Job? = null
    // OTP输入框的adapter
    private var otpAdapter: BaseAdapter<InputNumber>? = null

    private var viewModel: PhoneViewModel? = null

    /**
     * Countdown jobs run here on the main thread, so their ticks can update views directly;
     * releaseResources closes it.
     */
    private val scope = CloseableScope(SupervisorJob() + Dispatchers.Main)

    private val authController = FirebaseAuthManager()

    override fun getLayoutId() = R.layout.activity_verify_code
    override fun getLogTag() = "VerifyCodeActivity"

    private fun inflateKeyboard() {
        // The flag makes a second call a no-op, since a ViewStub can only be inflated once.
        if (keyboardInflated) return
        else keyboardInflated = true // 避免重复初始化
        val keyboard = binding8?.stubProxy?.getViewStub()?.inflate() as NumberKeyboard?
        keyboard?.let {
            it.mListener = object : NumberKeyboard.KeyListener {
                override fun onKeyInput(number: String) = inputDigit(number)
                override fun onDelete() = deleteLastDigit()
            }
            val animation = AnimationUtils.loadAnimation(it.context, R.anim.keyboard_fade_in)
            it.startAnimation(animation)
        }
    }

    private fun setupAuthCallbacks() {
        authController.activity = this
        // The code 1004 selects phone binding; any other value, including the unset -1, selects
        // login.
        authController.mode = if (requestCode == REQUEST_CODE_FOR_CONNECT) AuthMode.CONNECT else AuthMode.LOGIN
        authController.listener = object : AuthListener {
            override fun onLoginSuccess(type: AuthType, result: LoginResult, isNewUser: Boolean) {
                // New users go to SayHiActivity and others to MainActivity.
                if (isNewUser) startActivity(Intent(this@VerifyCodeActivity, SayHiActivity::class.java))
                else startActivity(Intent(this@VerifyCodeActivity, MainActivity::class.java))
            }

            override fun onLoginError(e: String?) {
                AppContextHolder.showToast(e)
                finish()
            }
        }

        authController.authCallback = object : AuthCallback {
            override fun onError(e: String?) {
                AppContextHolder.showToast(e)
                finish()
            }

            override fun onSuccess(type: AuthType) {
                // On a successful bind, other screens are told through EventBus before this one
                // closes.
                EventBus.getDefault().post(BindPhoneEvent())
                finish()
            }
        }
    }

    private fun setupViewModel() {
        val model = ViewModelProvider(this)[PhoneViewModel::class.java]
        viewModel = model

        model.sendOtpResult.observe(this) { result ->
            binding8?.titleText?.isEnabled = false // 禁止点击
            startResendOtpJob()
        }

        model.verifyOtpResult.observe(this) { result ->
            authController.authWithCustomToken(result.customToken!!, "+" + areaCode + phoneNumber)
        }

        model.credential2.observe(this) { credential ->
            authController.authWithCredential(credential)
        }
    }

    /**
     * 删除上一个输入的数字
     */
    @Synchronized
    private fun deleteLastDigit() {
        val adapter = otpAdapter ?: return
        // Scans from the last cell back to the first for the last filled cell. With cells 0 to 2
        // filled and the cursor on 3, cell 2 is cleared and becomes the cursor, and cell 3 goes
        // back to the empty state 0.
        for (i in OTP_LENGTH - 1 downTo 0) {
            val item = adapter.getItem(i)
            if (item?.state == IS_INPUTED) {
                item.state = IS_INPUTTING
                item.setInputNumber("")

                val nextIndex = i + 1
                // When the last cell is cleared, there is no cell after it to reset.
                if (nextIndex != OTP_LENGTH) {
                    val nextItem = adapter.getItem(i + 1) ?: return
                    nextItem.state = 0
                }
                return
            }
        }
    }

    /**
     * 完成数字输入
     */
    @Synchronized
    private fun inputDigit(number: String) {
        val list = otpAdapter ?: return
        // Fills the first cell holding the cursor and moves the cursor one cell on. Once all six
        // cells are filled, no cell holds the cursor, so further digits are ignored until one is
        // deleted.
        for (i in 0 until OTP_LENGTH) {
            val item = list.getItem(i)
            if (item?.state == IS_INPUTTING) {
                item.setInputNumber(number)
                item.state = IS_INPUTED
                if (i == OTP_LENGTH - 1) {
                    val builder = StringBuilder()
                    // Joins all six digits in order; entering 1 through 6 submits "123456".
                    list.items.forEach { builder.append(it.getInputNumber()) }
                    logInfo("enter otp")
                    return submitOtp(builder.toString())
                } else {
                    val nextItem = list.getItem(i + 1) ?: return
                    nextItem.state = IS_INPUTTING
                    return
                }
            }
        }
    }

    private fun setupOtpAdapter() {
        otpAdapter = BaseAdapter<InputNumber>(R.layout.item_input_number)
        binding8?.run {
            tipsList.apply {
                // Uses one column per digit, so the six cells sit in a single row.
                layoutManager = GridLayoutManager(this@VerifyCodeActivity, OTP_LENGTH)
                // 禁用动画
                itemAnimator?.changeDuration = 0
                adapter = otpAdapter
            }
        }
        val items: MutableList<InputNumber> = ArrayList()
        for (i in 0 until OTP_LENGTH) {
            // Only the first cell starts as the cursor; the rest start empty.
            items.add(if (i == 0) InputNumber(IS_INPUTTING) else InputNumber())
        }
        otpAdapter?.setItems(items)
    }

    private fun setupResendButton() {
        binding8?.titleText?.apply {
            isEnabled = false // 等待60s后自动启用
            setOnClickListener(object : DebouncedClickListener() {
                override fun onDebouncedClick(v: View) {
                    // 如果使用firebase则通过firebase重发验证码
                    if (!trySendWithFirebase()) {
                        // The server path sends with fixed channel values and requires both the
                        // area code and the phone number to be non-null.
                        viewModel?.checkAppThenSendOtp(
                            context = this@VerifyCodeActivity,
                            channelId = 10,
                            appChannel = "sms_channel_1",
                            areaCode = areaCode!!,
                            phoneNumber = phoneNumber!!
                        )
                    }
                }
            })
        }
    }

    private fun setupPhoneHint() {
        // Shown with a space between the code and the number, unlike the string used for
        // authentication.
        val phone = "+" + areaCode + " " + phoneNumber
        binding8?.subtitleText?.let {
            val hint = getString(R.string.sms_code_tips, phone)
            it.setHighlightKeywords(
                hint,
                arrayOf("\\$phone"),
                ContextCompat.getColor(this, R.color.base_white)
            )
        }
    }

    private fun readArguments(bundle: Bundle?) {
        // Intent extras are read first. Saved state then fills in only values that are still
        // missing, except the Firebase flag, which saved state always overrides.
        intent?.let {
            useFirebaseSms = it.getBooleanExtra("use_firebase_sms", false)
            areaCode = it.getStringExtra("area_code")
            phoneNumber = it.getStringExtra("phone_number")
            requestCode = it.getIntExtra("request_code_for_otp", -1)
        }
        bundle?.let {
            useFirebaseSms = it.getBoolean("use_firebase_sms")
            if (areaCode.isNullOrEmpty()) areaCode = it.getString("area_code")
            if (phoneNumber.isNullOrEmpty()) phoneNumber = it.getString("phone_number")
            if (requestCode == -1) requestCode = it.getInt("request_code_for_otp", -1)
        }
    }

    /**
     * 使用firebase发送短信验证
     */
    private fun trySendWithFirebase(): Boolean {
        // Returns whether the Firebase path handled the send, so callers fall back to the server
        // otherwise.
        if (useFirebaseSms) {
            viewModel?.sendOtpByFirebase(this, "+" + areaCode, phoneNumber!!)
            return true
        }
        return false
    }

    private fun cancelResendOtpJob() {
        if (resendOtpJob != null) {
            logInfo("cancelResendOtpJob")
            resendOtpJob?.cancel()
            resendOtpJob = null
        }
    }

    // 开始倒计时
    private fun startResendOtpJob() {
        // Cancelling first keeps at most one countdown running.
        cancelResendOtpJob()
        logInfo("start SendOtpJob -> ${COUNTDOWN_SECONDS}s")
        resendOtpJob = TaskUtil.countDown(
            COUNTDOWN_SECONDS,
            { binding8?.titleText?.text = getString(R.string.resend_otp, DateUtil.formatSeconds(it.toString())) },
            {
                binding8?.titleText?.apply {
                    // When the countdown ends, the label changes to the resend prompt and the
                    // button becomes clickable.
                    text = getString(R.string.resend_otp_tips)
                    isEnabled = true
                }
            },
            scope
        )
    }

    private fun submitOtp(otp: String) {
        // Only the code is passed on the Firebase path; the server path also needs the area code
        // and the phone number.
        if (useFirebaseSms) viewModel?.verifyOtpByFirebase(this, otp)
        else viewModel?.verifyOtpByServer(this, areaCode!!, phoneNumber!!, otp)
    }

    override fun releaseResources() {
        super.releaseResources()
        // Closing the scope ends any running countdown; the cancel after it also clears the stored
        // job reference.
        scope.close()
        cancelResendOtpJob()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before setupAuthCallbacks, which reads requestCode to choose the mode.
        readArguments(savedInstanceState)
        ActivityHelper.configure(this)
        binding8 = getBinding() as ActivityVerifyCodeBinding?
        // 初始化authController
        setupAuthCallbacks()
        // 初始化viewModel
        setupViewModel()
        // 显示发送到哪个手机号
        setupPhoneHint()
        // 初始化OTP-Adapter
        setupOtpAdapter()
        // 重发按钮设置监听事件
        setupResendButton()
        // 将底部布局上调78dp
        binding8?.keyboardLayout?.animateBottomViews(dpToPx(-78f), 200)
        // 显示数字键盘
        inflateKeyboard()
        // 如果使用Firebase发送(不用UI点击触发sms发送请求)
        if (useFirebaseSms) trySendWithFirebase()
        else startResendOtpJob()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // These keys match the ones readArguments reads back. Empty or unset values are skipped,
        // so the intent's values stay in force.
        outState.putBoolean("use_firebase_sms", useFirebaseSms)
        if (!areaCode.isNullOrEmpty()) outState.putString("area_code", areaCode)
        if (!phoneNumber.isNullOrEmpty()) outState.putString("phone_number", phoneNumber)
        if (requestCode != -1) outState.putInt("request_code_for_otp", requestCode)
    }

    companion object {
        // 获取验证短信的间隔
        private const val COUNTDOWN_SECONDS = 60

        private const val OTP_LENGTH = 6
        /**
         * Cell states: 1 marks the cursor, 2 marks a filled cell, and 0 marks an empty cell.
         */
        private const val IS_INPUTTING = 1
        private const val IS_INPUTED = 2
        private const val REQUEST_CODE_FOR_CONNECT = 1004
    }
}
