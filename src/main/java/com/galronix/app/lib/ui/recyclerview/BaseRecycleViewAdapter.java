/*
 * Base for list adapters whose holders are inner classes. Each holder binds its annotated views
 * with ButterKnife when it is built and reads the adapter's click listener directly.
 * onBindViewHolder stores the row's bean and bind position in the holder and then calls its
 * onBind. Subclasses only create holders, and resIdToView inflates a layout for them without
 * attaching it.
 */
package com.galronix.app.lib.ui.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import java.util.List;

import butterknife.ButterKnife;

/**
 * Adapter over a list whose holders bind their views with ButterKnife and get the row's bean
 * and position before onBind().
 */
public abstract class BaseRecycleViewAdapter<T> extends RecyclerView.Adapter<BaseRecycleViewAdapter.BaseViewHolder> {

    protected Context c;
    protected List<T> mList;
    /**
     * Set when the adapter is attached to a RecyclerView; null before that.
     */
    protected RecyclerView recyclerView;
    private AdapterView.OnItemClickListener onItemClickListener;

    public BaseRecycleViewAdapter(Context c, List<T> list) {
        this.c = c;
        this.mList = list;
    }

    protected View resIdToView(ViewGroup parent, int layoutId) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }

    /** Called on a row tap as (null, row view, position, item id). */
    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // bean and position are filled before onBind so it can use them.
        holder.bean = mList.get(position);
        holder.position = position;
        holder.onBind();
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * Inner, not static, so it sees T and the adapter's listener; V is the type of the row's root
     * view, cast unchecked.
     */
    public abstract class BaseViewHolder<V extends View> extends RecyclerView.ViewHolder {
        public T bean;
        public int position;
        public V rootView;

        @SuppressWarnings("unchecked")
        public BaseViewHolder(View itemView) {
            super(itemView);
            rootView = (V) itemView;
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    // The position passed is getAdapterPosition() at tap time, which can differ
                    // from the position field kept from the last bind; the parent argument is
                    // null.
                    onItemClickListener.onItemClick(null, v, getAdapterPosition(), getItemId());
                }
            });
        }

        public abstract void onBind();
    }
}
