/*
 * Lets the user pick one of two gender codes, then registers them with the auth token and AuthUser
 * handed over by the birthday step. The token and user come from the intent, or from saved state
 * after recreation, and the activity finishes if either is missing. Two image buttons switch the
 * code held in gender and swap their images. The submit listener writes that code into the user
 * and calls RegisterViewModel.register, whose result LiveData then opens SayHiActivity.
 */
package me.peltazo.app.ui.activity.register

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.solrinix.aar.auth.base.AuthUser
import ui.listeners.DebouncedClickListener
import helper.ActivityHelper
import app.analytics.EventManager
import me.peltazo.app.R
import me.peltazo.app.databinding.ActivityGenderBinding
import me.peltazo.app.ui.activity.base.BaseActivity
import me.peltazo.app.ui.activity.sayhi.SayHiActivity
import me.peltazo.app.viewmodel.login.RegisterViewModel

class GenderActivity : BaseActivity() {
    companion object {
        const val AUTH_TOKEN = "auth_token"
        const val AUTH_USER = "auth_user"
    }

    private var authToken: String? = null
    private var authUser: AuthUser? = null

    private var binding: ActivityGenderBinding? = null
    private var viewModel: RegisterViewModel? = null

    // "10" for male, "20" for female
    private var gender = "10"

    override fun getLayoutId(): Int {
        return R.layout.activity_gender
    }

    override fun getLogTag(): String {
        return "GenderActivity"
    }

    /**
     * Intent extras come first, and saved state only fills a missing token or user. The method
     * finishes and returns false when either is still absent, so onCreate skips all view setup.
     */
    private fun checkArguments(savedInstanceState: Bundle?): Boolean {
        authToken = intent.getStringExtra(AUTH_TOKEN)
        authUser = intent.getSerializableExtra(AUTH_USER) as AuthUser?

        if (savedInstanceState != null) {
            if (authToken.isNullOrEmpty()) {
                authToken = savedInstanceState.getString(AUTH_TOKEN)
            }
            if (authUser == null) {
                authUser = savedInstanceState.getSerializable(AUTH_USER) as AuthUser?
            }
        }

        return if (authToken.isNullOrEmpty() || authUser == null) {
            finish()
            false
        } else {
            true
        }
    }

    private fun initSubmitButton() {
        // The submit listener sits on the binding's titleText. It sends whatever code gender holds
        // at tap time, which is "10" if neither image was tapped.
        binding?.titleText?.setOnClickListener(object : DebouncedClickListener() {

            override fun onDebouncedClick(v: View) {
                authUser?.let {
                    it.gender = gender
                    // authToken is non-empty here, because checkArguments finished the activity
                    // otherwise.
                    viewModel?.register(this@GenderActivity, authToken!!, it)
                }
            }
        })
    }

    private fun initViewModel() {
        viewModel = ViewModelProvider(this)[RegisterViewModel::class.java]

        // Every emitted result opens SayHiActivity, whatever its value.
        viewModel!!.getResultLiveData().observe(this) {
            navigateToSayHi(it)
        }
    }

    private fun navigateToSayHi(any: Any?) {
        startActivity(Intent(this, SayHiActivity::class.java))
    }

    private fun initGenderButtons() {
        binding?.femaleImage?.setOnClickListener(object : DebouncedClickListener() {

            override fun onDebouncedClick(v: View) {
                // Tapping femaleImage stores "10" and tapping maleImage stores "20". Each handler
                // does nothing when its code is already current, so repeat taps leave the images
                // unchanged.
                if (gender != "10") {
                    gender = "10"
                    binding?.femaleImage?.setImageResource("ic_gender_male_selected")
                    binding?.maleImage?.setImageResource("ic_gender_female_unselected")
                }
            }
        })

        binding?.maleImage?.setOnClickListener(object : DebouncedClickListener() {

            override fun onDebouncedClick(v: View) {
                if (gender != "20") {
                    gender = "20"
                    binding?.femaleImage?.setImageResource("ic_gender_male_unselected")
                    binding?.maleImage?.setImageResource("ic_gender_female_selected")
                }
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (!checkArguments(savedInstanceState)) {
            return
        }

        ActivityHelper.setup(this)

        binding = getBinding() as ActivityGenderBinding?

        initViewModel()

        initGenderButtons()

        initSubmitButton()

        EventManager.logEvent(eventName = "register_gender_page_show")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Only a non-empty token is saved, matching checkArguments, which treats an empty token as
        // missing.
        if (!authToken.isNullOrEmpty()) {
            outState.putString(AUTH_TOKEN, authToken)
        }

        authUser?.let { outState.putSerializable(AUTH_USER, it) }
    }
}
