/*
 * Shows a bottom-anchored, full-width list of MuteVideoCallTime options and passes the tapped
 * option to the listener before closing. The list given to the constructor goes to the adapter
 * once, when initView builds the RecyclerView, so later changes to it are not shown. The listener
 * may be set at any time before a tap, because the click handler reads it only when a row is
 * tapped.
 */
package app.dialog2

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import base.BaseDialog
import dimens.DimenConfig
import me.peltazo.app.R
import me.peltazo.app.adapter.base.BaseAdapter
import me.peltazo.app.bean.textchat.MuteVideoCallTime
import me.peltazo.app.databinding.DialogMuteVideoCallTimeBinding
import me.peltazo.app.view.base.RVDecoration

class MuteVideoCallTimeDialog(context: Context, private var timeList: List<MuteVideoCallTime>) :
    BaseDialog(context) {

    /**
     * Null until initView casts the base dialog's binding, so no view access can happen before
     * then.
     */
    private var binding: DialogMuteVideoCallTimeBinding? = null
    /**
     * When null, tapping an option still closes the dialog but the choice is lost.
     */
    var listener: OnTimeSelectedListener? = null

    override fun getLayoutId(): Int = R.layout.dialog_mute_video_call_time

    override fun getDialogTag(): String = "MuteVideoCallTimeDialog"

    override fun getGravity(): Int = Gravity.BOTTOM

    override fun getWidth(): Int = ViewGroup.LayoutParams.MATCH_PARENT

    override fun initView() {
        binding = getBinding() as DialogMuteVideoCallTimeBinding
        setupRecycler()
    }

    private fun setupRecycler() {
        val adapter = BaseAdapter<MuteVideoCallTime>(R.layout.item_mute_video_call_time)
        adapter.setOnItemClickListener(object : BaseAdapter.OnItemClickListener<MuteVideoCallTime> {
            override fun onItemClick(view: View, item: MuteVideoCallTime?, position: Int) {
                // A tap on a row with no item is ignored and the dialog stays open.
                item ?: return
                listener?.onTimeSelected(item)
                // Dismissal follows the callback, so the listener runs while the dialog is still
                // showing.
                dismiss()
            }
        })
        adapter.setData(timeList)

        // If the binding is missing the adapter is never attached and the list stays empty.
        binding?.timeList?.let { recycler ->
            recycler.layoutManager = LinearLayoutManager(recycler.context)
            recycler.adapter = adapter
            recycler.addItemDecoration(
                RVDecoration.create(
                    recycler.context,
                    null,
                    DimenConfig.getTimeDivider(),
                    false
                )
            )
        }
    }

    interface OnTimeSelectedListener {
        fun onTimeSelected(time: MuteVideoCallTime)
    }
}
