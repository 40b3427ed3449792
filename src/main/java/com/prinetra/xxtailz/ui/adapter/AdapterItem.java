/*
 * Wraps arbitrary row objects so DataBindingAdapter can hold a single item type; holders cast
 * getData back to whatever they expect.
 */
package com.prinetra.xxtailz.ui.adapter;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of a DataBindingAdapter: wraps the row's data object.
 */
public class AdapterItem {
    private final Object data;

    public AdapterItem(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }

    /** Wraps each element; a null list gives an empty (mutable) list. */
    public static List<AdapterItem> wrap(List<?> list) {
        List<AdapterItem> items = new ArrayList<>();
        if (list != null) {
            // Order is kept and null elements are wrapped too, e.g. [a, null] gives two items, the
            // second holding null.
            for (Object o : list) {
                items.add(new AdapterItem(o));
            }
        }
        return items;
    }
}
