/*
 * Shows a list of pictures in a swipeable pager, with a row of guide points that follows the
 * current page. The list arrives as JSON in the launching intent under NORMAL_PICTURE, and the
 * starting index arrives under "default_position". Both are written back into the saved state so a
 * recreated activity can rebuild from there. onCreate must parse the data first; only when that
 * succeeds does it bind views, set up the guide points and then fill the pager.
 */
package me.peltazo.app.ui.activity.picture

import android.os.Bundle
import androidx.viewpager2.widget.ViewPager2
import app.ui.fromJsonWithImpl
import app.ui.toJson
import helper.ActivityHelper
import me.peltazo.app.R
import me.peltazo.app.adapter.picture.NormalPictureAdapter
import me.peltazo.app.bean.message.NormalPicture
import me.peltazo.app.databinding.ActivityNormalPictureListBinding
import me.peltazo.app.ui.activity.base.BaseActivity
import json.ClassTypeAdapter

class NormalPictureListActivity : BaseActivity() {
    companion object {
        const val NORMAL_PICTURE = "normal_picture_list"
    }

    /**
     * Null until initData parses a list. The later setup steps dereference it with !!, so they run
     * only after initData returns true.
     */
    private var pictures: List<NormalPicture>? = null
    /**
     * Holds the starting page index. Swiping updates only the guide view, not this field.
     */
    private var position: Int = 0

    private var binding: ActivityNormalPictureListBinding? = null
    private var adapter: NormalPictureAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_normal_picture_list
    }

    override fun getLogTag(): String {
        return "NormalPictureListActivity"
    }

    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {

        override fun onPageSelected(position: Int) {
            binding?.guidePointView?.setCurrentIndex(position)
        }
    }

    private fun initData(savedInstanceState: Bundle?): Boolean {
        val picturesJson = intent.getStringExtra(NORMAL_PICTURE)
        pictures = picturesJson?.fromJsonWithImpl(ClassTypeAdapter(NormalPicture::class.java))

        position = intent.getIntExtra("default_position", 0)

        // Saved state is read only when the intent carried no list. Its position then replaces the
        // intent's, and falls back to the intent's when absent.
        if (pictures == null) {
            pictures = savedInstanceState?.getString(NORMAL_PICTURE)
                ?.fromJsonWithImpl(ClassTypeAdapter(NormalPicture::class.java))
            position = savedInstanceState?.getInt("default_position", position) ?: position
        }

        // With no list from either source the activity closes, and onCreate returns before
        // touching any view.
        if (pictures == null) {
            finish()
        }

        return pictures != null
    }

    private fun setupGuidePoints() {
        val count = pictures!!.size
        binding?.guidePointView?.init(
            count = count,
            maxPages = position
        )
    }

    private fun setupViewPager() {
        adapter = NormalPictureAdapter()

        adapter!!.setData(pictures!!)

        binding?.viewPager?.apply {
            adapter = this@NormalPictureListActivity.adapter

            registerOnPageChangeCallback(pageChangeCallback)

            // Index 0 is already the pager's default, so only other indices jump, without
            // animation.
            if (position != 0) {
                setCurrentItem(position, false)
            }
        }
    }

    override fun releaseResources() {
        super.releaseResources()
        adapter?.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (!initData(savedInstanceState)) {
            return
        }

        ActivityHelper.setup(this)

        binding = getBinding() as ActivityNormalPictureListBinding?

        setupGuidePoints()

        setupViewPager()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        pictures?.let { outState.putString(NORMAL_PICTURE, it.toJson()) }
        outState.putInt("default_position", position)
    }
}
