/*
 * Builds a RecyclerView page on top of PageStateFragment, from an adapter, layout manager and
 * decoration that subclasses store before the view is set up. The list is found under one of two
 * ids and configured once the state views are ready. Data calls reach the adapter through
 * baseAdapter, which unwraps a WrapperAdapter. Every data method quietly does nothing, or returns
 * false or 0, when the adapter is not a BaseAdapter.
 */
package me.peltazo.app.ui.fragment.base

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import me.peltazo.app.R
import me.peltazo.app.adapter.base.BaseAdapter
import me.peltazo.app.adapter.base.WrapperAdapter

/**
 * 有关RecyclerView的基类Fragment
 */
open class RecyclerViewFragment<D> : PageStateFragment() {

	companion object {}

	/**
	 * 列表控件
	 */
	private var recyclerView: RecyclerView? = null

	/**
	 * 缓存适配器
	 */
	private var adapter: RecyclerView.Adapter<*>? = null

	/**
	 * 列表的动画
	 */
	private var itemAnimator: RecyclerView.ItemAnimator? = null

	/**
	 * 列表的分割线
	 */
	private var itemDecoration: RecyclerView.ItemDecoration? = null

	/**
	 * 布局管理器
	 */
	private var layoutManager: RecyclerView.LayoutManager? = null

	/**
	 * RecyclerView的Item视图缓存大小，小于0时不设置
	 */
	private var cacheSize: Int = -1

	/**
	 * super.onViewCreated already runs PageStateFragment's own private setup, because a private
	 * method is not overridden; this call adds only the list setup, following the same
	 * lazy-loading rule.
	 */
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		if (!isLazyLoad()) {
			initStateView()
		}
	}

	override fun onFirstUserVisible() {
		super.onFirstUserVisible()
		initStateView()
	}

	private fun initStateView() {
		setupRecyclerView()
	}

	fun getLayoutManager() = layoutManager

	fun getRecyclerView() = recyclerView

	/**
	 * 删除[position]索引的Item——仅在Adapter为BaseAdapter时才会生效
	 *
	 * @param position 要删除的索引
	 * @return 是否删除成功
	 */
	open fun removeItem(position: Int): Boolean {
		return baseAdapter?.removeItem(position) ?: false
	}

	/**
	 * 适配器中的Item总数
	 *
	 * @return item总数
	 */
	fun getItemCount(): Int {
		return baseAdapter?.itemCount ?: 0
	}

	/**
	 * 得到适配器中的所有数据
	 *
	 * @return 所有的数据
	 */
	fun getDataList(): List<D>? {
		return baseAdapter?.getDataList()
	}

	/**
	 * The unchecked cast does not verify D, so a wrong element type fails only when the data is
	 * used; any other adapter type yields null.
	 */
	val baseAdapter: BaseAdapter<D>?
		@Suppress("UNCHECKED_CAST") get() = when (adapter) {
			is BaseAdapter<*> -> adapter as BaseAdapter<D>
			is WrapperAdapter -> (adapter as WrapperAdapter).wrappedAdapter as BaseAdapter<D>?
			else -> null
		}

	/**
	 * 添加单页数据
	 *
	 * @param data 数据
	 * @return 数据是否为空、添加是否成功
	 */
	open fun setData(data: List<D>?): Boolean {
		// Null or empty data returns false without touching the adapter. Otherwise the data goes
		// to addData, and the result is true even when there is no BaseAdapter.
		return if (data.isNullOrEmpty()) {
			false
		} else {
			baseAdapter?.addData(data)
			true
		}
	}

	/**
	 * 将数据交给适配器
	 *
	 * @param data 数据
	 * @return 始终为true
	 */
	open fun appendData(data: List<D>?): Boolean {
		// The list is passed to replaceData even when it is null or empty.
		baseAdapter?.replaceData(data)
		return true
	}

	/**
	 * 是否数据为空
	 * @return true为空
	 */
	fun isDataEmpty(): Boolean {
		// This is also true when the adapter is missing or is not a BaseAdapter.
		return getItemCount() == 0
	}

	/**
	 * 设置适配器中的删除指定索引的数据
	 *
	 * @param position 索引
	 */
	fun notifyItemRemoved(position: Int) {
		baseAdapter?.notifyItemRemoved(position)
	}

	/**
	 * 设置适配器
	 *
	 * @param adapter 需要设置的适配器
	 */
	fun setAdapter(adapter: RecyclerView.Adapter<*>?) {
		// This only stores the adapter; it reaches the list at the next setupRecyclerView, so set
		// it before the view is set up.
		this.adapter = adapter
	}

	/**
	 * 设置Item间的装饰器
	 *
	 * @param itemDecoration 装饰器
	 */
	fun setItemDecoration(itemDecoration: RecyclerView.ItemDecoration?) {
		this.itemDecoration = itemDecoration
	}

	/**
	 * 设置RecyclerView的布局管理器
	 *
	 * @param layoutManager 布局管理器
	 */
	fun setLayoutManager(layoutManager: RecyclerView.LayoutManager?) {
		this.layoutManager = layoutManager
	}

	open fun setupRecyclerView() {
		recyclerView = getBinding()?.root?.run { findViewById<RecyclerView>(R.id.recyclerView) ?: findViewById(R.id.recycler_list) }
		if (layoutManager == null) {
			// The default LinearLayoutManager is kept in the field, so getLayoutManager returns it
			// after setup.
			layoutManager = LinearLayoutManager(requireContext())
		}
		recyclerView?.apply {
			layoutManager = this@RecyclerViewFragment.layoutManager
			// 设置Item动效
			itemAnimator = this@RecyclerViewFragment.itemAnimator
			setHasFixedSize(true)
			// The default of -1 leaves the RecyclerView's own cache size in place.
			if (this@RecyclerViewFragment.cacheSize >= 0) {
				setItemViewCacheSize(this@RecyclerViewFragment.cacheSize)
			}
			// The decoration is added only when none exists, so running setup again on the same
			// list does not stack it.
			if (itemDecorationCount == 0) {
				this@RecyclerViewFragment.itemDecoration?.let { addItemDecoration(it) }
			}
			adapter = this@RecyclerViewFragment.adapter
		}
	}

	override fun getLogTag(): String {
		return "RecyclerViewFragment"
	}
}
