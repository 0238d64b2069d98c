/*
 * Runs a swipe-to-reveal row. A ViewDragHelper moves the surface (the last child) or the current
 * bottom view sideways, limited to the bottom view's width, and the callback moves the other view
 * to match according to the show mode. Touches are stolen from children only after a mostly
 * horizontal move passes the touch slop, or at once when the row is half open. Every position
 * change recomputes the status from the surface's left edge, and swipe listeners hear only when
 * that status changes. On release the row settles open or closed through computeScroll, and each
 * layout pass re-places the children from mOpen.
 */
package com.paypal.android.carica.requestTopup.swipelayout;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A row whose last child (the surface) can be dragged sideways to uncover a bottom view added
 * with addDrag for that edge. Other children stay hidden.
 */
public class SwipeLayout extends FrameLayout {

    /**
     * Right means the bottom view sits at the right edge and the surface slides left to uncover
     * it; Left is the mirror image.
     */
    public enum DragEdge {
        Left,
        Right
    }

    /**
     * LayDown: the bottom view lies still under the surface. PullOut: it moves in with the surface.
     */
    public enum ShowMode {
        LayDown,
        PullOut
    }

    /**
     * getOpenStatus derives this from the surface's left edge: Close at the left padding, Open
     * when shifted by exactly the bottom view's width, and Middle anywhere else.
     */
    public enum Status {
        Open,
        Close,
        Middle
    }

    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onClose(SwipeLayout layout);

        /**
         * leftOffset is the surface's left minus the left padding, so it is negative while opening
         * from the right; topOffset is sent as 0 here.
         */
        void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);

        /**
         * Called before the row decides whether to open or close, with the release velocities in
         * pixels per second.
         */
        void onHandRelease(SwipeLayout layout, float xvel, float yvel);
    }

    /**
     * Called at the end of every layout pass.
     */
    public interface OnLayout {
        void onLayout(SwipeLayout v);
    }

    /**
     * Every sideways move of the surface or bottom view during a drag or smooth slide goes through
     * this helper.
     */
    private final ViewDragHelper mDragHelper;
    private final int mTouchSlop;
    /**
     * Holds one bottom view per edge; a later addDrag for the same edge replaces the entry, and
     * the old view stays a child but is set to GONE.
     */
    private final Map<DragEdge, View> mDragEdges = new LinkedHashMap<>();
    private final List<SwipeListener> mSwipeListeners = new ArrayList<>();
    private final List<OnLayout> mOnLayoutListeners = new ArrayList<>();
    /**
     * Only this edge's bottom view is laid out, captured and clamped against.
     */
    private DragEdge mCurrentDragEdge = DragEdge.Right;
    private ShowMode mShowMode = ShowMode.PullOut;
    /**
     * Only open and close set this, so a layout pass places the surface by the last of those calls
     * and not by a drag in progress.
     */
    private boolean mOpen;
    /**
     * The status last reported to listeners; dispatchStatus compares against it so each transition
     * fires once.
     */
    private Status mLastStatus = Status.Close;
    /**
     * Set by a qualifying horizontal move, or by a down while the row is half open, and cleared on
     * up or cancel; onInterceptTouchEvent returns it.
     */
    private boolean mIsBeingDragged;
    /**
     * Screen coordinates of the last down, measured against later moves in checkCanDrag.
     */
    private float mDownX;
    private float mDownY;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDragHelper = ViewDragHelper.create(this, new DragCallback());
        // A horizontal move must exceed this many pixels before the row claims the gesture.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setShowMode(ShowMode mode) {
        mShowMode = mode;
        // A relayout is needed so the bottom view is placed for the new mode.
        requestLayout();
    }

    /**
     * Makes child the view uncovered from the given edge and the edge the next drag uses; any
     * other non-surface child not registered for an edge is hidden.
     */
    public void addDrag(DragEdge dragEdge, View child) {
        // Inserting at index 0 keeps the existing surface as the last child, so getSurfaceView
        // still returns it.
        if (child.getParent() != this) {
            addView(child, 0);
        }
        mDragEdges.put(dragEdge, child);
        mCurrentDragEdge = dragEdge;
        // Only the newly current bottom view stays visible; other edges' bottom views become GONE.
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view != getSurfaceView()) {
                view.setVisibility(mDragEdges.get(mCurrentDragEdge) == view ? VISIBLE : GONE);
            }
        }
        requestLayout();
    }

    public void addSwipeListener(SwipeListener listener) {
        mSwipeListeners.add(listener);
    }

    public void addOnLayoutListener(OnLayout listener) {
        mOnLayoutListeners.add(listener);
    }

    /**
     * FrameLayout draws the last child on top; with no children this is null, which callers check
     * for.
     */
    public View getSurfaceView() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    public View getCurrentBottomView() {
        return mDragEdges.get(mCurrentDragEdge);
    }

    /**
     * Returns 0 before the first measure or with no bottom view, and then open and close both
     * place the surface at the left padding.
     */
    private int getDragDistance() {
        View bottom = getCurrentBottomView();
        return bottom == null ? 0 : bottom.getMeasuredWidth();
    }

    /**
     * Example with padding 0 and a 200px bottom view: left 0 gives Close, -200 or 200 gives Open,
     * and -120 gives Middle.
     */
    public Status getOpenStatus() {
        View surface = getSurfaceView();
        if (surface == null) {
            return Status.Close;
        }
        int left = surface.getLeft();
        if (left == getPaddingLeft()) {
            return Status.Close;
        }
        if (left == getPaddingLeft() - getDragDistance() || left == getPaddingLeft() + getDragDistance()) {
            return Status.Open;
        }
        return Status.Middle;
    }

    /**
     * With smooth set, the surface animates and listeners hear of each status change as it moves;
     * without it, the surface jumps and notify decides whether listeners are told.
     */
    public void open(boolean smooth, boolean notify) {
        mOpen = true;
        moveSurfaceTo(surfaceLeft(true), smooth, notify);
    }

    public void close(boolean smooth, boolean notify) {
        mOpen = false;
        moveSurfaceTo(surfaceLeft(false), smooth, notify);
    }

    /**
     * Example with padding 16 and a 200px bottom view on the Right edge: open gives -184, and
     * closed gives 16.
     */
    private int surfaceLeft(boolean open) {
        if (!open) {
            return getPaddingLeft();
        }
        return mCurrentDragEdge == DragEdge.Right
                ? getPaddingLeft() - getDragDistance() : getPaddingLeft() + getDragDistance();
    }

    private void moveSurfaceTo(int left, boolean smooth, boolean notify) {
        View surface = getSurfaceView();
        if (surface == null) {
            return;
        }
        if (smooth) {
            // The helper returns true while motion remains, and the posted invalidate keeps
            // computeScroll stepping it.
            if (mDragHelper.smoothSlideViewTo(surface, left, getPaddingTop())) {
                ViewCompat.postInvalidateOnAnimation(this);
            }
        } else {
            // The non-smooth path places the children directly, without the drag helper.
            layoutChildren(left);
            if (notify) {
                dispatchStatus();
            } else {
                // Recording the status silently keeps a later drag from firing transitions that
                // belong to the old position.
                mLastStatus = getOpenStatus();
            }
        }
    }

    /**
     * Places the surface at surfaceLeft and the bottom view according to the show mode.
     */
    private void layoutChildren(int surfaceLeft) {
        // Only the surface and the current bottom view get positions here.
        View surface = getSurfaceView();
        if (surface == null) {
            return;
        }
        int top = getPaddingTop();
        surface.layout(surfaceLeft, top, surfaceLeft + surface.getMeasuredWidth(), top + surface.getMeasuredHeight());
        View bottom = getCurrentBottomView();
        // A bottom view that is also the last child is the surface, which is already placed.
        if (bottom == null || bottom == surface) {
            return;
        }
        int width = bottom.getMeasuredWidth();
        // The bottom view takes the surface's height, so both span the same rows.
        int height = surface.getMeasuredHeight();
        int left;
        // Example with a 400px row, padding 0 and a 200px bottom view: LayDown pins the bottom
        // view at 200, while PullOut puts it at the surface's right edge, which is 200 once the
        // surface reaches -200.
        if (mCurrentDragEdge == DragEdge.Right) {
            left = mShowMode == ShowMode.PullOut ? surface.getRight() : getMeasuredWidth() - getPaddingRight() - width;
        } else {
            left = mShowMode == ShowMode.PullOut ? surface.getLeft() - width : getPaddingLeft();
        }
        bottom.layout(left, top, left + width, top + height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // super.onLayout is not called, so the FrameLayout gravity rules are not used.
        layoutChildren(surfaceLeft(mOpen));
        // The copy lets a listener add or remove listeners while this loop runs.
        for (OnLayout listener : new ArrayList<>(mOnLayoutListeners)) {
            listener.onLayout(this);
        }
    }

    /**
     * Close to Middle fires onStartOpen and Open to Middle fires onStartClose. A jump straight
     * from Close to Open, as from a non-smooth open, fires only onOpen.
     */
    private void dispatchStatus() {
        Status status = getOpenStatus();
        if (status == mLastStatus) {
            return;
        }
        for (SwipeListener listener : new ArrayList<>(mSwipeListeners)) {
            if (status == Status.Middle) {
                if (mLastStatus == Status.Close) {
                    listener.onStartOpen(this);
                } else {
                    listener.onStartClose(this);
                }
            } else if (status == Status.Open) {
                listener.onOpen(this);
            } else {
                listener.onClose(this);
            }
        }
        mLastStatus = status;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // continueSettling moves the view by one frame, which reaches onViewPositionChanged; the
        // invalidate is reposted until settling ends.
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    /**
     * A horizontal move beyond the touch slop starts a drag and keeps the parent list from
     * scrolling; a vertical one is left to the parent.
     */
    private void checkCanDrag(MotionEvent ev) {
        // Once the flag is set it stays set until up or cancel, and with no bottom view there is
        // nothing to uncover.
        if (mIsBeingDragged || getCurrentBottomView() == null) {
            return;
        }
        float dx = ev.getRawX() - mDownX;
        float dy = ev.getRawY() - mDownY;
        // With a slop of 8: dx 10 and dy 4 start a drag, while dx 10 and dy 12 leave the gesture
        // to the parent.
        if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
            mIsBeingDragged = true;
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Down always reaches the helper so it has the start point if a drag begins later.
                mDragHelper.processTouchEvent(ev);
                // A half-open row claims the gesture at once so it can be grabbed mid-slide.
                mIsBeingDragged = getOpenStatus() == Status.Middle;
                mDownX = ev.getRawX();
                mDownY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                checkCanDrag(ev);
                if (mIsBeingDragged) {
                    mDragHelper.processTouchEvent(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mDragHelper.processTouchEvent(ev);
                }
                mIsBeingDragged = false;
                break;
            default:
                // Other actions, such as extra pointers, still reach the helper so it tracks every
                // pointer.
                mDragHelper.processTouchEvent(ev);
        }
        // Returning true takes the rest of the gesture away from the children and sends it to
        // onTouchEvent.
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getRawX();
            mDownY = ev.getRawY();
        } else if (action == MotionEvent.ACTION_MOVE) {
            checkCanDrag(ev);
        }
        mDragHelper.processTouchEvent(ev);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mIsBeingDragged = false;
        }
        // Returning true for down keeps the rest of the gesture coming here even when no child
        // consumed it.
        return super.onTouchEvent(ev) || mIsBeingDragged || action == MotionEvent.ACTION_DOWN;
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Either view can be grabbed; dragging the bottom view moves the surface in
            // onViewPositionChanged.
            return child == getSurfaceView() || child == getCurrentBottomView();
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // The helper checks its slop for a direction only when this range is above zero, so
            // with no bottom view no horizontal drag starts.
            return getDragDistance();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Example on the Right edge with padding 0 and a distance of 200: the surface stays
            // within [-200, 0]; in PullOut the bottom view stays within [width-200, width], and in
            // LayDown min equals max, so it cannot move.
            int distance = getDragDistance();
            int min;
            int max;
            if (child == getSurfaceView()) {
                min = mCurrentDragEdge == DragEdge.Right ? getPaddingLeft() - distance : getPaddingLeft();
                max = mCurrentDragEdge == DragEdge.Right ? getPaddingLeft() : getPaddingLeft() + distance;
            } else if (mCurrentDragEdge == DragEdge.Right) {
                min = getMeasuredWidth() - getPaddingRight() - distance;
                max = mShowMode == ShowMode.PullOut ? getMeasuredWidth() - getPaddingRight() : min;
            } else {
                max = getPaddingLeft();
                min = mShowMode == ShowMode.PullOut ? getPaddingLeft() - distance : max;
            }
            return Math.max(min, Math.min(max, left));
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // Vertical movement is locked to the top padding.
            return getPaddingTop();
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            View surface = getSurfaceView();
            View bottom = getCurrentBottomView();
            // In PullOut the bottom view moves by the same dx as the surface, so the two stay
            // joined.
            if (changedView == surface && mShowMode == ShowMode.PullOut && bottom != null) {
                bottom.offsetLeftAndRight(dx);
            } else if (changedView == bottom && surface != null) {
                surface.offsetLeftAndRight(dx);
                if (mShowMode == ShowMode.LayDown) {
                    // Dragging the bottom view in LayDown relayouts the children so the bottom
                    // view stays pinned while the surface follows.
                    layoutChildren(surface.getLeft());
                }
            }
            // The copy lets a listener change the listener list during the callback.
            for (SwipeListener listener : new ArrayList<>(mSwipeListeners)) {
                listener.onUpdate(SwipeLayout.this, surface == null ? 0 : surface.getLeft() - getPaddingLeft(), 0);
            }
            dispatchStatus();
            invalidate();
        }

        /**
         * A fling opens or closes by its direction; otherwise the row opens when dragged past half
         * of the bottom view.
         */
        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            for (SwipeListener listener : new ArrayList<>(mSwipeListeners)) {
                listener.onHandRelease(SwipeLayout.this, xvel, yvel);
            }
            View surface = getSurfaceView();
            if (surface == null) {
                return;
            }
            // Opening from the Right edge is a leftward motion, so the velocity sign is flipped to
            // make positive mean towards open.
            float towardsOpen = mCurrentDragEdge == DragEdge.Right ? -xvel : xvel;
            int minVelocity = ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity();
            boolean open;
            if (towardsOpen > minVelocity) {
                open = true;
            } else if (towardsOpen < -minVelocity) {
                open = false;
            } else {
                // Example with a distance of 200: an offset of 101 opens and 100 closes, since 200
                // / 2 is 100 in integer division.
                open = Math.abs(surface.getLeft() - getPaddingLeft()) > getDragDistance() / 2;
            }
            if (open) {
                open(true, true);
            } else {
                close(true, true);
            }
        }
    }
}
