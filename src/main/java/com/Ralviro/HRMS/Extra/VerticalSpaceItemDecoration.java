package com.Ralviro.HRMS.Extra;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves a gap of the given height (in pixels) under every item of a vertical list except the
 * last one.
 */
public class VerticalSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int verticalSpaceHeight;

    public VerticalSpaceItemDecoration(int verticalSpaceHeight) {
        this.verticalSpaceHeight = verticalSpaceHeight;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // The last item gets no gap, so none follows the list. A view without an adapter position,
        // such as one being removed, gets none either.
        if (position != RecyclerView.NO_POSITION && position != state.getItemCount() - 1) {
            outRect.bottom = verticalSpaceHeight;
        }
    }
}
