/*
 * Shows or hides the soft keyboard for a given view through the system input method service, which
 * it gets from the app-wide context.
 */
package app.util

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

object KeyboardUtil {

    fun hideKeyboard(view: View) {
        (AppContextHolder.context!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?)?.apply {
            // Hides the keyboard only when the input method is currently serving this view.
            if (isActive(view)) {
                hideSoftInputFromWindow(view.windowToken, 0)
            }
        }
    }

    fun showKeyboard(view: View) {
        if (view.requestFocus()) {
            (AppContextHolder.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?)?.apply {
                showSoftInput(view, 0, null)
            }
        }
    }
}
