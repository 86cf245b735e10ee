/*
 * Collects an area code and phone number, asks PhoneViewModel to send an OTP, and opens
 * VerifyCodeActivity when the result LiveData emits. onCreate restores the request code and then
 * wires the input filter, the custom keyboard, the next button and the result observer, so binding
 * must be assigned before those setup calls. Area codes come from GlobalPreferences or, on first
 * use, from a bundled JSON asset; the list is matched against the SIM country to choose a default.
 * The headerText view holds the current area code, and the input filter, the next button and the
 * EventBus handler all read or replace it.
 */
package me.peltazo.app.ui.activity.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.telephony.TelephonyManager
import android.text.InputFilter
import android.view.View
import android.view.animation.AnimationUtils
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import app.account.AccountManager
import app.analytics.EventManager
import app.binding.FrescoBindings
import app.prefs.GlobalPreferences
import app.ui.DpUtils
import app.util.AssetUtil
import app.util.NumberUtil
import com.solrinix.aar.activity.IDActivity
import java.lang.ref.WeakReference
import helper.ActivityHelper
import me.peltazo.app.R
import me.peltazo.app.bean.phone.AreaCode
import me.peltazo.app.databinding.ActivityPhoneNumberBinding
import me.peltazo.app.ui.activity.base.BaseActivity
import me.peltazo.app.ui.activity.base.FragmentContainer
import me.peltazo.app.ui.activity.register.BirthdayActivity
import me.peltazo.app.ui.activity.register.GenderActivity
import me.peltazo.app.view.login.NumberKeyboard
import me.peltazo.app.viewmodel.login.PhoneViewModel
import tracker.ActivityTracker
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import config.UrlConfig
import ui.listeners.DebouncedClickListener
import ui.listeners.SimpleTextWatcher

/**
 * Activity where the user enters a phone number to request an OTP.
 */
class PhoneNumberActivity : BaseActivity() {

    companion object {}

    private var binding: ActivityPhoneNumberBinding? = null

    private var keyboardShown = false
    private var viewModel: PhoneViewModel? = null
    /**
     * Value -1 means no request code was given; the value is forwarded to VerifyCodeActivity, and
     * 1004 also closes this screen once the OTP result arrives.
     */
    private var requestCodeForOtp = -1

    override fun getLayoutId(): Int = R.layout.activity_phone_number

    override fun usesEventBus(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityHelper.setup(this)
        restoreRequestCode(savedInstanceState)
        binding = getBinding() as ActivityPhoneNumberBinding?

        setupPhoneInput()
        setupContainerClick()
        setupNextButton()
        observeOtpResult()
        loadAreaCodes()
    }

    private fun restoreRequestCode(savedInstanceState: Bundle?) {
        // The intent extra takes priority; saved state is consulted only when the intent lacks a
        // value, for example after process recreation.
        requestCodeForOtp = intent.getIntExtra("request_code_for_otp", -1)
        if (requestCodeForOtp == -1 && savedInstanceState != null) {
            requestCodeForOtp = savedInstanceState.getInt("request_code_for_otp", -1)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Nothing is written while the value is -1, so restoring falls back to the same -1
        // default.
        if (requestCodeForOtp != -1) {
            outState.putInt("request_code_for_otp", requestCodeForOtp)
        }
    }

    //<editor-fold desc="Setup">
    private fun observeOtpResult() {
        // The ViewModel is scoped to this activity, and the observer is tied to its lifecycle, so
        // results are delivered only while the screen is active.
        viewModel = ViewModelProvider(this)[PhoneViewModel::class.java]
        viewModel?.sendOtpResult?.observe(this) { result ->
            val intent = Intent(this, VerifyCodeActivity::class.java).apply {
                putExtra("use_firebase_sms", result.useFirebaseSms)
                putExtra("area_code", result.areaCode)
                putExtra("phone_number", result.phoneNumber)
                putExtra("request_code_for_otp", requestCodeForOtp)
            }
            startActivity(intent)
            // For request code 1004 this screen is finished, so pressing back from the verify
            // screen does not return here.
            if (requestCodeForOtp == 1004) {
                finish()
            }
        }
    }

    private fun setupPhoneInput() {
        // The system soft keyboard is suppressed because input comes from the NumberKeyboard
        // inflated on focus.
        binding?.phoneInput?.let { phoneInput ->
            phoneInput.setShowSoftInputOnFocus(false)

            // Removes spaces and a leading area code from typed or pasted input
            val allowedChars: InputFilter = InputFilter { source, start, end, dest, dstart, dend ->
                val areaCode: String = binding?.headerText?.text.toString()
                // The filter sees only the inserted fragment, not the whole field. With header
                // "+966", pasting "+966 5123" becomes "+9665123", which matches the area code and
                // is cut to "5123" before NumberUtil.trimNumericString runs.
                var result = source.toString().replace(" ", "").trim { it <= ' ' }
                if (result.startsWith(areaCode)) {
                    logError("invalid input($result) areaCode($areaCode)")
                    result = result.substring(areaCode.length)
                    result = NumberUtil.trimNumericString(result)
                    logError("final input($result)")
                } else {
                    if (!NumberUtil.isNumeric(result)) {
                        result = NumberUtil.trimNumericString(result)
                    }
                }
                // The returned string replaces the inserted range, so whatever the filter strips
                // never reaches the field.
                result
            }
            phoneInput.filters = arrayOf(allowedChars)

            phoneInput.addTextChangedListener(object : SimpleTextWatcher() {
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    // subtitleText acts as the next button and is enabled only while the field is
                    // non-empty.
                    binding?.subtitleText?.isEnabled = s.toString().isNotEmpty()
                }
            })

            phoneInput.setOnFocusChangeListener { _: View?, hasFocus: Boolean ->
                if (hasFocus) {
                    showNumberKeyboard()
                    // The bottom views of keyboardLayout slide up 78dp over 200ms to make room for
                    // the keyboard.
                    binding?.keyboardLayout?.animateBottomViews(DpUtils.dpToPx(-78.0f), 200L)
                }
            }
        }
    }

    private fun setupContainerClick() {
        binding?.container?.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                FragmentContainer.open(this@PhoneNumberActivity, UrlConfig.helpUrl())
            }
        })
    }

    private fun setupNextButton() {
        binding?.subtitleText?.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                // Both values are read at click time, so an area code changed through the EventBus
                // handler is used here.
                var areaCode: String = binding?.headerText?.text.toString()
                var phone: String = binding?.phoneInput?.text.toString()
                logInfo("before check -> areaCode($areaCode) phone($phone)")

                // Strip the area code if the phone number starts with it
                if (phone.startsWith(areaCode)) {
                    // With header "+966" and field "+966512", the phone becomes "512".
                    phone = phone.substring(areaCode.length)
                }
                logInfo("after check -> areaCode($areaCode) phone($phone)")

                // Trigger ViewModel action
                areaCode = areaCode.replace("+", "")
                // Before this call the "+" is removed from the area code, so "+966" is sent as
                // "966" together with the stripped number.
                viewModel?.checkAppThenSendOtp(
                    this@PhoneNumberActivity,
                    10,
                    "sms_channel_2",
                    areaCode,
                    phone,
                )
            }
        })
    }
    //</editor-fold>

    //<editor-fold desc="Domain">
    private fun loadAreaCodes() {
        // A null result means the list has not been cached yet. The asset is then parsed
        // asynchronously and stored, so later launches skip the file.
        val areaCodes = GlobalPreferences.getAreaCodeList()
        if (areaCodes == null) {
            AssetUtil.loadJsonAsync(this, "json/area_code.json", AreaCode::class.java,
                object : AssetUtil.AssetCallback<AreaCode> {
                    override fun onLoaded(list: List<AreaCode>?) {
                        val areaCodes = list
                        if (areaCodes != null) {
                            GlobalPreferences.setAreaCodeList(areaCodes)
                            // The header is filled only once the callback delivers a non-null
                            // list. If loading fails, the header keeps whatever the layout set.
                            updateAreaCodes(areaCodes)
                        }
                    }
                }
            )
        } else {
            updateAreaCodes(areaCodes)
        }
    }

    private fun updateAreaCodes(areaCodes: List<AreaCode>?) {
        val manager: TelephonyManager = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        val simCountryIso: String? = manager.simCountryIso
        logInfo("simCountryIso -> $simCountryIso")

        var code: String? = null
        if (!simCountryIso.isNullOrEmpty() && areaCodes != null) {
            //Get code from sim info if available.
            code = areaCodes.find { it.iso.equals(simCountryIso, true) }?.code
        }

        if (code.isNullOrEmpty()) {
            // This code is the fallback whenever the SIM gives no ISO, the list is null, or no
            // entry matches.
            code = "+966"
        }

        //Load flag from url if available
        if (!code.isNullOrEmpty()) {
            // The flag is looked up by exact code string and loaded only when that entry has a
            // non-empty icon URL. Otherwise the logo view keeps its previous image.
            val area: AreaCode? = areaCodes?.find { it.code == code }
            if (area != null && !area.iconUrl.isNullOrEmpty()) {
                loadFlagIcon(area.iconUrl)
            }
        }

        binding?.headerText?.text = code
    }

    private fun loadFlagIcon(iconUrl: String?) {
        FrescoBindings.loadFlag(binding?.logo, iconUrl)
    }
    //</editor-fold>

    private fun checkLoginFailure() {
        val currentActivityRef = ActivityTracker.currentActivityRef

        // A login_fail event with value "30" is logged only when no account exists and the current
        // tracked activity is neither BirthdayActivity nor GenderActivity.
        if (!AccountManager.hasAccount()) {
            val activity = currentActivityRef?.get()
            if (activity !is BirthdayActivity &&
                activity !is GenderActivity) {
                EventManager.logByType(
                    event = "login_fail", value = "30"
                )
            }
        }
    }

    private fun showNumberKeyboard() {
        // A ViewStub can be inflated only once, and a second inflate throws, so repeated focus
        // changes must return here.
        if (keyboardShown) {
            return
        }

        keyboardShown = true

        val keyboard: NumberKeyboard? = binding?.viewStub?.viewStub?.inflate() as NumberKeyboard?
        if (keyboard != null) {
            keyboard.setInputField(binding?.phoneInput)
            keyboard.startAnimation(AnimationUtils.loadAnimation(keyboard.context, R.anim.keyboard_appear_activity))

            binding?.subtitleText?.let { subtitleText ->
                val params = subtitleText.layoutParams as ConstraintLayout.LayoutParams
                params.bottomMargin = DpUtils.dpToPxInt(27f)
                // The next button is anchored 27dp above the inflated keyboard instead of its
                // original bottom constraint.
                params.bottomToTop = keyboard.id

                subtitleText.layoutParams = params
            }
        }
    }

    override fun releaseResources() {
        super.releaseResources()
        // Login failure is checked as this screen releases its resources, so leaving without an
        // account is recorded.
        checkLoginFailure()
    }

    override fun getLogTag(): String = "PhoneNumberActivity"

    /**
     * This method runs on the main thread because it updates views directly. The incoming AreaCode
     * replaces the header text and the flag, and later filter and next-button reads then use this
     * code.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveAreaCodeEvent(code: AreaCode) {
        logInfo("receiveAreaCodeEvent -> $code")
        binding?.headerText?.text = code.code
        loadFlagIcon(code.iconUrl)
    }

}
