/*
 * Wraps another RecyclerView adapter and adds an optional header row before its items and an
 * optional footer row after them. When a header is present, every wrapped position is shifted by
 * one. View types Integer.MAX_VALUE and Integer.MIN_VALUE mark the header and footer;
 * onCreateViewHolder and the payload onBindViewHolder handle those two and pass every other type
 * and position to the wrapped adapter. A data observer registered in setWrappedAdapter relays the
 * wrapped adapter's change events with the same offset. setWrappedAdapter must run before the
 * adapter is queried, because counting, typing, creating and binding all read the wrapped adapter
 * without a null check.
 */
package me.peltazo.app.adapter.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.List;

public class WrapperAdapter extends RecyclerView.Adapter {
    private RecyclerView.Adapter wrappedAdapter;
    /**
     * Cached from the RecyclerView either in onAttachedToRecyclerView or later in
     * onViewAttachedToWindow; once it is non-null it is never replaced.
     */
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView recyclerView;

    private View headerView;
    private View footerView;

    /**
     * Makes a header or footer fill the whole row. Under a staggered grid it marks the existing
     * params full-span; under any other params it replaces them with MATCH_PARENT width and
     * WRAP_CONTENT height, discarding what the view had.
     */
    private void applyFullSpan(RecyclerView.ViewHolder holder) {
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) layoutParams).setFullSpan(true);
        } else { // 线性布局
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            holder.itemView.setLayoutParams(lp);
        }
    }

    /**
     * Like applyFullSpan, except that non-staggered params already on the view are kept, and new
     * MATCH_PARENT/WRAP_CONTENT params are set only when the view has none; the header goes
     * through this path.
     */
    private void applyFullSpanIfNoParams(RecyclerView.ViewHolder holder) {
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) layoutParams).setFullSpan(true);
        } else if (layoutParams == null) {
            // 线性布局
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            holder.itemView.setLayoutParams(lp);
        }
    }

    public boolean hasFooter() {
        return footerView != null;
    }

    public boolean hasHeader() {
        return headerView != null;
    }

    public RecyclerView.Adapter getWrappedAdapter() {
        return wrappedAdapter;
    }

    /**
     * The registered observer keeps positions here in step with the wrapped adapter's changes;
     * passing null stores null and registers nothing.
     */
    public void setWrappedAdapter(RecyclerView.Adapter wrappedAdapter) {
        this.wrappedAdapter = wrappedAdapter;

        if (this.wrappedAdapter != null) {
            this.wrappedAdapter.registerAdapterDataObserver(dataObserver);
        }
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    /**
     * Wrapped count plus one per extra row, so 3 wrapped items with both header and footer gives
     * 5.
     */
    @Override
    public int getItemCount() {
        int count = wrappedAdapter.getItemCount();
        if (hasHeader()) {
            count += 1;
        }
        if (hasFooter()) {
            count += 1;
        }
        return count;
    }

    /**
     * With a header and footer over 3 wrapped items, position 0 gives MAX_VALUE, positions 1 to 3
     * give the wrapped types of items 0 to 2, and position 4 gives MIN_VALUE. The wrapped
     * adapter's own types must avoid these two values, or onCreateViewHolder would build header or
     * footer holders for its rows.
     */
    @Override
    public int getItemViewType(int position) {
        if (hasHeader()) {
            if (position == 0) {
                return Integer.MAX_VALUE;
            }
            if (position == wrappedAdapter.getItemCount() + 1) {
                if (hasFooter()) {
                    return Integer.MIN_VALUE;
                }
                return -1;
            }
            return wrappedAdapter.getItemViewType(position - 1);
        } else {
            if (position == wrappedAdapter.getItemCount()) {
                if (hasFooter()) {
                    return Integer.MIN_VALUE;
                }
                return -1;
            }
            return wrappedAdapter.getItemViewType(position);
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        if (wrappedAdapter != null) {
            wrappedAdapter.onAttachedToRecyclerView(recyclerView);
        }
        if (layoutManager == null) {
            this.layoutManager = recyclerView.getLayoutManager();
        }
    }

    /**
     * All binding happens here. Header and footer only get their layout params adjusted, and every
     * other position goes to the wrapped adapter with the header offset removed, payloads
     * included.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        if (hasHeader()) {
            if (position == 0) {
                applyFullSpanIfNoParams(holder);
            } else if (position == wrappedAdapter.getItemCount() + 1) {
                if (hasFooter()) {
                    applyFullSpan(holder);
                }
            } else {
                wrappedAdapter.onBindViewHolder(holder, position - 1, payloads);
            }
        } else {
            if (position == wrappedAdapter.getItemCount()) {
                if (hasFooter()) {
                    applyFullSpan(holder);
                }
            } else {
                wrappedAdapter.onBindViewHolder(holder, position, payloads);
            }
        }
    }

    /**
     * Left empty: RecyclerView binds through the payloads overload, which this class overrides
     * without calling down to this one.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    }

    /**
     * Header and footer holders wrap the single stored header or footer view; any other type is
     * created by the wrapped adapter.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == Integer.MAX_VALUE) { // header
            return new FixedViewHolder(headerView);
        } else if (viewType == Integer.MIN_VALUE) {
            return new FixedViewHolder(footerView);
        }
        return wrappedAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (layoutManager == null && recyclerView != null) {
            this.layoutManager = recyclerView.getLayoutManager();
        }
    }

    /**
     * Relays each change as the matching notification here, adding one to positions when a header
     * sits in front. For example, inserting 2 items at wrapped position 4 becomes
     * notifyItemRangeInserted(5, 2) when there is a header.
     */
    private final RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {

        @Override
        public void onChanged() {
            super.onChanged();
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            super.onItemRangeChanged(positionStart, itemCount);
            notifyItemRangeChanged(positionStart + (hasHeader() ? 1 : 0), itemCount);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            super.onItemRangeInserted(positionStart, itemCount);
            notifyItemRangeInserted(positionStart + (hasHeader() ? 1 : 0), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            super.onItemRangeMoved(fromPosition, toPosition, itemCount);
            notifyItemMoved(fromPosition + (hasHeader() ? 1 : 0),
                    toPosition + (hasHeader() ? 1 : 0));
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            super.onItemRangeRemoved(positionStart, itemCount);
            notifyItemRangeRemoved(positionStart + (hasHeader() ? 1 : 0), itemCount);
        }
    };

    private static class FixedViewHolder extends RecyclerView.ViewHolder {
        public FixedViewHolder(View itemView) {
            super(itemView);
        }
    }
}
