/*
 * Base for RecyclerView lists whose rows are inflated by layout id per view type; subclasses
 * supply the id and, since RecyclerView.Adapter leaves it abstract, onBindViewHolder. Rows come
 * from the data list, which addData appends to, and the click listener is kept in a protected
 * field.
 */
package com.dorronor.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorronor.common.listener.BaseListener;

import java.util.ArrayList;
import java.util.List;

/** A list over data, each row inflated from getLayoutResourceId(viewType). */
public abstract class BaseRvAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    /** the click listener for Java lambdas */
    public interface OnItemClickListener<T> {
        void onItemClick(int position, T item);
    }

    protected Context context;
    protected List<T> data = new ArrayList<>();
    protected BaseListener<T> listener;

    public BaseRvAdapter(Context context) {
        this.context = context;
    }

    protected abstract int getLayoutResourceId(int viewType);

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates against the parent for its layout params but does not attach, since
        // RecyclerView adds the row itself.
        return new BaseViewHolder(LayoutInflater.from(context).inflate(getLayoutResourceId(viewType), parent, false));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void addData(List<T> list) {
        data.addAll(list);
        // Redraws every row, even when the added list is empty.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(BaseListener<T> listener) {
        this.listener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener<T> onItemClick) {
        // BaseListener is an abstract class, not an interface, so Java lambdas cannot target it;
        // this wraps one that can.
        setOnItemClickListener(new BaseListener<T>() {
            @Override
            public void onItemClick(int position, T item) {
                onItemClick.onItemClick(position, item);
            }
        });
    }
}
