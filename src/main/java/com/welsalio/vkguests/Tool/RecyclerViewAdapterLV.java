/*
 * Generic RecyclerView adapter over a caller-supplied list: onCreateViewHolder inflates
 * getContainerLayout() into the parent without attaching it and passes the view to the subclass's
 * onCreateViewHolderLV, and onBindViewHolder hands the item at each position to the holder's
 * bindHolder.
 */
package com.welsalio.vkguests.Tool;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * List adapter whose rows are inflated from getContainerLayout() and filled by the holder's
 * bindHolder.
 */
public abstract class RecyclerViewAdapterLV<T, VH extends RecyclerViewHolderLV<T>> extends RecyclerView.Adapter<VH> {

    private Context context;
    /**
     * Held by reference as passed in; setList replaces it but sends no change notification itself.
     */
    private List<T> list;

    public RecyclerViewAdapterLV(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    abstract public int getContainerLayout();

    abstract public VH onCreateViewHolderLV(View v);

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches rows itself; the parent is passed
        // only so the layout's params are resolved against it.
        return onCreateViewHolderLV(LayoutInflater.from(context).inflate(getContainerLayout(), parent, false));
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        holder.bindHolder(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }
}
