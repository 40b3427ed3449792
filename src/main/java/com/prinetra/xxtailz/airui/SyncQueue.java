/*
 * Ordered queue guarded by one lock object: offer appends at the tail, and drain removes and
 * returns up to max items from the head in one locked step.
 */
package com.prinetra.xxtailz.airui;

import java.util.ArrayList;
import java.util.List;

public class SyncQueue<T> {
    public final List<T> items = new ArrayList();
    public final Object lock = new Object();

    public List<T> drain(int max) {
        synchronized (lock) {
            // A max of 0 returns an empty list; a negative max makes subList throw.
            int count = Math.min(max, items.size());
            List<T> out = new ArrayList<>(items.subList(0, count));
            if (count > 0) {
                items.subList(0, count).clear();
            }
            return out;
        }
    }

    public void offer(T item) {
        synchronized (lock) {
            items.add(item);
        }
    }

    public boolean isEmpty() {
        synchronized (lock) {
            return items.isEmpty();
        }
    }
}
