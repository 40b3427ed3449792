/*
 * Keeps its own list of item touch listeners in step with the ones registered on RecyclerView, so
 * dispatchActionToListeners can send a synthetic event of a chosen action straight to each
 * listener's onTouchEvent. The add and remove overrides call the superclass first and then mirror
 * the change into mOnItemTouchListeners.
 */
package com.tornetec.besttimer.pluginwidget.view.recyclerview;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class BaseRecyclerView extends RecyclerView {

    /**
     * Mirrors every add and remove call: adding the same listener twice stores it twice, and a
     * remove drops one entry.
     */
    public final ArrayList<OnItemTouchListener> mOnItemTouchListeners = new ArrayList<>();

    public BaseRecyclerView(Context context) {
        this(context, null);
    }

    public BaseRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public final void init() {

    }

    /**
     * Iterates the live list, so a listener must not add or remove listeners from inside this
     * onTouchEvent.
     */
    public void dispatchActionToListeners(int action) {
        //向所有已注册的 listener 分发一个指定 action 的触摸事件
        for (RecyclerView.OnItemTouchListener listener : mOnItemTouchListeners) {
            // Each listener gets a freshly obtained event at (0,0) with zero meta state, with down
            // time and event time both set to the current uptime, recycled once it is handled.
            MotionEvent event = MotionEvent.obtain(
                    SystemClock.uptimeMillis()
                    , SystemClock.uptimeMillis()
                    , action
                    , 0
                    , 0
                    , 0
            );
            listener.onTouchEvent(this, event);
            event.recycle();
        }
    }

    @Override
    public void addOnItemTouchListener(RecyclerView.OnItemTouchListener listener) {
        super.addOnItemTouchListener(listener);
        mOnItemTouchListeners.add(listener);
    }

    /**
     * Returns the same list instance, not a copy; changing it directly lets it drift from the
     * superclass registrations.
     */
    public ArrayList<RecyclerView.OnItemTouchListener> getmOnItemTouchListeners() {
        return mOnItemTouchListeners;
    }

    @Override
    public void removeOnItemTouchListener(RecyclerView.OnItemTouchListener listener) {
        super.removeOnItemTouchListener(listener);
        mOnItemTouchListeners.remove(listener);
    }

}
