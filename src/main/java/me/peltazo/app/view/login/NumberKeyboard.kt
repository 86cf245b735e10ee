/*
 * Numeric keypad built as a three-column grid list. loadAttributes styles the list, fetches the
 * vibrator service and installs a KeyboardAdapter with twelve keys. Each tap vibrates for 30 ms,
 * edits the EditText given to setInputField at its cursor, and then reports the key to mListener.
 * The click handler reads inputField at tap time, so the field may be set before or after setup.
 * With no field set, taps still reach the listener.
 */
package me.peltazo.app.view.login

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.GridLayoutManager
import me.peltazo.app.adapter.base.BaseAdapter
import me.peltazo.app.adapter.login.KeyboardAdapter
import me.peltazo.app.bean.phone.KeyboardItem
import me.peltazo.app.view.skin.SkinRecyclerView

class NumberKeyboard : SkinRecyclerView {

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    interface KeyListener {
        fun onKeyInput(key: String)
        fun onDelete()
    }

    /**
     * Target of key edits; while null, taps only notify mListener.
     */
    private var inputField: EditText? = null
    private var vibrator: Vibrator? = null
    var mListener: KeyListener? = null

    override fun loadAttributes(attrs: AttributeSet?, defStyle: Int) {
        super.loadAttributes(attrs, defStyle)

        overScrollMode = View.OVER_SCROLL_NEVER
        setBackgroundDrawable("bg_number_keyboard")
        vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator

        setupKeyboard()
    }

    private fun setupKeyboard() {
        val adapter = KeyboardAdapter()
        adapter.setOnItemClickListener(object : BaseAdapter.OnItemClickListener<KeyboardItem> {
            override fun onItemClick(view: View, item: KeyboardItem?, position: Int) {
                if (item == null) return

                // VibrationEffect exists from API 26; older releases use the millisecond overload.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrator?.vibrate(VibrationEffect.createOneShot(30, VibrationEffect.DEFAULT_AMPLITUDE))
                } else {
                    vibrator?.vibrate(30)
                }

                if (item.isDeleteButton) {
                    inputField?.let { editText ->
                        val start = editText.selectionStart
                        // Skips a cursor at position 0, which has nothing to its left, and a
                        // selectionStart of -1, which EditText returns when there is no selection.
                        if (start >= 1) {
                            editText.text?.delete(start - 1, start)
                        }
                    }
                    // The listener is told of a delete even when no character was removed.
                    mListener?.onDelete()
                } else {
                    inputField?.let { editText ->
                        val start = editText.selectionStart
                        // Inserts at the cursor, so text after it shifts right.
                        editText.text?.insert(start, item.content)
                    }
                    mListener?.onKeyInput(item.content)
                }
            }
        })
        adapter.setData(getSoftKeyboardList())
        layoutManager = GridLayoutManager(context, 3)
        setAdapter(adapter)
    }

    fun setInputField(editText: EditText?) {
        inputField = editText
        // Focusing the field makes its cursor the place where keys land.
        inputField?.requestFocus()
    }

    private fun getSoftKeyboardList(): List<KeyboardItem> {
        val list = mutableListOf<KeyboardItem>()

        for (i in 1..9) {
            list.add(KeyboardItem(i.toString()))
        }

        // The last grid row reads blank, 0, delete, below the rows 1-3, 4-6 and 7-9; twelve items
        // in three columns give four rows.
        list.add(KeyboardItem(""))
        list.add(KeyboardItem("0"))
        list.add(KeyboardItem("delete"))

        return list
    }
}
