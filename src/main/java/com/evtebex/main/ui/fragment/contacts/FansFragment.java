/*
 * Shows a paged, lazily loaded list of fans from a ContactsViewModel and opens a user's profile
 * when a row is tapped. The view model is created and observed only in onFirstUserVisible, so it
 * is null until then, and onLoadData and onRefreshData depend on that call having happened. Follow
 * and unfollow notifications set the matching item's status in place (20 after a follow, 30 after
 * an unfollow). Errors are forwarded to getDataFailed.
 */
package com.evtebex.main.ui.fragment.contacts;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import com.evtebex.base.ui.adapter.BaseAdapter;
import com.evtebex.main.bean.contacts.Fans;
import com.evtebex.main.util.ChatNavigator;
import com.evtebex.main.ui.fragment.base.RefreshFragment;
import com.evtebex.main.viewmodel.ContactsViewModel;

import me.peltazo.app.R;

public class FansFragment extends RefreshFragment<Fans> {
    private ContactsViewModel viewModel;

    private void observeViewModel() {
        // ViewModelProvider(this) scopes the model to this fragment, so list, follow and error
        // data come from this fragment's own ContactsViewModel instance.
        viewModel = new ViewModelProvider(this).get(ContactsViewModel.class);
        viewModel.getFansList().observe(this, this::onDataLoaded);
        viewModel.getFollowedUserId().observe(this, userId -> {
            // Only the first item whose userId equals the notified id is changed, on the object
            // already held in the list.
            for (Fans fans : getItems()) {
                if (fans.getUserId().equals(userId)) {
                    fans.setStatus(20);
                    break;
                }
            }
        });
        viewModel.getUnfollowedUserId().observe(this, userId -> {
            for (Fans fans : getItems()) {
                if (fans.getUserId().equals(userId)) {
                    fans.setStatus(30);
                    break;
                }
            }
        });
        // A state of 1 becomes true for the boolean argument, and any other state passes false.
        viewModel.getErrorState().observe(this, state -> getDataFailed(null, state.getState() == 1, state.getMsg()));
    }

    @Override
    public String getEmptyText() {
        return getString(R.string.contacts_fans_empty);
    }

    @Override
    public void initRecyclerView() {
        BaseAdapter<Fans> adapter = new BaseAdapter<>(R.layout.item_fans);
        adapter.setOnItemClickListener((data, position) -> ChatNavigator.openUserProfile(getContext(), data.getUserId()));
        setAdapter(adapter);
        super.initRecyclerView();
    }

    @Override
    public void onFirstUserVisible() {
        // observeViewModel runs before the superclass hook, so viewModel is set and its observers
        // are attached before anything that hook does on first visibility.
        observeViewModel();
        super.onFirstUserVisible();
    }

    public ContactsViewModel getViewModel() {
        return viewModel;
    }

    @Override
    public void onLoadData(int pageNumber, int pageSize) {
        super.onLoadData(pageNumber, pageSize);
        // Requests the page from the view model, and the rows come back through the getFansList
        // observer into onDataLoaded.
        viewModel.loadFans(pageNumber, pageSize);
    }

    @Override
    public void onRefreshData(int pageNumber, int pageSize) {
        super.onRefreshData(pageNumber, pageSize);
        viewModel.loadFans(pageNumber, pageSize);
    }

    @Override
    public boolean requireLazyLoad() {
        return true;
    }

    @NonNull
    @Override
    public String tag() {
        return "FansFragment";
    }
}
