/*
 * Gives each row of a linear list the DimenConfig bottom gap, except the last row, which gets
 * 124dp.
 */
package me.peltazo.app.ui.activity.message

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.DpUtils
import dimens.DimenConfig

class TextChatItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // Without a LinearLayoutManager, no offset is set.
        val layoutManager = parent.layoutManager as LinearLayoutManager?
        if (layoutManager == null) return

        val position = parent.getChildAdapterPosition(view)
        val itemCount = layoutManager.getItemCount()
        // A view being removed can report NO_POSITION (-1), which matches itemCount - 1 only when
        // the list is empty.
        if (position == itemCount - 1) {
            outRect.bottom = DpUtils.dpToPxInt(124f)
        } else {
            outRect.bottom = DimenConfig.bottomSpace()
        }
    }
}
