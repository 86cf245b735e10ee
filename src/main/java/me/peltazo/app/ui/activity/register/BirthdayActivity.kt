/*
 * Collects a birth date on three scroll wheels, then either registers the user or passes them on
 * to gender selection. An auth token and an AuthUser must come in through the intent or the saved
 * state, or the activity finishes at once. The binding's dayWheel lists years and its monthWheel
 * lists months. Selecting either feeds checkMaxDay, which fills the binding's yearWheel with day
 * numbers the first time and later trims or extends it to the chosen month's length. The chosen
 * year, month and day sit in fields that start at -1 and are read when the next button is tapped.
 */
package me.peltazo.app.ui.activity.register

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.solrinix.aar.auth.base.AuthUser
import ui.listeners.DebouncedClickListener
import helper.ActivityHelper
import app.analytics.EventManager
import me.peltazo.app.R
import me.peltazo.app.bean.wheel.TimeItem
import me.peltazo.app.databinding.ActivityBirthdayBinding
import me.peltazo.app.ui.activity.base.BaseActivity
import me.peltazo.app.ui.activity.sayhi.SayHiActivity
import me.peltazo.app.utils.DateUtil
import me.peltazo.app.view.register.TimeWheelView
import me.peltazo.app.viewmodel.login.RegisterViewModel
import tracker.ActivityTracker

class BirthdayActivity : BaseActivity() {
    companion object {
        const val AUTH_TOKEN = "auth_token"
        const val AUTH_USER = "auth_user"
    }

    private var authToken: String? = null
    private var authUser: AuthUser? = null

    private var binding: ActivityBirthdayBinding? = null
    private var viewModel: RegisterViewModel? = null

    private var selectedYear = -1
    private var selectedMonth = -1
    private var selectedDay = -1

    /**
     * Number of day items the day list currently holds, or -1 before the first build.
     */
    private var currentMaxDay = -1

    override fun getLayoutId(): Int {
        return R.layout.activity_birthday
    }

    override fun getLogTag(): String {
        return "BirthdayActivity"
    }

    /**
     * Intent extras win, and saved state only fills a token that is null or empty or a user that
     * is missing. Returning false after finish() lets onCreate stop before any view setup.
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

    private fun scrollToDay(timeWheelView: TimeWheelView, maxDay: Int) {
        timeWheelView.removeItemsAbove(maxDay)
    }

    private fun checkMaxDay() {
        val maxDay = DateUtil.getDaysInMonth(selectedMonth, selectedYear)

        logInfo("checkMaxDay -> mSelectedMonth($selectedMonth) mSelectedYear($selectedYear) maxDay($maxDay) mCurrentMaxDay(${currentMaxDay}) mSelectedDay($selectedDay)")

        // The day list is built only here, the first time checkMaxDay runs while no day has been
        // picked, with today's day of the month preselected.
        if (selectedDay == -1) {
            initDayWheelView(endDay = maxDay)
        } else if (currentMaxDay > maxDay) {
            binding?.yearWheel?.apply {
                if (selectedDay > maxDay) {
                    setSelected(maxDay - 1, false)
                }
                post { scrollToDay(this, maxDay) }
            }
        } else if (currentMaxDay < maxDay) {
            val items = arrayListOf<TimeItem>()

            val startDay = currentMaxDay + 1

            if (startDay <= maxDay) {
                for (day in startDay..maxDay) {
                    val timeItem = TimeItem()
                    timeItem.text = day.toString()
                    timeItem.value = day.toString()
                    timeItem.textColor =
                        if (day - selectedDay == 1) "color_time_wheel_view_unselected_alpha50" else "color_time_wheel_view_unselected_alpha20"
                    items.add(timeItem)
                }
            }

            binding?.yearWheel?.apply {
                appendItems(items)
            }
        }

        // Recorded after every branch, so the next month or year change compares against the list
        // as it now stands.
        currentMaxDay = maxDay
    }

    private fun initDayWheelView(endDay: Int, currentDay: Int = DateUtil.getCurrentDay()) {
        logInfo("initDayWheelView -> endDay($endDay) currentDay($currentDay)")

        currentMaxDay = endDay

        val items = arrayListOf<TimeItem>()

        for (day in 1..endDay) {
            val timeItem = TimeItem()
            timeItem.text = day.toString()
            timeItem.value = day.toString()
            items.add(timeItem)
        }

        binding?.yearWheel?.apply {
            setMSelectedListener(object : TimeWheelView.OnSelectedListener {

                override fun onSelected(index: Int, item: TimeItem) {
                    // Wheel values are the day numbers as strings, so toInt gives the day itself.
                    selectedDay = item.value.toInt()

                    logInfo("mSelectedDay -> $selectedDay")
                }
            })
            attach()
            // Selection is by index, so day N sits at index N - 1.
            setData(items, currentDay - 1)
        }
    }

    private fun initMonthWheel() {
        val items = arrayListOf<TimeItem>()

        val months = resources.getStringArray(R.array.time_month)

        val currentMonth = DateUtil.getCurrentMonth()

        for (month in 1..12) {
            val timeItem = TimeItem()
            timeItem.text = months[month - 1]
            timeItem.value = month.toString()
            timeItem.gravity = Gravity.START or Gravity.CENTER_VERTICAL
            items.add(timeItem)
        }

        binding?.monthWheel?.apply {
            setMSelectedListener(object : TimeWheelView.OnSelectedListener {

                override fun onSelected(index: Int, item: TimeItem) {
                    selectedMonth = item.value.toInt()

                    logInfo("mSelectedMonth -> $selectedMonth")

                    // Every month change rechecks the day count, and the first call also creates
                    // the day list.
                    checkMaxDay()
                }
            })
            attach()
            setData(items, currentMonth - 1)
        }
    }

    private fun initYearWheel() {
        val items = arrayListOf<TimeItem>()

        // If the current year is 2000, the list holds 101 years with 1900 at index 0, and index
        // 2000 - 1900 - 18 = 82 preselects 1982.
        val startYear = 1900
        val currentYear = DateUtil.getCurrentYear()

        for (year in startYear..currentYear) {
            val timeItem = TimeItem()
            timeItem.text = year.toString()
            timeItem.value = year.toString()
            items.add(timeItem)
        }

        binding?.dayWheel?.apply {
            setMSelectedListener(object : TimeWheelView.OnSelectedListener {

                override fun onSelected(index: Int, item: TimeItem) {
                    selectedYear = item.value.toInt()

                    logInfo("mSelectedYear -> $selectedYear")

                    // Before a month is chosen there is no day list to resize, so a year change
                    // alone only records the year.
                    if (selectedMonth != -1) {
                        checkMaxDay()
                    }
                }
            })
            attach()
            // Preselect the year 18 years before the current one
            setData(items, currentYear - startYear - 18)
        }
    }

    private fun initNextButton() {
        binding?.submitText?.setOnClickListener(object : DebouncedClickListener() {

            override fun onDebouncedClick(v: View) {
                authUser?.let { user ->
                    val month = if (selectedMonth < 10) "-0$selectedMonth" else "-$selectedMonth"
                    val day = if (selectedDay < 10) "-0$selectedDay" else "-$selectedDay"
                    user.birthday = "$selectedYear$month$day"

                    logInfo("birthday -> ${user.birthday}")

                    // A user who already has a gender is registered directly. Otherwise the token
                    // and user go to GenderActivity, which registers them after a gender is
                    // picked.
                    if (!user.gender.isNullOrEmpty()) {
                        viewModel?.register(this@BirthdayActivity, authToken!!, user)
                    } else {
                        val intent = Intent(this@BirthdayActivity, GenderActivity::class.java)
                        intent.putExtra(GenderActivity.Companion.AUTH_TOKEN, authToken!!)
                        intent.putExtra(GenderActivity.Companion.AUTH_USER, user)
                        startActivity(intent)
                    }
                }
            }
        })
    }

    private fun navigateToSayHi(any: Any?) {
        startActivity(Intent(this, SayHiActivity::class.java))
    }

    private fun initViewModel() {
        viewModel = ViewModelProvider(this)[RegisterViewModel::class.java]

        // Each value the result LiveData emits opens SayHiActivity.
        viewModel!!.getResultLiveData().observe(this) {
            navigateToSayHi(it)
        }
    }

    override fun releaseResources() {
        super.releaseResources()
        // Detaches the three wheels that the init methods attached.
        binding?.dayWheel?.detach()
        binding?.monthWheel?.detach()
        binding?.yearWheel?.detach()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityTracker.finishAll()
        super.onCreate(savedInstanceState)

        if (!checkArguments(savedInstanceState)) {
            return
        }

        ActivityHelper.setup(this)

        binding = getBinding() as ActivityBirthdayBinding?

        initViewModel()

        initYearWheel()

        initMonthWheel()

        initNextButton()

        EventManager.logEvent(eventName = "register_birthday_page_show")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        if (!authToken.isNullOrEmpty()) {
            outState.putString(AUTH_TOKEN, authToken)
        }

        authUser?.let { outState.putSerializable(AUTH_USER, it) }
    }
}
