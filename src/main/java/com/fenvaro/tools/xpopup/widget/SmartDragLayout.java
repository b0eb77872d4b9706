/*
 * Hosts one content view as a bottom sheet that is shown by scrolling this layout: scrollY 0
 * leaves the content below the bottom edge, and scrollY contentHeight shows all of it. Finger
 * drags in onTouchEvent and nested scrolls from a scrolling child all pass through the clamping
 * scrollTo. That method records the direction, sets status to 1 when fully open, tints the owning
 * popup's background by the reveal fraction and, once dismissRequested is set, dismisses the popup
 * on reaching 0. On release, fast flings post a DragLayoutRunnable and slower ones call settle,
 * which animates the OverScroller to either end; computeScroll applies each animation frame.
 */
package com.fenvaro.tools.xpopup.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.OverScroller;

import animator.ShadowColorAnimator;

import callback.PopupCallback;

import com.fenvaro.tools.xpopup.core.BottomPopupView;
import com.fenvaro.tools.xpopup.utils.PopupUtils;

import drag.DragLayoutRunnable;
import drag.OnCloseListener;

import info.PopupInfo;

public class SmartDragLayout extends LinearLayout {

    /**
     * Shared by settle and smoothScroll; onNestedScrollAccepted aborts it, and onTouchEvent
     * swallows touches while it is still running.
     */
    public final OverScroller scroller;
    public View contentView;
    /**
     * contentHeight is the full scroll range and is refreshed only when dragging is enabled;
     * lastContentHeight keeps the previous layout pass's value so an open sheet can be re-pinned
     * when the content resizes.
     */
    public int contentHeight, lastContentHeight;
    /**
     * touchDownY is advanced on every ACTION_MOVE, so the tap-distance check on release measures
     * from the last move rather than from the press.
     */
    public float touchDownX;
    public float touchDownY;

    public SmartDragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new OverScroller(context);
    }

    public boolean dragEnabled = true;
    public boolean dismissOnOutsideTap = true;
    public VelocityTracker velocityTracker;
    public boolean isScrollingUp;
    public OnCloseListener closeListener;
    /**
     * Gate for dismissal in scrollTo: reaching 0 closes the popup only after this is set. It is
     * set by any intercepted touch and by fast flings, and cleared when the view is detached.
     */
    public boolean dismissRequested = false;
    // 1 once fully opened, 2 once closed; 3 and 4 make the layout ignore touches
    public int status = 2;

    public int duration = 400;

    /**
     * 设置释放后移动到最终位置过渡的动画时长
     *
     * @param duration 时长 ms
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * Scrolls the layout by {@code dy}; when {@code fullDuration} is false the animation runs at 80% of the duration.
     */
    public static void smoothScroll(SmartDragLayout layout, int dy, boolean fullDuration) {
        // With the default 400 ms and fullDuration false, the animation lasts (int)(400 * 0.8) =
        // 320 ms; dy is relative to the current scrollY.
        layout.scroller.startScroll(layout.getScrollX(), layout.getScrollY(), 0, dy,
                (int) (fullDuration ? layout.duration : layout.duration * 0.8F));
        layout.postInvalidateOnAnimation();
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isScrollingUp = false;
        dismissRequested = false;
        setTranslationY(0);
    }

    @Override
    public final void onViewAdded(View child) {
        super.onViewAdded(child);
        contentView = child;
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        dismissRequested = true;
        if (status == 4 || status == 3) {
            return false;
        } else {
            return super.onInterceptTouchEvent(event);
        }
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (dragEnabled) {
            if (contentView == null) return;
            contentHeight = contentView.getMeasuredHeight();
            int dx = getMeasuredWidth() / 2 - contentView.getMeasuredWidth() / 2;
            // The child's top sits at this layout's bottom edge, so it is fully hidden at scrollY
            // 0 and fully shown at scrollY contentHeight.
            contentView.layout(dx, getMeasuredHeight(), dx + contentView.getMeasuredWidth(),
                    getMeasuredHeight() + contentHeight);
            if (status == 1) {
                // Keeps an open sheet fully shown when it resizes. With last 600, now 800 and
                // scrollY 600, this calls scrollTo(600 + 200) = 800, clamped against the new
                // contentHeight stored above.
                scrollTo(getScrollX(), getScrollY() - (lastContentHeight - contentHeight));
            }
            lastContentHeight = contentHeight;
        } else {
            int dx = getMeasuredWidth() / 2 - contentView.getMeasuredWidth() / 2;
            contentView.layout(dx, getMeasuredHeight() - contentView.getMeasuredHeight(), dx + contentView.getMeasuredWidth(),
                    getMeasuredHeight());
        }
    }

    @Override
    public final void computeScroll() {
        super.computeScroll();
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidateOnAnimation();
        }
    }

    @Override
    public final void scrollTo(int x, int y) {
        if (y > contentHeight) y = contentHeight;
        if (y < 0) y = 0;
        float fraction = y * 1f / contentHeight;
        isScrollingUp = y > getScrollY();
        if (closeListener != null) {
            // status becomes 2 before doDismiss, so further scrolls at 0 cannot dismiss again
            // until the sheet has been fully opened (status 1) once more.
            if (dismissRequested && fraction == 0f && status != 2) {
                status = 2;
                // Requires closeListener to be a listener.PopupCloseListener wrapping a
                // BottomPopupView; any other listener type throws ClassCastException here and in
                // the shadow update below.
                final BottomPopupView popupView = (BottomPopupView) ((listener.PopupCloseListener) closeListener).popupView;

                PopupInfo popupInfo = popupView.popupInfo;
                if (popupInfo != null) {
                    PopupCallback popupCallback = popupInfo.popupCallback;
                    if (popupCallback != null) {
                        popupCallback.beforeDismiss();
                    }
                }
                popupView.doDismiss();
            } else if (fraction == 1 && status != 1) {
                status = 1;
            }
            BottomPopupView popupView = (BottomPopupView) ((listener.PopupCloseListener) closeListener).popupView;
            PopupInfo popupInfo = popupView.popupInfo;
            if (popupInfo != null && popupInfo.hasShadowBg) {
                ShadowColorAnimator shadowAnimator = popupView.shadowAnimator;
                // Blends from transparent at fraction 0 to shadowColor at fraction 1, so the shade
                // follows every scroll step.
                popupView.setBackgroundColor((Integer) shadowAnimator.argbEvaluator.evaluate(fraction, 0, shadowAnimator.shadowColor));
            }
        }
        super.scrollTo(x, y);
    }

    @Override
    public final boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        return nestedScrollAxes == SCROLL_AXIS_VERTICAL && dragEnabled;
    }

    @Override
    public final void onNestedScrollAccepted(View child, View target, int nestedScrollAxes) {
        scroller.abortAnimation();
    }

    @Override
    public int getNestedScrollAxes() {
        return SCROLL_AXIS_VERTICAL;
    }

    @Override
    public final void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        if (dy > 0) {// 处理隐藏逻辑
            int newScrollY = getScrollY() + dy;
            // Upward scroll is taken by the sheet until it is fully shown. With contentHeight 800,
            // scrollY 700 and dy 50 consume all 50; scrollY 780 and dy 50 leave it unconsumed, and
            // scrollTo clamps to 800.
            if (newScrollY < contentHeight) {
                consumed[1] = dy;
            }
            scrollTo(getScrollX(), newScrollY);
        }
    }

    @Override
    public final boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public final void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        // Scroll that the child could not use moves the sheet; a negative value lowers scrollY
        // toward 0 and toward dismissal.
        scrollTo(getScrollX(), getScrollY() + dyUnconsumed);
    }

    @Override
    public final boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        // Acts only for a partly open sheet and a velocity below -1500, and still returns false so
        // the child keeps its fling.
        if (getScrollY() > 0 && getScrollY() < contentHeight && velocityY < -1500) {
            dismissRequested = true;
            post(new DragLayoutRunnable(this, 1));
        }
        return false;
    }

    @Override
    public final void onStopNestedScroll(View child) {
        settle();
    }

    public final void settle() {
        if (dragEnabled) {
            // The threshold depends on the last direction. With contentHeight 900, moving up needs
            // scrollY above 300 to open fully and moving down needs above 600; at 450 an upward
            // drag opens the sheet and a downward one closes it.
            int endPoint = isScrollingUp ? contentHeight / 3 : contentHeight * 2 / 3;
            if (getScrollY() > endPoint) {
                int dy = contentHeight - getScrollY();
                scroller.startScroll(getScrollX(), getScrollY(), 0, dy, duration);
                postInvalidateOnAnimation();
            } else {
                int dy = -getScrollY();
                scroller.startScroll(getScrollX(), getScrollY(), 0, dy, duration);
                postInvalidateOnAnimation();
            }
        }
    }



    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (status == 4 || status == 3) return false;
        if (dragEnabled) {
            if (scroller.computeScrollOffset() || status == 2) {
                touchDownX = touchDownY = 0;
                return true;
            }
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (dragEnabled) {
                    if (velocityTracker != null) {
                        velocityTracker.recycle();
                    }
                    //get the velocityTracker and record the event trail
                    velocityTracker = VelocityTracker.obtain();
                }
                touchDownX = event.getX();
                touchDownY = event.getY();
                //intercept the touch event
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragEnabled) {
                    if (velocityTracker != null) {
                        velocityTracker.addMovement(event);
                        // Velocity in pixels per second, compared with 1500 on release; the
                        // release event itself is not added, so only the moves count.
                        velocityTracker.computeCurrentVelocity(1000);
                        // A finger moving down 20 px gives dy 20 and lowers scrollY by 20;
                        // advancing touchDownY makes the next move incremental.
                        int dy = (int) (event.getY() - touchDownY);
                        scrollTo(getScrollX(), getScrollY() - dy);
                        touchDownY = event.getY();
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // dragging finished
                Rect rect = new Rect();
                contentView.getGlobalVisibleRect(rect);
                // An outside tap is a release whose screen point lies outside the content's
                // visible rectangle and which moved less than the touch slop; ACTION_CANCEL is
                // tested the same way.
                if (!PopupUtils.isInRect(event.getRawX(), event.getRawY(), rect) && dismissOnOutsideTap) {
                    float distance = (float) Math.sqrt(Math.pow(event.getX() - touchDownX, 2) + Math.pow(event.getY() - touchDownY, 2));
                    if (distance < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                        performClick();
                    }
                }
                if (!dragEnabled) break;
                if (velocityTracker == null) break;
                float yVelocity = velocityTracker.getYVelocity();
                // A downward release faster than 1500 px/s arms dismissal and posts the runnable;
                // slower releases settle to open or closed.
                if (yVelocity > 1500) {
                    dismissRequested = true;
                    post(new DragLayoutRunnable(this, 1));
                } else {
                    settle();
                }
                // With the tracker recycled and dropped, further ACTION_MOVE events are ignored
                // until the next ACTION_DOWN.
                velocityTracker.recycle();
                velocityTracker = null;
                //一旦返回true 则可以保证收到ACTION_UP等事件
                return dragEnabled;
        }

        // With dragging disabled this returns false, so after ACTION_DOWN the rest of the gesture
        // is not delivered to this view.
        return dragEnabled;
    }

    /**
     * Null skips the status, dismissal and shadow logic in scrollTo; a non-null listener must be
     * the type that scrollTo casts to.
     */
    public void setOnCloseListener(OnCloseListener closeListener) {
        this.closeListener = closeListener;
    }
}
