/*
 * Turns timestamps, second counts and the current calendar fields into strings, and answers
 * same-day and same-year questions. formatSmartTime picks a Template by comparing the time with
 * now through isToday and isThisYear. Those build Calendars in the default time zone and compare
 * ERA, YEAR and DAY_OF_YEAR. All pattern formatting goes through formatDate with Locale.ENGLISH,
 * so month text and AM/PM markers ignore the device language. getDaysInMonth reads its month lists
 * from app resources through AppContextHolder.
 */
package me.peltazo.app.utils

import app.util.AppContextHolder
import app.log.Logger2
import me.peltazo.app.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object DateUtil {

    /**
     * 0 means no time and yields ""; otherwise today gives a time only, the current year gives
     * month-day, and anything older gives the full date.
     */
    fun formatSmartTime(timestamp: Long): String {
        if (timestamp == 0L)
            return ""

        val time = Date(timestamp)
        return when {
            isToday(time) -> formatDateWithTemplate(
                time,
                Template.HH_MM
            );
            isThisYear(time) -> formatDateWithTemplate(
                time,
                Template.DAY_MONTH
            );
            else -> formatDateWithTemplate(time, Template.DAY_MONTH_YEAR);
        }
    }

    fun formatTimestamp(timestamp: Long, template: Template): String {
        val time = Date(timestamp)
        return formatDate(time, template.getPattern())
    }


    /**
     * 3725 seconds splits into minutes 62, fewSeconds 5, hours 1 and fewMinutes 2; withHours gives
     * "01:02:05", and otherwise hours appear only when nonzero, so 125 gives "02:05". Null or
     * non-numeric input is logged and returns "".
     */
    fun formatSeconds(seconds: String?, withHours: Boolean = false): String {

        return try {
            val totalSeconds = seconds!!.toInt()

            val minutes = totalSeconds / 60
            val fewSeconds = totalSeconds - minutes * 60;
            val hours = minutes / 60;
            val fewMinutes = minutes - hours * 60;

            if (withHours) {
                "${if(hours < 10) "0$hours" else "$hours"}:${if(fewMinutes < 10) "0$fewMinutes" else "$fewMinutes"}:${if (fewSeconds < 10) "0$fewSeconds" else "$fewSeconds"}"
            } else {
                // Hours below 10 get a leading zero; 10 or more are printed as they are.
                if (hours < 10) {
                    if (hours == 0) {
                        "${if(fewMinutes < 10) "0$fewMinutes" else "$fewMinutes"}:${if (fewSeconds < 10) "0$fewSeconds" else "$fewSeconds"}"
                    } else {
                        "0$hours:${if(fewMinutes < 10) "0$fewMinutes" else "$fewMinutes"}:${if (fewSeconds < 10) "0$fewSeconds" else "$fewSeconds"}"
                    }
                }
                else {
                    "$hours:${if(fewMinutes < 10) "0$fewMinutes" else "$fewMinutes"}:${if (fewSeconds < 10) "0$fewSeconds" else "$fewSeconds"}"
                }
            }
        } catch (e: Exception) {
            Logger2.error("DateUtil", "format failed -> ${e.message}")
            ""
        }
    }

    fun formatDate(date: Date?, pattern: String): String {
        if (date == null) return ""
        // A new SimpleDateFormat per call means no formatter state is shared between callers or
        // threads.
        return SimpleDateFormat(pattern, Locale.ENGLISH).format(date)
    }

    fun formatDateWithTemplate(date: Date?, template: Template): String {
        return formatDate(date, template.getPattern())
    }

    fun getCurrentDate(): String {
        val calendar = Calendar.getInstance()
        val year = calendar.get(Calendar.YEAR)
        // Calendar.MONTH is zero-based, hence the +1.
        val month = calendar.get(Calendar.MONTH) + 1
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        // Month and day are zero-padded, so month 3 and day 7 give "-03-07" after the year.
        return "${year}${if (month < 10) "-0$month" else "-$month"}${if (day < 10) "-0$day" else "-$day"}"

    }

    fun getCurrentDay() = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)

    fun getCurrentMonth() = Calendar.getInstance().get(Calendar.MONTH) + 1


    fun getCurrentYear() = Calendar.getInstance().get(Calendar.YEAR)

    /**
     * month is 1-based, as from getCurrentMonth; membership in the two resource arrays decides 31
     * or 30, and any other value falls through to the February rule.
     */
    fun getDaysInMonth(month: Int, year: Int): Int {
        return when {

            AppContextHolder.resources.getIntArray(R.array.time_month_31day).contains(month) -> 31
            AppContextHolder.resources.getIntArray(R.array.time_month_30day).contains(month) -> 30
            else -> {
                // Gregorian leap rule: 2024 and 2000 give 29, 1900 gives 28.
                if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0)
                    29
                else
                    28;
            }
        }
    }

    enum class Template(private val pattern: String) {
        HH_MM_DAY_MONTH_YEAR("hh:mm MM-dd-yyyy"),
        DAY_MONTH_YEAR("MM-dd-yyyy"),
        DAY_MONTH("MM-dd"),
        HH_MM("HH:mm aa");

        fun getPattern(): String {
            return pattern
        }
    }

    fun isThisYear(date: Date?) = isSameYear(date, Calendar.getInstance().time)


    fun isSameDay(date1: Date?, date2: Date?): Boolean {
        // Both arguments must be non-null; require throws IllegalArgumentException otherwise.
        require(date1 != null && date2 != null) { "Date is null" }
        val calendarFirst = Calendar.getInstance()
        calendarFirst.time = date1
        val calendarSecond = Calendar.getInstance()
        calendarSecond.time = date2
        return isSameDay(calendarFirst, calendarSecond)
    }

    private fun isSameYear(date1: Date?, date2: Date?): Boolean {
        require(date1 != null && date2 != null) { "Date is null" }
        val calendarFirst = Calendar.getInstance()
        calendarFirst.time = date1
        val calendarSecond = Calendar.getInstance()
        calendarSecond.time = date2
        return isSameYear(calendarFirst, calendarSecond)
    }

    fun isToday(date: Date?) = isSameDay(date, Calendar.getInstance().time)

    /**
     * Comparing DAY_OF_YEAR alone would match the same day in different years, so the year check
     * is combined with it.
     */
    private fun isSameDay(calendar1: Calendar?, calendar2: Calendar?): Boolean {
        require(calendar1 != null && calendar2 != null) { "Date is null" }
        val isDayOfYearSame =
            calendar1[Calendar.DAY_OF_YEAR] == calendar2[Calendar.DAY_OF_YEAR]
        return isSameYear(calendar1, calendar2) && isDayOfYearSame
    }

    private fun isSameYear(calendar1: Calendar?, calendar2: Calendar?): Boolean {
        require(calendar1 != null && calendar2 != null) { "Date is null" }
        // ERA is compared too, so equal YEAR values in different eras do not count as the same
        // year.
        return calendar1[Calendar.ERA] == calendar2[Calendar.ERA] && calendar1[Calendar.YEAR] == calendar2[Calendar.YEAR]
    }
}
