/*
 * Drives a pull-to-reveal layout: the content child is shifted vertically by damped offsets so a
 * header appears above it or a footer below it, then springs back. Nested scroll callbacks from
 * the inner scrolling view arrive through nestedScrollChild, which forwards them to an outer
 * nested parent while the content sits at top 0 and otherwise turns them into content offsets via
 * computeOffset. dragHelper never captures by touch and serves only for slide animations. A fling
 * starts the spring scroller, whose offsetUpdater slides the content once and sets pendingRelease
 * so settle later slides it back to 0.
 */
package com.tornetec.besttimer.pluginwidget.view.refreshlayout;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.NestedScrollingParentHelper;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import scroller.SpringScroller;
import spring.ParentHelper;
import spring.SpringMath;

/**
 * It contains data required of {@link RefreshLayout} to control scrolling
 * nested.
 */
public class RefreshLayoutController implements RefreshLayout.Controller {

    public final ParentHelper parentHelper = new ParentHelper();
    public final SpringMath springMath = new SpringMath();
    /**
     * Damping factor passed to every springMath call in computeOffset and getScrollLimit.
     */
    public final double resistance = 2;
    public final ViewGroup parentView;
    public final ViewDragHelper dragHelper;
    /**
     * These three views are filled by bindChildren; the pre-draw listener and the offset math
     * dereference them, so bindChildren must run before the first draw or scroll.
     */
    public View headerView;
    public View footerView;
    public View contentView;
    public final NestedScrollingParentHelper nestedScrollingParentHelper;
    public final NestedScrollingChildHelper nestedChildHelper;

    public RefreshLayoutController(ViewGroup parentView) {
        this.parentView = parentView;
        // Its callback captures nothing, so the helper works only as a settle animator through
        // smoothSlideViewTo and continueSettling.
        dragHelper = ViewDragHelper.create(parentView, 1.0f, dragCallback);
        parentView.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
        nestedScrollingParentHelper = new NestedScrollingParentHelper(parentView);
        nestedChildHelper = new NestedScrollingChildHelper(parentView);
    }

    public ViewDragHelper.Callback dragCallback = new ViewDragHelper.Callback() {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Rejecting every capture means raw touches never start a drag; the content moves only
            // through nested scroll callbacks and slides.
            return false;
        }
    };

    public RefreshLayout.NestedScrollHandler nestedScrollChild = new RefreshLayout.NestedScrollHandler() {

        // Scratch array reused by onNestedScroll; the helper writes into it and it is not reset
        // here between calls.
        public int[] consumed = new int[2];

        @Override
        public boolean hasNestedScrollingParent() {
            return nestedChildHelper.hasNestedScrollingParent();
        }

        @Override
        public boolean onNestedFling(
            View child, float velocityX, float velocityY, boolean consumed) {
            // The spring-back begins on the child before the fling is offered to any outer parent.
            startSpringBack(child);
            return dispatchNestedFling(velocityX, velocityY, consumed);
        }

        @Override
        public boolean onNestedPreFling(View child, float velocityX, float velocityY) {
            // Claims the fling whenever the content is shifted, so the inner view does not fling
            // while the header or footer shows.
            return contentView.getTop() != 0 || dispatchNestedPreFling(velocityX, velocityY);
        }

        @Override
        public void onNestedPreScroll(View child, int dx, int dy, int[] consumed) {
            if (contentView.getTop() == 0) {
                // Content at rest: the outer nested parent gets the first chance at dy and this
                // layout consumes nothing itself.
                dispatchNestedPreScroll(dx, dy, consumed, null);
            } else {
                // dy is negated because a downward drag (negative dy) must push the content down
                // (positive top). Example: top 30, dy 10 calls computeOffset(30, -10).
                int offset = computeOffset(contentView.getTop(), -dy);
                // A result on the other side of 0 from the current top is cut to 0, so one step
                // may stop at rest but never jumps from header side to footer side.
                if ((offset > 0 && contentView.getTop() < 0) || (offset < 0 && contentView.getTop() > 0)) {
                    offset = 0;
                }
                // Cancels any running spring or settle so it does not fight the finger-driven
                // offset.
                finishRelease();
                // offsetTopAndBottom takes a delta, so subtracting the current top lands the
                // content on the absolute offset returned.
                ViewCompat.offsetTopAndBottom(contentView, offset - contentView.getTop());
                // All of dy is reported consumed, so the inner view stays still while the content
                // is shifted, even when the offset was cut to 0.
                consumed[1] = dy;
            }
        }

        @Override
        public void onNestedScroll(View child, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
            if (contentView.getTop() == 0) {
                // The field array is passed as offsetInWindow, so afterwards it reflects how far
                // an outer parent moved this layout in its window.
                dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, consumed);
                // check whether reach edge (no nested target maybe)
                if (consumed[0] != 0 || consumed[1] != 0) {
                    // An outer parent moved the layout, so the leftover scroll was taken there and
                    // the content offset stays as it is.
                    return;
                }
            }
            // Only the distance the inner view could not scroll becomes an offset, so the header
            // or footer appears once the inner list hits its edge.
            int offset = computeOffset(contentView.getTop(), -dyUnconsumed);
            finishRelease();
            ViewCompat.offsetTopAndBottom(contentView, offset - contentView.getTop());
        }

        @Override
        public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
            return (nestedScrollAxes & View.SCROLL_AXIS_VERTICAL) != 0;
        }

        @Override
        public void onNestedScrollAccepted(View child, View target, int nestedScrollAxes) {
            nestedScrollingParentHelper.onNestedScrollAccepted(child, target, nestedScrollAxes);
            // Starting as a child too lets the forwarding in the pre-scroll and scroll callbacks
            // reach an outer nested parent.
            startNestedScroll(View.SCROLL_AXIS_VERTICAL);
        }

        @Override
        public void onStopNestedScroll(View child) {
            nestedScrollingParentHelper.onStopNestedScroll(child);
            // The snap runs only when no slide is already settling, so it does not override a
            // release or spring slide in progress.
            if (dragHelper.getViewDragState() == ViewDragHelper.STATE_IDLE) {
                int spring = getSpringOffset(contentView);
                dragHelper.smoothSlideViewTo(contentView, contentView.getLeft(), spring);
                ViewCompat.postInvalidateOnAnimation(parentView);
            }
            // Outer nesting is stopped here only if the child can still scroll some way; otherwise
            // stopping is left to UP or CANCEL in dispatchTouchEvent.
            if (ViewCompat.canScrollVertically(child, -1) || ViewCompat.canScrollVertically(child, 1)) {
                stopNestedScroll();
            }
        }

        @Override
        public int getNestedScrollAxes() {
            return nestedScrollingParentHelper.getNestedScrollAxes();
        }

        @Override
        public void draw(Canvas canvas) {
            // do nothing
        }

        @Override
        public void drawOverlay(Canvas canvas) {
            // do nothing
        }

        @Override
        public void setNestedScrollingEnabled(boolean enabled) {
            nestedChildHelper.setNestedScrollingEnabled(enabled);
        }

        @Override
        public boolean startNestedScroll(int axes) {
            return nestedChildHelper.startNestedScroll(axes);
        }

        @Override
        public void stopNestedScroll() {
            nestedChildHelper.stopNestedScroll();
        }

        @Override
        public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
            return nestedChildHelper.dispatchNestedFling(velocityX, velocityY, consumed);
        }

        @Override
        public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
            return nestedChildHelper.dispatchNestedPreFling(velocityX, velocityY);
        }

        @Override
        public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
            return nestedChildHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
        }

        @Override
        public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
            return nestedChildHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
        }

        @Override
        public boolean isNestedScrollingEnabled() {
            return nestedChildHelper.isNestedScrollingEnabled();
        }

        @Override
        public void dispatchTouchEvent(MotionEvent e) {
            // Only DOWN, UP and CANCEL matter here; moves reach this class through the nested
            // scroll callbacks.
            int action = MotionEventCompat.getActionMasked(e);
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    startNestedScroll(View.SCROLL_AXIS_VERTICAL);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    stopNestedScroll();
                    break;
            }
        }

        @Override
        public void bindChildren() {
            // Each child must carry RefreshLayout.LayoutParams or the cast throws; when children
            // share a type the last one wins, and an absent type leaves its field unchanged.
            for (int i = 0; i < parentView.getChildCount(); ++i) {
                View child = parentView.getChildAt(i);
                RefreshLayout.LayoutParams layoutParams = (RefreshLayout.LayoutParams) child.getLayoutParams();
                switch (layoutParams.type) {
                    case HEADER:
                        headerView = child;
                        break;
                    case FOOTER:
                        footerView = child;
                        break;
                    case CONTENT:
                        contentView = child;
                        break;
                }
            }
        }

        @Override
        public int getDrawingOrder(int childCount, int index) {
            return index;
        }

        @Override
        public void settle() {
            // Once settling ends, a release left by offsetUpdater calls smoothSlideViewTo again with
            // top 0.
            if (dragHelper.continueSettling(true)) {
                // Still settling, so another animation frame is requested.
                ViewCompat.postInvalidateOnAnimation(parentView);
            } else if (pendingRelease) {
                pendingRelease = false;
                dragHelper.smoothSlideViewTo(contentView, contentView.getLeft(), 0);
                ViewCompat.postInvalidateOnAnimation(parentView);
            }
        }
    };

    public ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            // Puts the header's bottom on the content top: new top = contentTop - headerHeight.
            // Example: content top 40 and header height 100 put the header top at -60.
            ViewCompat.offsetTopAndBottom(headerView, (contentView.getTop()
                - headerView.getHeight() - headerView.getTop()));
            // Puts the footer's top on the content bottom.
            ViewCompat.offsetTopAndBottom(footerView,
                (contentView.getBottom() - footerView.getTop()));
            return true;
        }
    };

    /**
     * Spring animator started on a fling, with offsetUpdater as its callback.
     */
    public SpringScroller scroller = new SpringScroller();

    @Override
    public RefreshLayout.NestedScrollHandler getNestedScrollHandler() {
        return nestedScrollChild;
    }

    /**
     * 为false时 内容不能向下偏移(不能拉出头部图)
     */
    public boolean topEnabled = false;
    /**
     * 为false时 内容不能向上偏移(不能拉出尾部图)
     */
    public boolean bottomEnabled = false;

    @Override
    public void setTopEnabled(boolean topEnabled) {
        this.topEnabled = topEnabled;
    }

    @Override
    public void setBottomEnabled(boolean bottomEnabled) {
        this.bottomEnabled = bottomEnabled;
    }

    @Override
    public void enableNestedScrolling() {
        ViewCompat.setNestedScrollingEnabled(parentView, true);
    }

    /**
     * Set by offsetUpdater after it starts a release slide; settle consumes it to slide back to 0
     * and finishRelease clears it.
     */
    public boolean pendingRelease = false;

    /**
     * 开始回弹
     *
     * @param view 滚动的对象
     */
    public final void startSpringBack(View view) {
        scroller.start(view, offsetUpdater);
    }

    /**
     * 停止回弹
     */
    public final void stopSpringBack() {
        scroller.stop();
    }

    /**
     * 计算滚动距离的限制
     *
     * @param top true  -> header
     *            false -> footer
     * @return 最大滚动距离
     */
    public final int getScrollLimit(boolean top) {
        // Damped offset of an unbounded raw pull against the header or footer height; floor on the
        // positive header limit and ceil on the negative footer limit both round toward 0, keeping
        // the limit inside the damped range.
        return (int) (top
            ? Math.floor(springMath.dampedOffset(
            headerView.getHeight(),
            resistance,
            Integer.MAX_VALUE))
            : Math.ceil(springMath.dampedOffset(
            footerView.getHeight(),
            resistance,
            Integer.MIN_VALUE))
        );
    }

    /**
     * 计算当前滚动对象释放后应回弹到的位置
     *
     * @return 正数 -> 停在头部图完全显示的位置
     * 负数 -> 停在尾部图完全显示的位置
     * 0 -> 回到原位
     */
    public final int getSpringOffset(View view) {
        // Example with header 100 and footer 40: top 120 gives 100, top 60 gives 0, top -50 gives
        // -40, top -30 gives 0.
        int top = view.getTop();
        return top >= 0
            ? (top >= headerView.getHeight()
            ? headerView.getHeight() : 0)
            : (-top >= footerView.getHeight()
            ? -footerView.getHeight() : 0);
    }

    /**
     * 用于计算在给定偏移量的情况下，应该取的位置或者限制位置
     *
     * @param currentOffset 当前的偏移量
     * @param deltaOffset   偏移量
     * @return 返回滚动的值
     */
    public final int computeOffset(double currentOffset, double deltaOffset) {
        // The sign of the current offset picks whose height sets the damping range; exactly 0 uses
        // the header.
        View child = currentOffset >= 0 ? headerView : footerView;
        double maxOffset = child.getHeight();
        // Converts the current damped offset back to a raw pull, adds the step there and damps the
        // sum again; the method returns an absolute offset, not a delta.
        double rawOffset = springMath.rawOffset(maxOffset, resistance, currentOffset);
        double offset = springMath.dampedOffset(maxOffset, resistance, rawOffset + deltaOffset);
        // A disabled direction pins the result to 0 instead of rejecting the step.
        if (!topEnabled && offset > 0) {
            offset = 0;
        }
        if (!bottomEnabled && offset < 0) {
            offset = 0;
        }
        //noinspection PointlessBooleanExpression
        if (true
            && !(offset > 0 && rawOffset < 0)
            && !(offset < 0 && rawOffset > 0)
        ) {
            // Keeps the new offset only if it is not on the opposite side of 0 from the current
            // raw offset; a crossing step yields 0.
            deltaOffset = offset;
        } else {
            deltaOffset = 0;
        }
        // Final clamp to the footer and header limits; the int cast then drops any fraction toward
        // 0.
        deltaOffset = Math.max(getScrollLimit(/* top= */ false),
            Math.min(getScrollLimit(/* top= */ true), deltaOffset));
        return (int) deltaOffset;
    }

    public OffsetUpdater offsetUpdater = new OffsetUpdater() {
        @Override
        public void updateOffset(float offset) {
            // Clamps the spring position to the same limits computeOffset uses.
            int target = (int) Math.max(getScrollLimit(/* top= */ false),
                Math.min(getScrollLimit(/* top= */ true), offset));
            dragHelper.smoothSlideViewTo(contentView, contentView.getLeft(), target);
            ViewCompat.postInvalidateOnAnimation(parentView);
            // stopSpringBack follows the first update, and pendingRelease makes settle slide the
            // content back to 0 once this slide ends.
            stopSpringBack();
            pendingRelease = true;
        }
    };

    /**
     * 释放ViewDragHelper 用于控制滚动
     */
    public final void finishRelease() {
        // Clears both the spring and the pending release before dragHelper.abort(), so settle will not
        // issue a follow-up.
        stopSpringBack();
        pendingRelease = false;
        dragHelper.abort();
    }

    public interface OffsetUpdater {
        void updateOffset(float offset);
    }

}
