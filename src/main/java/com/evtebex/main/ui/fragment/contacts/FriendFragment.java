/*
 * Shows the friend list in an IndexableLayout through a FriendSectionAdapter, loading pages of 100
 * from a fragment-scoped ContactsViewModel. On first user visibility it attaches observers, runs
 * the superclass hook, takes the data binding and only then builds the adapter and layout. Until
 * that point adapter and indexableLayout are null, which is why the event handler and the
 * empty-state overrides guard against early calls. getDataSuccess is overridden so that results
 * feed the section adapter, and a full first page triggers an immediate request for the next one.
 * Event-bus friend events remove or rename entries, and a long press offers delete or block
 * through the view model.
 */
package com.evtebex.main.ui.fragment.contacts;

import android.app.AlertDialog;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.evtebex.base.ui.indexable.IndexableLayout;
import com.evtebex.main.bean.contacts.Friend;
import com.evtebex.main.databinding.FragmentFriendBinding;
import com.evtebex.main.event.FriendEvent;
import com.evtebex.main.util.ChatNavigator;
import com.evtebex.main.ui.adapter.FriendSectionAdapter;
import com.evtebex.main.ui.fragment.base.RefreshFragment;
import com.evtebex.main.viewmodel.ContactsViewModel;

import java.util.Iterator;
import java.util.List;

import me.peltazo.app.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FriendFragment extends RefreshFragment<Friend> {
    private ContactsViewModel viewModel;
    private FragmentFriendBinding binding;

    private IndexableLayout indexableLayout;
    /**
     * Created in setupIndexableLayout, and it owns the item list that getDataSuccess and
     * receiveFriendEvent modify.
     */
    private FriendSectionAdapter<Friend> adapter;

    private void observeViewModel() {
        viewModel = new ViewModelProvider(this).get(ContactsViewModel.class);
        viewModel.getFriendList().observe(this, this::onDataLoaded);
        viewModel.getErrorState().observe(this, state -> getDataFailed(null, state.getState() == 1, state.getMsg()));
    }

    private void setupIndexableLayout() {
        // Two layouts are passed, one for title rows and one for content rows, and a tap on a
        // content row opens a text chat built from that friend.
        adapter = new FriendSectionAdapter<>(this, R.layout.item_friend_title, R.layout.item_friend_content);
        adapter.setFragment(this);
        adapter.setOnItemContentClickListener((holder, adapterPosition, elementPosition, data) -> {
            ChatNavigator.openTextChat(getContext(), data.createTextChatUser());
        });
        adapter.setOnItemContentLongClickListener((holder, adapterPosition, elementPosition, data) -> {
            showFriendOptions(data);
            return true;
        });

        // binding must already be assigned, which onFirstUserVisible does just before calling this
        // method.
        indexableLayout = binding.indexableLayout;
        indexableLayout.setLayoutManager(new LinearLayoutManager(getContext()));
        indexableLayout.setAdapter(adapter);
        indexableLayout.setStickyEnable(false);
        indexableLayout.setOverlayStyle_Center();
    }

    @Override
    public String getEmptyText() {
        return getString(R.string.contacts_friends_empty);
    }

    @Override
    public void getDataSuccess(boolean isRefresh, List<Friend> data) {
        if (isRefresh) {
            setPageNumber(1);
            adapter.setData(data);
            if (data.isEmpty()) {
                showEmpty();
            } else {
                if (data.size() == getPageSize()) {
                    onLoadData(getPageNumber() + 1, getPageSize());
                }
                hideEmpty();
            }
            hideLoading();
            hideNetworkError();
            hideServerError();
        } else {
            setPageNumber(getPageNumber() + 1);
            // The new page is added to the adapter's own list, followed by a full refresh of the
            // views.
            adapter.getItems().addAll(data);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void hideEmpty() {
        super.hideEmpty();
        // indexableLayout stays null until setupIndexableLayout runs, so the visibility toggle is
        // skipped for earlier calls.
        if (indexableLayout != null) indexableLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFirstUserVisible() {
        observeViewModel();
        super.onFirstUserVisible();
        // The binding is read after the superclass hook and is then used to set up the list.
        binding = (FragmentFriendBinding) getViewDataBinding();
        setupIndexableLayout();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveFriendEvent(FriendEvent event) {
        logInfo("receiveFriendEvent -> " + event.toString());
        // The adapter exists only after onFirstUserVisible, so events that arrive earlier are
        // logged and dropped.
        if (!hasLazyLoaded()) {
            logError("not lazy load yet, ignore receiveFriendEvent");
            return;
        }

        switch (event.getAction()) {
            // Actions 1 and 4 both remove the friend with the event's uid, and afterwards the
            // empty view is shown or hidden to match the remaining count.
            case 1:
            case 4:
                if (adapter.getItems() != null) {
                    // Removing through the iterator deletes during traversal without a
                    // ConcurrentModificationException, and only the first match is removed.
                    Iterator<Friend> friendIterator = adapter.getItems().iterator();
                    while (friendIterator.hasNext()) {
                        Friend friend = friendIterator.next();
                        if (friend.getUserId().equals(event.getUid())) {
                            friendIterator.remove();
                            break;
                        }
                    }
                    adapter.notifyDataSetChanged();
                    if (adapter.getItems().isEmpty()) {
                        showEmpty();
                    } else {
                        hideEmpty();
                    }
                }
                break;
            case 3:
                // Action 3 sets the first matching friend's username to the event alias and then
                // redraws the list.
                if (adapter.getItems() != null) {
                    for (Friend friend : adapter.getItems()) {
                        if (friend.getUserId().equals(event.getUid())) {
                            friend.setUsername(event.getAlias());
                            break;
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void showEmpty() {
        super.showEmpty();
        if (indexableLayout != null) indexableLayout.setVisibility(View.GONE);
    }

    private void showFriendOptions(Friend friend) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(friend.getUsername());
        // The array order sets which: index 0 is delete and index 1 is block, so the switch below
        // must follow the same order.
        builder.setItems(new CharSequence[] {
                getString(R.string.text_chat_delete_friend),
                getString(R.string.message_block)
        }, (dialog, which) -> {
            switch (which) {
                case 0:
                    viewModel.confirmDeleteFriend(getContext(), friend.getUserId(), friend.getUsername());
                    break;
                case 1:
                    // Blocking passes 3 as the view model's numeric argument, along with the
                    // friend's id.
                    viewModel.confirmBlockUser(getContext(), 3, friend.getUserId());
                    break;
                default:
                    break;
            }
        });
        builder.show();
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_friend;
    }

    @Override
    public void onRefreshData(int pageNumber, int pageSize) {
        super.onRefreshData(pageNumber, pageSize);
        viewModel.loadFriends(pageNumber, pageSize);
    }

    @Override
    public void onLoadData(int pageNumber, int pageSize) {
        super.onLoadData(pageNumber, pageSize);
        viewModel.loadFriends(pageNumber, pageSize);
    }

    @Override
    public boolean requireEventBus() {
        return true;
    }

    /**
     * Load-more stays on while pull-to-refresh and the footer are off, so new pages arrive by
     * scrolling and by the full-page chaining in getDataSuccess.
     */
    @Override
    public boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    public boolean isPullToRefreshEnabled() {
        return false;
    }

    @Override
    public boolean isFooterVisible() {
        return false;
    }

    @Override
    public int getPageSize() {
        // 100 is also the count getDataSuccess compares against to decide whether to request page
        // 2.
        return 100;
    }

    @Override
    public boolean requireLazyLoad() {
        return true;
    }

    @NonNull
    @Override
    public String tag() {
        return "FriendFragment";
    }
}
