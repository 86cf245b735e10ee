/*
 * Supplies data-binding row views to the index list: one layout for entities and one for index
 * titles, both resource ids fixed at construction. The create methods inflate without attaching to
 * the parent. The bind methods push the entity or title into the binding and execute it at once,
 * so the views update within the bind call rather than on a later frame.
 */
package app.indexlist

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import indexable.AdapterDataUpdater
import indexable.IndexableItem

/**
 * 实体索引适配器
 */
class EntityIndexAdapter<T : IndexableItem> : AdapterDataUpdater<T>{

    private val titleLayoutRes: Int
    private val itemLayoutRes: Int

    private val inflater: LayoutInflater

    constructor(
        context: Context,
        itemRes: Int,
        titleRes: Int
    ) : super() {
        titleLayoutRes = titleRes
        itemLayoutRes = itemRes

        inflater = LayoutInflater.from(context)
    }

    override fun createEntityHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val binding = DataBindingUtil.inflate<ViewDataBinding>(
            inflater, itemLayoutRes, parent, false
        )

        return ItemViewHolder(binding)
    }

    override fun createTitleHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val binding = DataBindingUtil.inflate<ViewDataBinding>(
            inflater, titleLayoutRes, parent, false
        )

        return TitleViewHolder(binding)
    }

    /**
     * The unchecked cast assumes the base class passes only holders from createEntityHolder here.
     * A title holder would throw ClassCastException.
     */
    override fun bindEntity(holder: RecyclerView.ViewHolder, entity: T) {
        (holder as EntityIndexAdapter<T>.ItemViewHolder).bindItem(entity)
    }

    override fun bindIndexTitle(holder: RecyclerView.ViewHolder, indexTitle: String) {
        (holder as TitleViewHolder).bindTitle(indexTitle)
    }

    private class TitleViewHolder(
        private val binding: ViewDataBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        internal fun bindTitle(title: String) {
            // Titles and items write to the same binding variable id 16, so each layout needs a
            // variable with that id whose type accepts a String or a T respectively. Otherwise
            // setVariable returns false and the row stays unbound.
            binding.setVariable(16, title)
            binding.executePendingBindings()
        }
    }

    /**
     * Declared inner, unlike TitleViewHolder, so bindItem can use the adapter's type parameter T.
     */
    private inner class ItemViewHolder(
        private val binding: ViewDataBinding
    ) : RecyclerView.ViewHolder(binding.root){

        internal fun bindItem(item: T) {
            binding.setVariable(16, item)
            binding.executePendingBindings()
        }
    }
}
