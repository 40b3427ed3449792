/*
 * Checks that ScrollInfinityRecyclerView scrolls itself a set speed on each computeScroll, and at
 * the bottom has the adapter rotate its data so the list can jump back and keep going. The adapter
 * records each relocateData call, and the test reads row positions and texts after each step.
 */
package com.tornetec.besttimer.pluginwidget.view.recyclerview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tornetec.besttimer.pluginwidget.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J4: a list of 10 rows (100 px) in a 300 px view keeps moving down by itself, its data rotated at the bottom. */
@RunWith(RobolectricTestRunner.class)
public class ScrollInfinityRecyclerViewTest {
    /**
     * Ten rows of 100 px each that report how often the view asked them to rotate.
     */
    static class Rotating extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ScrollInfinityRecyclerView.ScrollListOperate {
        final List<Integer> items = new ArrayList<>();
        int relocations;

        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView v = new TextView(parent.getContext());
            // Fixed 100 px rows make positions computable: 10 rows are 1000 px tall.
            v.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
            return new RecyclerView.ViewHolder(v) { };
        }
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(String.valueOf(items.get(position)));
        }
        public int getItemCount() { return items.size(); }
        /**
         * Rotating by -first moves the item at index first to the front: with 0..9 and first = 7
         * the list becomes 7, 8, 9, 0, ..., 6.
         */
        public void relocateData(int first) { Collections.rotate(items, -first); relocations++; }
    }

    @Test
    public void scrollsItselfEndlessly() {
        ScrollInfinityRecyclerView rv = new ScrollInfinityRecyclerView(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().addAttribute(R.attr.infinityRecyclerView_speed, "5").build());
        Rotating adapter = new Rotating();
        for (int i = 0; i < 10; i++) adapter.items.add(i);
        rv.setLayoutManager(new LinearLayoutManager(rv.getContext()));
        rv.setAdapter(adapter);
        // An exact 300 px square shows three rows, so the list can scroll at most 1000 - 300 = 700
        // px.
        rv.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 300, 300);

        rv.computeScroll(); // moves by its speed, 5 px
        assertEquals(-5, rv.getChildAt(0).getTop());
        // 139 more steps of 5 px make 140 × 5 = 700 px, the full scroll range, and still no
        // rotation has happened.
        for (int i = 1; i < 140; i++) rv.computeScroll(); // 700 px: the bottom is reached
        assertEquals(0, adapter.relocations);
        // The step after reaching the bottom rotates the data starting at the first visible row,
        // 700 / 100 = 7.
        rv.computeScroll(); // at the bottom: old row 7 becomes row 0 and the list jumps back
        assertEquals(1, adapter.relocations);
        assertEquals(7, (int) adapter.items.get(0));
        assertEquals("7", ((TextView) rv.getChildAt(0)).getText().toString());
        // Runs far past another bottom, so further rotations must have happened and the list keeps
        // moving.
        for (int i = 0; i < 1000; i++) rv.computeScroll();
        int top = rv.getChildAt(0).getTop();
        rv.computeScroll();
        assertNotEquals(top, rv.getChildAt(0).getTop()); // still moving
        assertEquals(true, adapter.relocations > 1);
    }
}
