/*
 * Keeps its own copy of the items and a flat list of rows, mixing String group keys with items,
 * which is what RecyclerView positions index. notifyDataChanged rebuilds the rows: it groups the
 * items by index key, puts the "$" group first, A to Z next and "#" last, sorts each letter group
 * by its uppercased index field, then calls notifyDataSetChanged. Every position-based member
 * reads the rows, never the items. headerConfig is set by IndexableLayout and styles title rows
 * when their holders are created.
 */
package indexable

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * The adapter of an IndexableLayout: files the items under their index letters and shows a title
 * row before each group. Subclasses make and bind the two kinds of rows. After the item list is
 * changed in place, notifyDataChanged() files it anew.
 */
abstract class AdapterDataUpdater<T : IndexableItem> : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface OnItemClickListener<T> {
        fun onItemClick(view: View, viewType: Int, position: Int, item: T)
    }

    interface OnItemLongClickListener<T> {
        fun onItemLongClick(view: View?, viewType: Int, position: Int, item: T): Boolean
    }

    /**
     * The list getItemList returns is this one itself, so callers can edit it in place and then
     * call notifyDataChanged.
     */
    private var items: MutableList<T>? = null

    // each row is either a group key (String) or an item
    private val rows = ArrayList<Any>()

    private var itemClickListener: OnItemClickListener<T>? = null

    private var itemLongClickListener: OnItemLongClickListener<T>? = null

    /**
     * Set from IndexableLayout; null leaves title rows as the subclass made them.
     */
    internal var headerConfig: HeaderConfig? = null

    abstract fun createEntityHolder(parent: ViewGroup): RecyclerView.ViewHolder

    abstract fun createTitleHolder(parent: ViewGroup): RecyclerView.ViewHolder

    abstract fun bindEntity(holder: RecyclerView.ViewHolder, entity: T)

    abstract fun bindIndexTitle(holder: RecyclerView.ViewHolder, indexTitle: String)

    fun setOnItemClickListener(listener: OnItemClickListener<T>?) {
        itemClickListener = listener
    }

    fun setOnItemLongClickListener(listener: OnItemLongClickListener<T>?) {
        itemLongClickListener = listener
    }

    fun getItemList(): MutableList<T>? = items

    fun setItems(list: List<T>?) {
        // Copied, so later changes to the caller's list do not reach the adapter; null gives no
        // rows.
        items = list?.let { ArrayList(it) }
        notifyDataChanged()
    }

    fun updateData(list: List<T>?) {
        setItems(list)
    }

    fun notifyDataChanged() {
        rows.clear()
        // Snapshot taken while holding the list's lock, so a writer that synchronizes on the same
        // list cannot change it during the copy.
        val list = items?.let { synchronized(it) { ArrayList(it) } } ?: emptyList<T>()
        // groupBy keeps the items' original order inside each group.
        val groups = list.groupBy { indexOf(it) }
        // Keys "B", "#", "$", "A" get orders 2, 100, 0, 1 and are shown as $, A, B, #.
        for (key in groups.keys.sortedBy { order(it) }) {
            val group = groups.getValue(key)
            rows.add(key)
            // The "$" group keeps the caller's order and its fields are left as they are.
            if (key == HEADER_INDEX) {
                rows.addAll(group)
            } else {
                // Each item's pinyin field is overwritten with its uppercased index field; the
                // sort that follows is stable, so "bob" and "Bob" keep their order.
                group.forEach { it.setFieldPinyinIndexBy(it.getFieldIndexBy().uppercase()) }
                rows.addAll(group.sortedBy { it.getFieldIndexBy().uppercase() })
            }
        }
        notifyDataSetChanged()
    }

    /**
     * The group keys in the order shown.
     */
    fun indexList(): List<String> = rows.filterIsInstance<String>()

    /**
     * Position of the group's title row, or -1 when no group has that key.
     */
    fun positionOfIndex(index: String): Int = rows.indexOf(index)

    override fun getItemCount(): Int = rows.size

    /**
     * String rows are titles; every other row is an item.
     */
    override fun getItemViewType(position: Int): Int = if (rows[position] is String) TYPE_TITLE else TYPE_ENTITY

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == TYPE_TITLE) {
            // Styled once, when the holder is created; a config set later reaches only holders
            // created after it.
            return createTitleHolder(parent).also { styleTitle(it.itemView) }
        }
        val holder = createEntityHolder(parent)
        // The item is looked up when the click happens, so a row that moved after binding still
        // reports the right item, and stale holders report nothing.
        holder.itemView.setOnClickListener { view ->
            entityAt(holder)?.let { itemClickListener?.onItemClick(view, TYPE_ENTITY, holder.bindingAdapterPosition, it) }
        }
        holder.itemView.setOnLongClickListener { view ->
            val item = entityAt(holder) ?: return@setOnLongClickListener false
            // Without a listener the long click is not consumed.
            itemLongClickListener?.onItemLongClick(view, TYPE_ENTITY, holder.bindingAdapterPosition, item) ?: false
        }
        return holder
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val row = rows[position]
        if (row is String) {
            // The "$" group shows headerConfig's title when there is one; other keys show
            // themselves.
            bindIndexTitle(holder, if (row == HEADER_INDEX) headerConfig?.title ?: row else row)
        } else {
            bindEntity(holder, row as T)
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun entityAt(holder: RecyclerView.ViewHolder): T? {
        val position = holder.bindingAdapterPosition
        // NO_POSITION (-1), given while changes are pending, yields null.
        if (position < 0 || position >= rows.size) return null
        // The cast checks against IndexableItem, so a title row yields null.
        return rows[position] as? T
    }

    private fun styleTitle(view: View) {
        val config = headerConfig ?: return
        // The height is applied only when positive; otherwise the row keeps its layout height.
        if (config.height > 0) {
            val params = view.layoutParams ?: RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, config.height)
            params.height = config.height
            view.layoutParams = params
        }
        // Start and end padding come from the config, truncated to ints; top and bottom padding
        // are kept.
        view.setPaddingRelative(config.paddingStart.toInt(), view.paddingTop, config.paddingEnd.toInt(), view.paddingBottom)
        // Zero means "leave as is" for both colours, so fully transparent black can't be set.
        if (config.backgroundColor != 0) view.setBackgroundColor(config.backgroundColor)
        if (config.textColor != 0) findTextView(view)?.setTextColor(config.textColor)
    }

    /**
     * Depth first; the first TextView found is styled.
     */
    private fun findTextView(view: View): TextView? {
        if (view is TextView) return view
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) findTextView(view.getChildAt(i))?.let { return it }
        }
        return null
    }

    companion object {
        const val TYPE_TITLE = 0
        const val TYPE_ENTITY = 1

        /** Key of the leading group: entries whose index field starts with "$". */
        const val HEADER_INDEX = "$"

        /** Key of entries that start with no letter. */
        const val OTHER_INDEX = "#"

        fun indexOf(item: IndexableItem): String {
            val field = item.getFieldIndexBy()
            // Checked before trimming, so " $x" is not in the leading group.
            if (field.startsWith(HEADER_INDEX)) return HEADER_INDEX
            // "  alice" gives "A"; "1abc", "é" and an empty or blank field all give "#".
            val first = field.trim().firstOrNull()?.uppercaseChar() ?: return OTHER_INDEX
            return if (first in 'A'..'Z') first.toString() else OTHER_INDEX
        }

        private fun order(key: String): Int = when (key) {
            HEADER_INDEX -> 0
            // After every letter, as "Z" is only 26.
            OTHER_INDEX -> 100
            else -> key[0] - 'A' + 1
        }
    }
}
