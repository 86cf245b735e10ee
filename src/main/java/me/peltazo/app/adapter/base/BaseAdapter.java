package me.peltazo.app.adapter.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.log.Logger2;

/**
 * Base of the app's list adapters. It keeps the items, inflates one data-binding layout per row
 * (subclasses may build their own holders through createViewHolder / onCreateViewHolder), binds
 * each row's item, position and this adapter to the layout variables item, index and adapter, and
 * passes row clicks to the listeners.
 */
public class BaseAdapter<D> extends RecyclerView.Adapter<BaseAdapter<D>.ViewHolder> {

    /** Data-binding variable ids (me.peltazo.app.BR): item, index, adapter. */
    private static final int VARIABLE_ITEM = 16;
    private static final int VARIABLE_INDEX = 14;
    private static final int VARIABLE_ADAPTER = 2;

    private List<D> items = new ArrayList<>();

    @LayoutRes
    private final int layoutId;

    private OnItemClickListener<D> onItemClickListener;

    private ItemClickListener<D> itemClickListener;

    private ItemClickListener<D> itemLongClickListener;

    private boolean timeHidden = false;

    public BaseAdapter() {
        this(0);
    }

    public BaseAdapter(@LayoutRes int layoutId) {
        this.layoutId = layoutId;
    }

    public String getAdapterName() {
        return "BaseAdapter";
    }

    public void log(String msg) {
        Logger2.INSTANCE.debug(getAdapterName(), msg);
    }

    public void logError(String msg) {
        Logger2.INSTANCE.error(getAdapterName(), msg);
    }

    // ---- data ----

    /** The live list; callers also use it as the lock around changes. */
    public List<D> getItems() {
        return items;
    }

    public List<D> getData() {
        return items;
    }

    public List<D> getDataList() {
        return items;
    }

    public D getItem(int position) {
        synchronized (items) {
            if (position < 0 || position >= items.size()) {
                return null;
            }
            return items.get(position);
        }
    }

    /**
     * Shows the given list itself and redraws; null empties it. The repositories hand out their live lists and
     * announce each change to them by position, which the screens pass on as notifyItem* calls.
     */
    @SuppressWarnings("unchecked")
    public void setItems(List<? extends D> list) {
        items = list == null ? new ArrayList<>() : (List<D>) list;
        notifyDataSetChanged();
    }

    public void setData(List<? extends D> list) {
        setItems(list);
    }

    public void setList(List<? extends D> list) {
        setItems(list);
    }

    public void setDataList(List<? extends D> list) {
        setItems(list);
    }

    public void replaceData(List<? extends D> list) {
        setItems(list);
    }

    public void addData(List<? extends D> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        int start;
        synchronized (items) {
            start = items.size();
            items.addAll(list);
        }
        notifyItemRangeInserted(start, list.size());
    }

    public void addData(int index, List<? extends D> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        synchronized (items) {
            int at = Math.max(0, Math.min(index, items.size()));
            items.addAll(at, list);
            notifyItemRangeInserted(at, list.size());
        }
    }

    public void addItem(D item) {
        int position;
        synchronized (items) {
            position = items.size();
            items.add(item);
        }
        notifyItemInserted(position);
    }

    /** Removes the row at position; false when there is none. */
    public boolean removeItem(int position) {
        synchronized (items) {
            if (position < 0 || position >= items.size()) {
                return false;
            }
            items.remove(position);
        }
        notifyItemRemoved(position);
        return true;
    }

    public boolean removeItem(D item) {
        int position;
        synchronized (items) {
            position = items.indexOf(item);
        }
        return removeItem(position);
    }

    public boolean remove(D item) {
        return removeItem(item);
    }

    public boolean isDataEmpty() {
        return items.isEmpty();
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public boolean isTimeHidden() {
        return timeHidden;
    }

    public void setTimeHidden(boolean timeHidden) {
        this.timeHidden = timeHidden;
    }

    // ---- listeners ----

    public OnItemClickListener<D> getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener<D> listener) {
        this.onItemClickListener = listener;
    }

    public void setOnItemClickListener(ItemClickListener<D> listener) {
        this.itemClickListener = listener;
    }

    public void setItemClickListener(ItemClickListener<D> listener) {
        this.itemClickListener = listener;
    }

    public void setItemClickListener(OnItemClickListener<D> listener) {
        this.onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(ItemClickListener<D> listener) {
        this.itemLongClickListener = listener;
    }

    // ---- holders ----

    /**
     * Holder creation hook. The default hands on to createViewHolder, so a subclass may override
     * either name.
     */
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType, @LayoutRes int layoutId) {
        return createViewHolder(parent, viewType, layoutId);
    }

    /** Inflates the data-binding layout of the row. */
    public ViewHolder createViewHolder(@NonNull ViewGroup parent, int viewType, @LayoutRes int layoutId) {
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), layoutId,
                parent, false);
        return new ViewHolder(binding);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return onCreateViewHolder(parent, viewType, layoutId);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bindItem(position, getItem(position));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            holder.boundPosition = position;
            holder.boundItem = getItem(position);
            holder.bindPayloads(position, holder.boundItem, payloads);
        }
    }

    // ---- lifecycle of the owner ----

    public void onDestroy() {
        itemClickListener = null;
        itemLongClickListener = null;
        onItemClickListener = null;
    }

    public void releaseResources() {
        onDestroy();
    }

    public void release() {
        onDestroy();
    }

    /**
     * Row holder: keeps the row binding and the item and position it was last bound to.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private final ViewDataBinding binding;

        private ItemClickListener<D> holderClickListener;

        private D boundItem;

        private int boundPosition = RecyclerView.NO_POSITION;

        public ViewHolder(@NonNull ViewDataBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            itemView.setOnClickListener(this::onRowClick);
            itemView.setOnLongClickListener(this::onRowLongClick);
        }

        public ViewDataBinding getBinding() {
            return binding;
        }

        public D getItem() {
            return boundItem;
        }

        public D getData() {
            return boundItem;
        }

        public D getBoundItem() {
            return boundItem;
        }

        public D getItemData() {
            return boundItem;
        }

        public int getItemPosition() {
            return boundPosition;
        }

        public BaseAdapter<D> getAdapter() {
            return BaseAdapter.this;
        }

        /** Holder-level click listener, used by the selectable adapters. */
        public void setOnItemClickListener(ItemClickListener<D> listener) {
            this.holderClickListener = listener;
        }

        void bindItem(int position, D item) {
            boundPosition = position;
            boundItem = item;
            bind(position, item);
        }

        /** Binds the row; overrides may call super to keep the layout variables set. */
        public void bind(int position, D item) {
            bindData(position, item);
        }

        /** Sets the layout variables item, index and adapter. */
        public void bindData(int position, D item) {
            binding.setVariable(VARIABLE_ITEM, item);
            binding.setVariable(VARIABLE_INDEX, position);
            binding.setVariable(VARIABLE_ADAPTER, BaseAdapter.this);
            binding.executePendingBindings();
        }

        /** Partial update; the default binds the whole row again. */
        public void bindPayloads(int position, D item, List<Object> payloads) {
            bind(position, item);
        }

        /** Inside a WrapperAdapter (a header row first) the list's positions are the wrapper's; the bound one is ours. */
        private int currentPosition() {
            int position = getBindingAdapter() == BaseAdapter.this ? getBindingAdapterPosition() : RecyclerView.NO_POSITION;
            return position != RecyclerView.NO_POSITION ? position : boundPosition;
        }

        private void onRowClick(View view) {
            int position = currentPosition();
            D item = BaseAdapter.this.getItem(position);
            if (holderClickListener != null) {
                holderClickListener.onItemClick(view, item, position);
            }
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(view, item, position);
            }
        }

        /** A long press: the long-click listener's onItemLongClick, and setItemClickListener's onItemClick. */
        private boolean onRowLongClick(View view) {
            int position = currentPosition();
            D item = BaseAdapter.this.getItem(position);
            if (itemLongClickListener == null && itemClickListener == null && holderClickListener == null) {
                return false;
            }
            if (holderClickListener != null) {
                holderClickListener.onItemLongClick(view, item, position);
            }
            if (itemLongClickListener != null) {
                itemLongClickListener.onItemLongClick(view, item, position);
            }
            if (itemClickListener != null) {
                itemClickListener.onItemClick(view, item, position);
            }
            return true;
        }
    }

    /** Row click of the whole adapter. */
    public interface OnItemClickListener<T> {
        void onItemClick(View view, T item, int position);
    }

    /** Row click and long click; implement the one needed. */
    public interface ItemClickListener<T> {
        default void onItemClick(View view, T item, int position) {
        }

        default void onItemLongClick(View view, T item, int position) {
        }
    }
}
