/*
 * Supplies fixed per-row insets to a RecyclerView; the four values are copied at construction and
 * applied unchanged to every row.
 */
package com.prinetra.xxtailz.ui.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Gives every row the same spacing on each side (pixels). The last argument is not used (callers
 * pass null).
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int left, top, right, bottom;

    public SpaceItemDecoration(int left, int top, int right, int bottom, Object extra) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        // Offsets add up between neighbours: with top 8 and bottom 8, two stacked rows end up 16
        // pixels apart.
        outRect.set(left, top, right, bottom);
    }
}
