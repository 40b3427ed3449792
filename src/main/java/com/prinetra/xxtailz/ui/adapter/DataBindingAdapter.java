/*
 * setLayoutId and setHolderFactory must both be called before the RecyclerView asks for its first
 * row, since onCreateViewHolder reads them without checks. Each created row keeps its own Holder.
 * setBinding is called once at creation, and bind on every bind with the whole list, so a holder
 * can compare its item with neighbouring items.
 */
package com.prinetra.xxtailz.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over one data-binding layout: each row inflates layoutId, gets a Holder from
 * the factory, which receives the row's binding and then its item on every bind.
 */
public class DataBindingAdapter extends RecyclerView.Adapter<DataBindingAdapter.RowHolder> {
    private int layoutId;
    private HolderFactory holderFactory;
    private List<AdapterItem> items = new ArrayList<>();

    public abstract static class HolderFactory {
        public abstract Holder createHolder();
    }

    public abstract static class Holder {
        public void bind(List<AdapterItem> items, AdapterItem item, int position) {
        }

        public abstract void setBinding(ViewDataBinding binding);
    }

    static class RowHolder extends RecyclerView.ViewHolder {
        final Holder holder;

        RowHolder(View itemView, Holder holder) {
            super(itemView);
            this.holder = holder;
        }
    }

    public void setLayoutId(int layoutId) {
        this.layoutId = layoutId;
    }

    public void setHolderFactory(HolderFactory holderFactory) {
        this.holderFactory = holderFactory;
    }

    public List<AdapterItem> getItems() {
        return items;
    }

    public void setItems(List<AdapterItem> items) {
        // The list is stored as given and no notify call is made. Callers must notify the adapter
        // after replacing or mutating it, and getItems hands out this same live list.
        this.items = items;
    }

    @NonNull
    @Override
    public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), layoutId, parent, false);
        Holder holder = holderFactory.createHolder();
        holder.setBinding(binding);
        return new RowHolder(binding.getRoot(), holder);
    }

    @Override
    public void onBindViewHolder(@NonNull RowHolder rowHolder, int position) {
        // position indexes straight into items, so the list must not shrink without notifying the
        // adapter first.
        rowHolder.holder.bind(items, items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
