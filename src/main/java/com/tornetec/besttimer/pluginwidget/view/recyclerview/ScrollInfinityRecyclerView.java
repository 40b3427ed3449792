/*
 * Auto-scrolls a vertical list by speed pixels per computeScroll call and loops it by having the
 * adapter reorder its data once the bottom is reached. scrollBy is overridden to accumulate
 * totalDy, which computeScroll uses to jump back after the adapter's relocateData. The adapter
 * must implement ScrollListOperate.
 */
package com.tornetec.besttimer.pluginwidget.view.recyclerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tornetec.besttimer.pluginwidget.R;

public class ScrollInfinityRecyclerView extends RecyclerView {

    public int totalDy = 0;
    public int speed;

    public ScrollInfinityRecyclerView(Context context) {
        this(context, null);
    }

    public ScrollInfinityRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollInfinityRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    public final void initAttributes(Context context, AttributeSet attributeSet) {
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.ScrollInfinityRecyclerView);
        // Falls back to 1 pixel per step when the attribute is absent.
        speed = typedArray.getInteger(R.styleable.ScrollInfinityRecyclerView_infinityRecyclerView_speed, 1);
        typedArray.recycle();
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // Bottom reached (can scroll up, not down) with the first visible row past position 0: the
        // adapter rebuilds its data starting at that row.
        if (canScrollVertically(-1) && !canScrollVertically(1) && getChildAdapterPosition(getChildAt(0)) > 0) {
            View topChild = getChildAt(0);
            int topOffset = topChild.getTop() - getPaddingTop();
            ((ScrollListOperate) getAdapter()).relocateData(getChildAdapterPosition(topChild));
            getAdapter().notifyDataSetChanged();
            // Undoes the accumulated scroll and the top row's partial offset, then adds 3 * speed.
            // Example: speed 1, totalDy 500, topOffset -20 gives scrollBy(0, -477), leaving
            // totalDy at 23.
            scrollBy(0, -totalDy - topOffset + speed + speed * 2);
        } else if (canScrollVertically(+1)) {
            scrollBy(0, speed);
        }
    }

    @Override
    public void scrollBy(int x, int y) {
        super.scrollBy(x, y);
        // Every scroll, including the jump-back above, goes through this sum.
        totalDy = totalDy + y;
    }


    @Override
    public void setAdapter(Adapter adapter) {
        // A null adapter also fails the instanceof test and throws.
        if (!(adapter instanceof ScrollListOperate)) {
            throw new RuntimeException("adapter 需要继承接口 ScrollListOperate");
        }
        super.setAdapter(adapter);
    }

    public interface ScrollListOperate {

        void relocateData(int firstPosition);
    }
}
