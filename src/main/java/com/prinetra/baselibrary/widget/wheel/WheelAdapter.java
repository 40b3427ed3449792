package com.prinetra.baselibrary.widget.wheel;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel adapter interface
 */
public interface WheelAdapter {

    /**
     * Gets items count
     *
     * @return the count of wheel items
     */
    public int getCount();

    /**
     * 获取UI 滚动控件UI
     *
     * @param convertView the old view to reuse if possible. Note: You should check that this view
     *                    is non-null and of an appropriate type before using. If it is not possible to convert
     *                    this view to display the correct data, this method can create a new view.
     * @param parent      the parent that this view will eventually be attached to
     * @return the wheel item view
     */
    public View getItemView(int index, View convertView, ViewGroup parent);

    /**
     * Supplies the view for a slot with no item. It takes no index. convertView follows the same
     * reuse rule as in getItemView: check that it is non-null and of a usable type, or create a
     * new view.
     */
    public View getEmptyView(View convertView, ViewGroup parent);

    /**
     * Register an observer that is called when changes happen to the data used by this adapter.
     *
     * @param observer the object that gets notified when the data set changes.
     */
    public void registerDataSetObserver(DataSetObserver observer);

    /**
     * Unregister an observer that has previously been registered with this adapter via
     * {@link #registerDataSetObserver}.
     *
     * @param observer the object to unregister.
     */
    public void unregisterDataSetObserver(DataSetObserver observer);
}
