/*
 * Helpers that turn strings and floats into numeric forms: they strip non-digits, abbreviate large
 * counts with K or M, round a float to fixed decimal places and test for digits only.
 */
package app.util

import app.log.Logger2
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale
import java.util.regex.Pattern

object NumberUtil {

    /**
     * 去除非数字的所有字符,
     * 包括头尾的空格或制表或回车或换行,
     * 包括十六进制的字符,比如\u0000
     */
    fun trimNumericString(str: String): String {
        // Every character outside 0-9 is removed first, so "a1 2b" becomes "12". The loop then
        // trims leading and trailing characters at or below a space.
        var numericString: CharSequence = Pattern.compile("[^0-9]").matcher(str).replaceAll("")
        var startIndex = 0
        var endIndex = numericString.length - 1
        var trimStart = true
        while (startIndex <= endIndex) {
            val contain = numericString[if (trimStart) startIndex else endIndex] <= ' '
            if (trimStart) {
                if (contain) {
                    startIndex++
                } else {
                    trimStart = false
                }
            } else if (contain) {
                endIndex--
            } else {
                break
            }
        }
        numericString = numericString.subSequence(startIndex, endIndex + 1)
        return numericString.toString()
    }

    /**
     * Empty input gives "0". Values below 1000, including negatives, come back unchanged, and text
     * that is not an Int is logged and also returned unchanged. Larger values keep one decimal
     * digit: "1500" gives "1.5K" and "2500000" gives "2.5M".
     */
    fun formatBigNumber(number: String): String {
        if (number.isEmpty()) {
            return "0"
        }
        try {
            val num = Integer.parseInt(number)
            if (num < 1000) {
                return number
            } else {
                val decimalFormat = NumberFormat.getNumberInstance(
                    Locale(
                        "en",
                        "US"
                    )
                ) as DecimalFormat
                decimalFormat.applyPattern("0.0")
                return if (num < 1000000) {
                    val result = num / 1000f
                    decimalFormat.format(result) + "K"
                } else {
                    val result = num / 1000000f
                    decimalFormat.format(result) + "M"
                }
            }
        } catch (e: Exception) {
            Logger2.error("NumberUtil", "formatBigNumber failed -> ${e.message}")
        }
        return number
    }

    fun roundFloat(source: Float, decimalPlaces: Int): Float {
        // Formats the value with the requested number of decimals and parses the text back, so
        // 3.14159 with 2 places gives 3.14. The English locale keeps a dot as the decimal
        // separator so that parseFloat accepts the text.
        return java.lang.Float.parseFloat(
            java.lang.String.format(
                Locale.ENGLISH,
                "%." + decimalPlaces + "f",
                source
            )
        )
    }

    fun isNumeric(str: String): Boolean {
        // The pattern also matches zero digits, so an empty string counts as numeric.
        return Pattern.compile("[0-9]*").matcher(str).matches()
    }
}
