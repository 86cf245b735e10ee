/*
 * Shows a paged, lazily loaded list of the users being followed, using a fragment-scoped
 * ContactsViewModel, and opens a profile on tap. Observers and the view model are set up only on
 * first user visibility, which must precede any load or refresh call, because viewModel is null
 * before that. Follow and unfollow events find the first row with the same userId and set its
 * status to 20 or 30. Errors reach getDataFailed with state 1 passed as true.
 */
package com.evtebex.main.ui.fragment.contacts;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import com.evtebex.base.ui.adapter.BaseAdapter;
import com.evtebex.main.bean.contacts.Follows;
import com.evtebex.main.util.ChatNavigator;
import com.evtebex.main.ui.fragment.base.RefreshFragment;
import com.evtebex.main.viewmodel.ContactsViewModel;

import me.peltazo.app.R;

public class FollowsFragment extends RefreshFragment<Follows> {
    private ContactsViewModel viewModel;

    private void observeViewModel() {
        viewModel = new ViewModelProvider(this).get(ContactsViewModel.class);
        // Rows come from getFollowingList, so loads must call loadFollows for results to arrive
        // here.
        viewModel.getFollowingList().observe(this, this::onDataLoaded);
        viewModel.getFollowedUserId().observe(this, userId -> {
            // The loop stops at the first matching userId, so duplicate entries after it keep
            // their old status.
            for (Follows follows : getItems()) {
                if (follows.getUserId().equals(userId)) {
                    follows.setStatus(20);
                    break;
                }
            }
        });
        viewModel.getUnfollowedUserId().observe(this, userId -> {
            for (Follows follows : getItems()) {
                if (follows.getUserId().equals(userId)) {
                    follows.setStatus(30);
                    break;
                }
            }
        });
        // state.getState() == 1 turns the numeric state into the boolean flag getDataFailed
        // expects.
        viewModel.getErrorState().observe(this, state -> getDataFailed(null, state.getState() == 1, state.getMsg()));
    }

    @Override
    public String getEmptyText() {
        return getString(R.string.contacts_follows_empty);
    }

    @Override
    public void initRecyclerView() {
        BaseAdapter<Follows> adapter = new BaseAdapter<>(R.layout.item_follows);
        adapter.setOnItemClickListener((data, position) -> ChatNavigator.openUserProfile(getContext(), data.getUserId()));
        setAdapter(adapter);
        super.initRecyclerView();
    }

    @Override
    public void onFirstUserVisible() {
        // observeViewModel must run before super.onFirstUserVisible so that viewModel is non-null
        // for any load that follows.
        observeViewModel();
        super.onFirstUserVisible();
    }

    @Override
    public void onLoadData(int pageNumber, int pageSize) {
        super.onLoadData(pageNumber, pageSize);
        // The superclass hook runs first, then the page is requested, and the result arrives
        // asynchronously through the observer.
        viewModel.loadFollows(pageNumber, pageSize);
    }

    @Override
    public void onRefreshData(int pageNumber, int pageSize) {
        super.onRefreshData(pageNumber, pageSize);
        viewModel.loadFollows(pageNumber, pageSize);
    }

    @Override
    public boolean requireLazyLoad() {
        return true;
    }

    @NonNull
    @Override
    public String tag() {
        return "FollowsFragment";
    }
}
