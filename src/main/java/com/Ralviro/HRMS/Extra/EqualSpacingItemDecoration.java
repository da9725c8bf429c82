package com.Ralviro.HRMS.Extra;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts the same spacing (in pixels) around every item and between neighbours, for vertical and
 * horizontal lists and for grids, taking the shape from the RecyclerView's layout manager.
 */
public class EqualSpacingItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Pixels, used as given. No density conversion happens here.
     */
    private final int spacing;

    public EqualSpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view being removed has no adapter position, so its offsets are left as they were.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int itemCount = state.getItemCount();
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();

        // A grid with one span falls through to the linear branches below.
        if (layoutManager instanceof GridLayoutManager && ((GridLayoutManager) layoutManager).getSpanCount() > 1) {
            // Grid: every cell gets the spacing on all sides, but only the first row and column
            // get it on the outer top and left, so inner gaps are not doubled.
            int cols = ((GridLayoutManager) layoutManager).getSpanCount();
            // Assumes each item takes one span. Example: 7 items in 3 columns gives rows =
            // ceil(7/3) = 3. Items 2 and 5 close a row on the right, and item 6 alone sits in the
            // last row.
            int rows = (int) Math.ceil(itemCount / (double) cols);
            outRect.left = spacing;
            outRect.right = position % cols == cols - 1 ? spacing : 0;
            outRect.top = spacing;
            outRect.bottom = position / cols == rows - 1 ? spacing : 0;
        } else if (layoutManager instanceof LinearLayoutManager
                && ((LinearLayoutManager) layoutManager).getOrientation() == RecyclerView.HORIZONTAL) {
            outRect.left = spacing;
            // Only the last item closes the row on the right. Every other gap comes from the next
            // item's left.
            outRect.right = position == itemCount - 1 ? spacing : 0;
            outRect.top = spacing;
            outRect.bottom = spacing;
        } else {
            outRect.left = spacing;
            outRect.right = spacing;
            outRect.top = spacing;
            // Gaps between rows come from each item's top. Only the last item adds spacing below.
            outRect.bottom = position == itemCount - 1 ? spacing : 0;
        }
    }
}
