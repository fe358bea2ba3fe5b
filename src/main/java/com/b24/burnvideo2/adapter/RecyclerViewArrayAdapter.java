package com.b24.burnvideo2.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of items; subclasses create and bind the rows.
 */
public abstract class RecyclerViewArrayAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected Context mContext;
    protected List<T> mData = new ArrayList<>();

    public RecyclerViewArrayAdapter(Context context) {
        mContext = context;
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside 0 to getItemCount() - 1.
     */
    public T getItem(int position) {
        return mData.get(position);
    }

    /**
     * Replaces the items with a copy of the given list and redraws.
     */
    public void setmData(List<T> data) {
        // Later edits to the caller's list are not seen, and a null list throws
        // NullPointerException.
        mData = new ArrayList<>(data);
        // Redraws every row, since no finer change is known.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
