/*
 * Shows the current user's album as a paged three-column picture grid with pull-to-refresh, adding
 * pictures by upload and removing them by batch delete. Paging calls from the base class load
 * pages through AlbumViewModel, and loaded pages go back to onDataLoaded. Tapping a picture opens
 * a viewer over all loaded pictures. In edit mode the adapter tracks the selection, which disables
 * refresh and shows a delete menu. A confirmed deletion calls the view model, and the ids it
 * returns are removed from the list. A picked photo is uploaded and inserted at the top.
 */
package com.evtebex.main.ui.fragment.me.profile;

import android.app.AlertDialog;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;

import com.evtebex.base.util.UriUtils;
import com.evtebex.main.account.UserManager;
import com.evtebex.main.bean.AlbumList;
import com.evtebex.main.manager.PhotoUploader;
import com.evtebex.main.databinding.FragmentAlbumBinding;
import com.evtebex.main.ui.activity.photo.NormalPictureViewerActivity;
import com.evtebex.main.ui.adapter.AlbumAdapter;
import com.evtebex.main.ui.fragment.base.RefreshMediaFragment;
import com.evtebex.main.viewmodel.AlbumViewModel;

import java.util.ArrayList;
import java.util.List;

import me.peltazo.app.R;

/**
 * 相册列表
 */
public class AlbumFragment extends RefreshMediaFragment<AlbumList.Album> {

    /**
     * Created in observeViewModel; loadPage and reloadPage call it.
     */
    private AlbumViewModel viewModel;

    /**
     * Holds the edit-mode state and the selection that the menu, title and delete confirmation
     * read.
     */
    private AlbumAdapter adapter;

    private FragmentAlbumBinding binding;

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_album;
    }

    private void observeViewModel() {
        // Created before super.onViewCreated, so viewModel is non-null if the base setup already
        // triggers a page load.
        viewModel = new ViewModelProvider(this).get(AlbumViewModel.class);

        viewModel.getAlbumList().observe(getViewLifecycleOwner(), this::onDataLoaded);

        // Each id returned after deletion is matched against the loaded items, and the first item
        // with that id is removed; unmatched ids are skipped.
        viewModel.getDeletedPictureUrls().observe(getViewLifecycleOwner(), urls -> {
            for (String url : urls) {
                AlbumList.Album albumToDelete = null;

                for (AlbumList.Album innerAlbum : getItems()) {
                    if (url.equals(innerAlbum.getId())) {
                        albumToDelete = innerAlbum;
                        break;
                    }
                }

                if (albumToDelete != null) deleteItem(albumToDelete);
            }

            // When nothing is left, edit mode is switched off and the empty view shown; otherwise
            // the adapter is told which ids went away.
            if (isEmpty()) {
                adapter.setEditMode(false);
                showEmpty();
            } else {
                adapter.onItemsDeleted(urls);
            }
        });
    }

    private void showDeleteConfirm() {
        // Confirmation removes the ids currently selected in the adapter through the view model.
        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        builder.setTitle(R.string.common_tips);
        builder.setMessage(R.string.album_delete_confirm);
        builder.setNegativeButton(R.string.common_cancel,
                (dialog, which) -> dialog.dismiss());
        builder.setPositiveButton(R.string.common_delete,
                (dialog, which) -> viewModel.deletePictures(getContext(), adapter.getSelectedIds()));

        builder.show();
    }

    @NonNull
    @Override
    public String tag() {
        return "AlbumFragment";
    }

    @Override
    public String getEmptyText() {
        return getString(R.string.album_empty);
    }

    @Override
    public void initRecyclerView() {
        adapter = new AlbumAdapter();
        // The viewer gets the URLs of all loaded items, opened at the tapped position.
        adapter.setOnItemClickListener((data, pos) -> {
            final List<String> pics = new ArrayList<>();

            for (AlbumList.Album al : adapter.getItems()) {
                pics.add(al.getUrl());
            }

            NormalPictureViewerActivity.start(getContext(), pics, pos);
        });
        adapter.setOnSelectionListener(new AlbumAdapter.OnAlbumSelectionListener() {
            @Override
            public void onEditModeChanged(boolean isBatchDelete) {
                // Pull-to-refresh is disabled while in batch delete and enabled again on leaving
                // it.
                AlbumFragment.this.setRefreshEnabled(!isBatchDelete);

                setMainTitle(isBatchDelete ? R.string.album_batch_delete : R.string.me_album);

                // 批量删除模式下右上角删除菜单可见
                setMenuVisible(isBatchDelete);
            }

            @Override
            public void onSelectedCountChanged(int selectedAlbumCount) {
                if (adapter.isEditMode()) {
                    // Only in edit mode: zero selections show the plain batch delete title,
                    // otherwise a title formatted with the count, e.g. 3.
                    setMainTitle(getString(selectedAlbumCount == 0
                            ? R.string.album_batch_delete
                            : R.string.album_batch_delete_number,
                            selectedAlbumCount));
                }
            }
        });
        // Layout manager and adapter are set before the base class finishes its RecyclerView
        // setup.
        setLayoutManager(new GridLayoutManager(getContext(), 3));
        setAdapter(adapter);

        super.initRecyclerView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        observeViewModel();

        super.onViewCreated(view, savedInstanceState);

        binding = (FragmentAlbumBinding) getViewDataBinding();

        // topbar
        setMainTitle(R.string.edit_profile_album);
        // The delete menu reminds the user to choose pictures when the selection is empty, and
        // asks for confirmation otherwise.
        setMenu(R.drawable.selector_topbar_delete, v -> {
            if (adapter.getSelectedIds().isEmpty()) {
                toast(R.string.album_delete_choose_picture_tip);
            } else {
                showDeleteConfirm();
            }
        });

        // 批量删除按钮
        setMenuVisible(false);

        // 新增按钮
        binding.add.setOnClickListener(v -> {
            // Adding is blocked while in edit mode.
            if (adapter.isEditMode()) {
                toast(R.string.album_edit_mode_tip);
            } else {
                choosePhoto();
            }
        });
    }

    @Override
    public void loadPage(int page, final int pageSize) {
        super.loadPage(page, pageSize);

        // The base class handles paging state; this loads the user's page from the server.
        viewModel.loadAlbumList(UserManager.getInstance().getUserId(), page, pageSize);
    }

    @Override
    public void onPhotoPicked(Uri uri) {
        super.onPhotoPicked(uri);

        // 新增图片
        PhotoUploader.getInstance().upload(getBaseActivity(), 20, 22, UriUtils.getPath(getContext(), uri), "", "", new PhotoUploader.UploadCallback() {
            @Override
            public void onUploaded(AlbumList.Album album) {
                // The uploaded picture goes to the top of the grid, and the empty view is hidden
                // if it was showing.
                addToStart(album);

                if (!isEmpty()) hideEmpty();
            }

            @Override
            public void onError(String msg) {
                toast(msg);
            }
        });
    }

    @Override
    public void reloadPage(int page, final int pageSize) {
        super.reloadPage(page, pageSize);

        // Same request as loadPage, used when the list is reloaded.
        viewModel.loadAlbumList(UserManager.getInstance().getUserId(), page, pageSize);
    }

}
