/*
 * Builds its own list of items: populate creates pointCount fresh instances of G by reflection,
 * marks one of them selected and passes the list to setData. Rows are inflated with data binding.
 * Because the holder extends SelectableAdapter's holder, a click on a point moves the single
 * selection there.
 */
package me.peltazo.app.adapter.base

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import me.peltazo.app.bean.guidepoint.GuidePoint

/**
 * 引导点Adapter，继承自 [SelectableAdapter]
 * [G] 数据模型
 */
class GuidePointAdapter<G: GuidePoint>(@LayoutRes layout: Int, private val mClazz: Class<G>) : SelectableAdapter<G>(layout) {
    companion object{
        private const val TAG = "GuidePointAdapter"
    }
    /**
     * A pointCount of zero or less leaves the adapter unchanged.
     */
    fun populate(pointCount: Int, selectedIndex : Int){
        if (pointCount <= 0){
            return
        }
        val points = ArrayList<G>()
        for(index in 0 until pointCount){
            var point : G ?= null
            try{
                // newInstance needs an accessible no-argument constructor; if it fails, the
                // message is logged and point stays null.
                point = mClazz.newInstance()
            }catch (ex : Exception){
                logError(ex.message?: "")
            }
            if(point != null){
                points.add(point)
            }else{
                // If one instance cannot be made, populate returns without setting data or
                // selection, so a partial list is never shown.
                return
            }
        }
        // An out-of-range index marks point 0 and sets selectedPosition to 0. For
        // example, populate(3, 5) selects the first of three points.
        if(selectedIndex >= 0 && selectedIndex < points.size){
            selectedPosition = selectedIndex
            points[selectedIndex].isSelected = true
        }else{
            selectedPosition = 0
            points[0].isSelected = true
        }
        setData(points)
    }
    /**
     * Adds nothing beyond the click-to-select handling of SelectableViewHolder.
     */
    inner class GuidePointViewHolder(binding: ViewDataBinding) : SelectableAdapter<G>.SelectableViewHolder(binding) {
    }

    override fun createViewHolder(parent: ViewGroup, viewType: Int, @LayoutRes layoutId: Int): BaseAdapter<G>.ViewHolder {
        val binding = DataBindingUtil.inflate<ViewDataBinding>(LayoutInflater.from(parent.context),
            layoutId,
            parent,
            false)
        return GuidePointViewHolder(binding)
    }

    override fun getAdapterName(): String {
        return TAG
    }
}
