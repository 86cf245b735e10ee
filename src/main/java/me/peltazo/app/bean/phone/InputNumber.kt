/*
 * Observable holder for a typed number and an input state, so data-binding views refresh when the
 * number changes; changes to state send no notification.
 */
package me.peltazo.app.bean.phone

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import me.peltazo.app.BR

class InputNumber(var state: Int = STATE_WAIT_INPUT) : BaseObservable() {
    private var inputNumber: String? = null

    @Bindable
    fun getInputNumber(): String? {
        return inputNumber
    }

    fun setInputNumber(inputNumber: String?) {
        // Notifies bindings only when the value differs, so setting an equal value, including null
        // over null, triggers no update.
        if (this.inputNumber != inputNumber) {
            this.inputNumber = inputNumber
            notifyPropertyChanged(BR.inputNumber)
        }
    }

    override fun toString(): String {
        return "InputNumber(inputNumber=$inputNumber, state=$state)"
    }

    companion object {
        const val STATE_WAIT_INPUT = 0
        const val STATE_INPUT_NOW = 1
        const val STATE_INPUT_FINISH = 2
    }
}
