/*
 * Lets the user pick a birthday on three linked wheels and reports it as a year-month-day string.
 * The wiring goes by binding field: dayWheel lists years, monthWheel lists months and yearWheel
 * lists days. Each wheel's selection listener stores its value in a field. A year or month change
 * runs checkMaxDay, which builds the day wheel on first use and later trims or extends it to the
 * month's length. Starting positions come from the birthday string passed in, or from today's
 * date, and the wheels attached in the init methods are detached in teardown.
 */
package me.peltazo.app.ui.fragment.me

import android.os.Bundle
import android.view.Gravity
import android.view.View
import ui.listeners.DebouncedClickListener
import me.peltazo.app.R
import me.peltazo.app.bean.wheel.TimeItem
import me.peltazo.app.databinding.FragmentEditBirthdayBinding
import me.peltazo.app.ui.fragment.base.BaseFragment
import me.peltazo.app.utils.DateUtil
import me.peltazo.app.view.register.TimeWheelView

/**
 * newBirthday is the starting date, read as three hyphen-separated numbers; listener receives the
 * picked date when the header text is tapped.
 */
class EditBirthdayFragment(private val newBirthday: String = "", val listener: OnBirthdayListener? = null) :
    BaseFragment() {
    /**
     * The date arrives with month and day zero-padded, for example 1995-03-07.
     */
    interface OnBirthdayListener {
        fun onBirthdaySelected(birthday: String)
    }

    private var binding: FragmentEditBirthdayBinding? = null
    /**
     * -1 marks a year, month or day its wheel has not reported yet; checkMaxDay and the year
     * listener test for this marker.
     */
    private var mSelectedYear = -1
    private var mSelectedMonth = -1
    private var mSelectedDay = -1
    /**
     * Number of day items the day wheel holds right now, set by initDayWheelView and updated after
     * each trim or append.
     */
    private var mCurrentMaxDay = -1

    // Shrinks or extends the day wheel so it matches the days of the selected month
    private fun checkMaxDay() {
        // Worked numbers: with day 31 picked and a month change for which DateUtil returns 28, the
        // selection moves to position 27 (day 28) and items above 28 are removed.
        val maxDay: Int = DateUtil.getDaysInMonth(mSelectedMonth, mSelectedYear)
        logInfo("checkMaxDay -> mSelectedMonth($mSelectedMonth) mSelectedYear($mSelectedYear) maxDay($maxDay) mCurrentMaxDay($mCurrentMaxDay) mSelectedDay($mSelectedDay)")
        // No day has been reported yet, so the day wheel is built from scratch at the month's
        // length and starts on the parsed birthday day.
        if (mSelectedDay == -1) {
            initDayWheelView(maxDay)
        } else {
            if (mCurrentMaxDay > maxDay) {
                binding?.yearWheel?.let { wheelView ->
                    if (mSelectedDay > maxDay) {
                        wheelView.setSelected(maxDay - 1, false)
                    }
                    // Posting runs the removal later on the UI thread, after the reselection
                    // above.
                    wheelView.post { wheelView.removeItemsAbove(maxDay) }
                }
            } else if (mCurrentMaxDay < maxDay) {
                // Example: growing from 28 to 31 days with day 28 selected appends 29, 30 and 31;
                // 29 is one past the selection and gets the alpha50 colour key, and the others get
                // alpha20.
                val appendList: MutableList<TimeItem> = ArrayList<TimeItem>()
                for (i in mCurrentMaxDay + 1..maxDay) {
                    val timeItem = TimeItem()
                    timeItem.text = i.toString()
                    timeItem.value = i.toString()
                    timeItem.textColor =
                        if (i - mSelectedDay == 1) "color_time_wheel_view_unselected_alpha50" else "color_time_wheel_view_unselected_alpha20"
                    appendList.add(timeItem)
                }
                binding?.yearWheel?.appendItems(appendList)
            }
            // This is updated only on a resize; the first build sets it inside initDayWheelView.
            mCurrentMaxDay = maxDay
        }
    }

    /**
     * Each parse splits on hyphens and, with exactly three parts, converts the matching part with
     * toInt, which throws on non-digits; any other shape falls back to today's value from
     * DateUtil.
     */
    private fun parseBirthdayDay(): Int {
        val split = newBirthday.split("-")
        return if (split.size == 3) split[2].toInt() else DateUtil.getCurrentDay()
    }

    private fun parseBirthdayMonth(): Int {
        val split = newBirthday.split("-")
        return if (split.size == 3) split[1].toInt() else DateUtil.getCurrentMonth()
    }

    private fun parseBirthdayYear(): Int {
        val split = newBirthday.split("-")
        return if (split.size == 3) split[0].toInt() else DateUtil.getCurrentYear()
    }

    override fun getLogTag(): String {
        return "EditBirthdayFragment"
    }

    /**
     * Detaches the wheels attached in the init methods; nothing is done if the binding was never
     * set.
     */
    override fun teardown() {
        super.teardown()
        binding?.let {
            it.dayWheel.detach()
            it.monthWheel.detach()
            it.yearWheel.detach()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The year listener skips checkMaxDay until a month is stored, so the day wheel is first
        // built from the month listener.
        binding = getBinding() as FragmentEditBirthdayBinding?
        initYearWheelView()
        initMonthWheelView()
        setupSubmitButton()
    }

    private fun setupSubmitButton() {
        binding?.headerText?.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                listener?.onBirthdaySelected(
                    StringBuilder().append(mSelectedYear).append("-").apply {
                        // Month and day are zero-padded to two digits but the year is not, so
                        // 1995, 3 and 7 become 1995-03-07.
                        if (mSelectedMonth < 10) {
                            append("0")
                        }
                    }.append(mSelectedMonth).append("-").apply {
                        if (mSelectedDay < 10) {
                            append("0")
                        }
                    }.append(mSelectedDay).toString()
                )
            }
        })
    }

    private fun initYearWheelView() {
        val dataList: MutableList<TimeItem> = ArrayList<TimeItem>()
        val currentYear: Int = DateUtil.getCurrentYear()
        // Years run from 1900 through the current year, so a year's position is the year minus
        // 1900; for example, 1995 sits at position 95.
        for (i in 1900..currentYear) {
            val timeItem = TimeItem()
            timeItem.text = i.toString()
            timeItem.value = i.toString()
            dataList.add(timeItem)
        }
        binding?.dayWheel?.let {
            it.setMSelectedListener(object : TimeWheelView.OnSelectedListener {
                override fun onSelected(position: Int, item: TimeItem) {
                    mSelectedYear = item.value.toInt()
                    logInfo("mSelectedYear -> $mSelectedYear")
                    if (mSelectedMonth != -1) {
                        checkMaxDay()
                    }
                }
            })
            it.attach()
            it.setData(dataList, parseBirthdayYear() - 1900)
        }
    }

    /**
     * currentDay is 1-based and maps to position currentDay - 1; the listener set here is the only
     * place mSelectedDay changes.
     */
    private fun initDayWheelView(endDay: Int, currentDay: Int = parseBirthdayDay()) {
        logInfo("initDayWheelView -> endDay($endDay) currentDay($currentDay)")
        mCurrentMaxDay = endDay
        val dataList: MutableList<TimeItem> = ArrayList<TimeItem>()
        for (i in 1..endDay) {
            val timeItem = TimeItem()
            timeItem.text = i.toString()
            timeItem.value = i.toString()
            dataList.add(timeItem)
        }
        binding?.yearWheel?.let {
            it.setMSelectedListener(object : TimeWheelView.OnSelectedListener {
                override fun onSelected(position: Int, item: TimeItem) {
                    mSelectedDay = item.value.toInt()
                    logInfo("mSelectedDay -> $mSelectedDay")
                }
            })
            it.attach()
            it.setData(dataList, currentDay - 1)
        }
    }

    private fun initMonthWheelView() {
        val dataList: MutableList<TimeItem> = ArrayList<TimeItem>()
        // Labels come from the time_month array by index 0 to 11, while each stored value stays
        // the month number 1 to 12.
        val months: Array<String> = resources.getStringArray(R.array.time_month)
        for (i in 1..12) {
            val timeItem = TimeItem()
            timeItem.text = months[i - 1]
            timeItem.value = i.toString()
            timeItem.gravity = Gravity.START or Gravity.CENTER_VERTICAL
            dataList.add(timeItem)
        }
        binding?.monthWheel?.let {
            it.setMSelectedListener(object : TimeWheelView.OnSelectedListener {
                override fun onSelected(position: Int, item: TimeItem) {
                    mSelectedMonth = item.value.toInt()
                    logInfo("mSelectedMonth -> $mSelectedMonth")
                    // Every month change resizes the day wheel, unlike the year listener, which
                    // waits until a month is stored.
                    checkMaxDay()
                }
            })
            it.attach()
            it.setData(dataList, parseBirthdayMonth() - 1)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getLayoutId(): Int = R.layout.fragment_edit_birthday

    companion object {
    }
}
