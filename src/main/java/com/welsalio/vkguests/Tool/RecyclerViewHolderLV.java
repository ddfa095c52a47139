/*
 * Abstract RecyclerView holder that binds ButterKnife-annotated fields to the item view when
 * created; subclasses fill them per item in bindHolder.
 */
package com.welsalio.vkguests.Tool;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

public abstract class RecyclerViewHolderLV<T> extends RecyclerView.ViewHolder {

    public RecyclerViewHolderLV(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    abstract public void bindHolder(T item);
}
