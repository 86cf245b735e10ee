/*
 * Shows a user's album as a horizontal strip of pictures and opens a picture viewer when one is
 * tapped. onViewCreated takes the binding and reads the UserDetail from the arguments or, when
 * there are none, from the saved state. It then calls initAlbumRV, which fills the list.
 * onSaveInstanceState writes the same UserDetail back, and teardown releases the adapter created
 * in initAlbumRV.
 */
package me.peltazo.app.ui.fragment.userprofile

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import dimens.DimenConfig
import app.ui.JsonUtils
import app.util.RtlHelper
import me.peltazo.app.R
import me.peltazo.app.adapter.base.BaseAdapter
import me.peltazo.app.adapter.userprofile.UserProfileAlbumAdapter
import me.peltazo.app.bean.message.NormalPicture
import me.peltazo.app.bean.user.UserDetail
import me.peltazo.app.bean.userprofile.Album
import me.peltazo.app.databinding.FragmentUserProfileAlbumBinding
import me.peltazo.app.ui.activity.picture.NormalPictureActivity
import me.peltazo.app.ui.activity.picture.NormalPictureListActivity
import me.peltazo.app.ui.fragment.base.BaseFragment

class UserProfileAlbumFragment : BaseFragment() {

    /**
     * Set in onViewCreated before initAlbumRV runs; initAlbumRV reads it with !!, so it must be
     * non-null by then.
     */
    private var userDetail: UserDetail? = null

    private var albumBinding: FragmentUserProfileAlbumBinding? = null
    private var adapter: UserProfileAlbumAdapter? = null

    /**
     * Builds the adapter, fills it from the user's albumList and stores it in the field before
     * attaching it. If the binding or its recycler view is null, the list is never attached, but
     * teardown can still release the stored adapter.
     */
    private fun initAlbumRV() {
        val adapter = UserProfileAlbumAdapter()
        adapter.setOnItemClickListener(object : BaseAdapter.OnItemClickListener<Album> {
            override fun onItemClick(v: View, item: Album?, position: Int) {
                if (item == null) return
                // A single picture opens the plain viewer, several open the pager starting at the tapped one
                if (adapter.itemCount == 1) {
                    val intent = Intent(requireContext(), NormalPictureActivity::class.java)
                    val normalPicture = NormalPicture()
                    normalPicture.imageUrl = item.url
                    intent.putExtra("normal_picture", normalPicture)
                    startActivity(intent)
                } else {
                    val intent = Intent(requireContext(), NormalPictureListActivity::class.java)
                    val pictureList = mutableListOf<NormalPicture>()
                    // Every album entry becomes a picture so the pager can swipe through the whole
                    // album. default_position picks the first page shown: tapping the third of
                    // five pictures passes position 2.
                    for (album in adapter.getDataList()) {
                        val picture = NormalPicture()
                        picture.imageUrl = album.url
                        pictureList.add(picture)
                    }
                    intent.putExtra("normal_picture_list", JsonUtils.toJson(pictureList))
                    intent.putExtra("default_position", position)
                    startActivity(intent)
                }
            }
        })
        adapter.setData(userDetail!!.albumList)
        this.adapter = adapter
        albumBinding?.let {
            val recyclerView = it.albumRecyclerView ?: return
            recyclerView.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            // In left-to-right layouts each item gets spacing on its right, and the first item
            // also gets it on its left, so both ends have a gap. In RTL the left and right sides
            // are mirrored.
            recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    val position = parent.getChildLayoutPosition(view)
                    if (RtlHelper.isRtl()) {
                        outRect.set(DimenConfig.itemSpacing(), 0, if (position == 0) DimenConfig.itemSpacing() else 0, 0)
                    } else {
                        outRect.set(if (position == 0) DimenConfig.itemSpacing() else 0, 0, DimenConfig.itemSpacing(), 0)
                    }
                }
            })
            // Refers to the fragment's field, which was just set to the same adapter built above.
            recyclerView.adapter = this@UserProfileAlbumFragment.adapter
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_user_profile_album
    }

    /**
     * BaseFragment's teardown runs first, then the album adapter is released.
     */
    override fun teardown() {
        super.teardown()
        adapter?.release()
    }

    override fun getLogTag(): String {
        return "UserProfileAlbumFragment"
    }

    /**
     * Written only when a UserDetail was loaded, so a restore without arguments can find it under
     * the same key that onViewCreated reads.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val userDetail = userDetail ?: return
        outState.putSerializable("user_detail", userDetail)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        albumBinding = getBinding() as FragmentUserProfileAlbumBinding?
        this.userDetail = arguments?.getSerializable("user_detail") as UserDetail? ?: savedInstanceState?.getSerializable("user_detail") as UserDetail?
        initAlbumRV()
    }

    companion object
}
