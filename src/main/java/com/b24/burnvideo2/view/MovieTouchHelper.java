/*
 * Callback for an ItemTouchHelper attached to the upload list. It allows only vertical drags, and
 * at each step of a drag onMove swaps the dragged row and the target row in UploadPhotoAdapter.
 */
package com.b24.burnvideo2.view;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.b24.burnvideo2.adapter.UploadPhotoAdapter;

/**
 * Long-press drag up or down reorders the upload list through UploadPhotoAdapter.swap; no swipe.
 */
public class MovieTouchHelper extends ItemTouchHelper.Callback {

    private final UploadPhotoAdapter mAdapter;

    public MovieTouchHelper(UploadPhotoAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // No swipe directions are given, so onSwiped is not reached.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        mAdapter.swap(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        // Returning true reports the move as done, so the helper keeps dragging from the new
        // position.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }
}
