/*
 * Single-layout adapter whose rows are filled by convert(), which gets the item, its position and
 * whether the list is scrolling. The collection is kept by reference and read through getItem at
 * bind and tap time, so caller changes show after a notify call. The scroll flag comes from a
 * listener the constructor adds to the given RecyclerView.
 */
package com.galronix.app.lib.ui.recyclerview;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Adapter over a collection (kept by reference: callers change it and notify) with one item
 * layout; subclasses fill each row in convert().
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerHolder> {

    protected Collection<T> realDatas;
    protected final int mItemLayoutId;
    protected boolean isScrolling;
    protected Context mContext, context;
    private OnItemClickListener<T> listener;

    public interface OnItemClickListener<T> {
        void onItemClick(View view, T data, int position);
    }

    public BaseRecyclerAdapter(RecyclerView v, Collection<T> datas, @LayoutRes int itemLayoutId) {
        // A null collection becomes an empty list, so getItemCount needs no null check.
        realDatas = datas == null ? new ArrayList<>() : datas;
        mItemLayoutId = itemLayoutId;
        // Both fields hold the RecyclerView's context.
        mContext = context = v.getContext();
        v.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // True from a drag or fling until the list settles to idle.
                isScrolling = newState != RecyclerView.SCROLL_STATE_IDLE;
            }
        });
    }

    public abstract void convert(RecyclerHolder holder, T item, int position, boolean isScrolling);

    @Override
    public RecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerHolder holder = new RecyclerHolder(LayoutInflater.from(mContext).inflate(mItemLayoutId, parent, false));
        holder.itemView.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            // A holder no longer in the adapter reports NO_POSITION; the check keeps getItem from
            // reading index -1.
            if (listener != null && position != RecyclerView.NO_POSITION) {
                listener.onItemClick(v, getItem(position), position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerHolder holder, int position) {
        convert(holder, getItem(position), position, isScrolling);
    }

    @Override
    public int getItemCount() {
        return realDatas.size();
    }

    public T getItem(int position) {
        // A List is read by index; any other collection is copied into a new ArrayList on each
        // call and indexed in its iteration order.
        return realDatas instanceof List ? ((List<T>) realDatas).get(position) : new ArrayList<>(realDatas).get(position);
    }

    /** Sets the row tap listener (a later call replaces the earlier one). */
    public void addOnItemClickListener(OnItemClickListener<T> listener) {
        this.listener = listener;
    }
}
