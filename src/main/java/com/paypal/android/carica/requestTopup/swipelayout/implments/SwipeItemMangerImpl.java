/*
 * Stores open or closed state by adapter position, not by SwipeLayout instance. A SwipeMemory
 * listener records opens and closes as they happen. An OnLayoutListener reapplies the stored state
 * silently after each layout. In Single mode, a row that starts to open closes every other row in
 * mShownLayouts.
 */
package com.paypal.android.carica.requestTopup.swipelayout.implments;

import android.view.View;

import com.paypal.android.carica.requestTopup.swipelayout.SwipeLayout;
import com.paypal.android.carica.requestTopup.swipelayout.interfaces.SwipeAdapterInterface;
import com.paypal.android.carica.requestTopup.swipelayout.util.Attributes;

import java.util.HashSet;
import java.util.Set;

/**
 * Remembers which rows of an adapter are open, so a reused row view shows its own position's
 * state, and in Single mode closes the other rows when one opens. The adapter must implement
 * SwipeAdapterInterface.
 */
public abstract class SwipeItemMangerImpl {

    public static final int INVALID_POSITION = -1;

    private Attributes.Mode mode = Attributes.Mode.Single;
    /**
     * Used only in Single mode; mOpenPositions serves Multiple mode.
     */
    protected int mOpenPosition = INVALID_POSITION;
    protected Set<Integer> mOpenPositions = new HashSet<>();
    /**
     * The rows closeAllExcept walks; only setMode clears it here.
     */
    protected Set<SwipeLayout> mShownLayouts = new HashSet<>();
    protected SwipeAdapterInterface swipeAdapterInterface;

    public SwipeItemMangerImpl(Object adapter) {
        // The cast throws ClassCastException when the adapter does not implement
        // SwipeAdapterInterface.
        swipeAdapterInterface = (SwipeAdapterInterface) adapter;
    }

    public abstract void initialize(View target, int position);

    public abstract void updateConvertView(View target, int position);

    public abstract void bindView(View target, int position);

    /**
     * Changing the mode forgets every open row.
     */
    public void setMode(Attributes.Mode mode) {
        this.mode = mode;
        mOpenPositions.clear();
        mShownLayouts.clear();
        mOpenPosition = INVALID_POSITION;
    }

    public int getSwipeLayoutId(int position) {
        return swipeAdapterInterface.getSwipeLayoutResourceId(position);
    }

    /**
     * Example: in Single mode with mOpenPosition 3, only position 3 reports open; in Multiple mode
     * any position in the set does.
     */
    public boolean isOpen(int position) {
        if (mode == Attributes.Mode.Multiple) {
            return mOpenPositions.contains(position);
        }
        return mOpenPosition == position;
    }

    public void closeAllExcept(SwipeLayout layout) {
        for (SwipeLayout s : mShownLayouts) {
            if (s != layout) {
                // A smooth close with notify lets each closed row's SwipeMemory clear its position
                // as the row settles.
                s.close(true, true);
            }
        }
    }

    /**
     * Groups a row's position with its two listeners.
     */
    class ValueBox {
        OnLayoutListener onLayoutListener;
        SwipeMemory swipeMemory;
        int position;

        ValueBox(int position, SwipeMemory swipeMemory, OnLayoutListener onLayoutListener) {
            this.swipeMemory = swipeMemory;
            this.onLayoutListener = onLayoutListener;
            this.position = position;
        }
    }

    /**
     * Puts a freshly laid out row into the state remembered for its position.
     */
    class OnLayoutListener implements SwipeLayout.OnLayout {
        /**
         * setPosition updates this when a row view is reused for another position.
         */
        private int position;

        OnLayoutListener(int position) {
            this.position = position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void onLayout(SwipeLayout v) {
            if (isOpen(position)) {
                // Neither call notifies, so restoring a row updates its mLastStatus without firing
                // SwipeMemory or changing the stored positions.
                v.open(false, false);
            } else {
                v.close(false, false);
            }
        }
    }

    /**
     * Records opening and closing of the row at its position.
     */
    class SwipeMemory implements SwipeLayout.SwipeListener {
        private int position;

        SwipeMemory(int position) {
            this.position = position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void onStartOpen(SwipeLayout layout) {
            // Closing the other rows starts as soon as this one leaves Close, not only when it
            // finishes opening.
            if (mode == Attributes.Mode.Single) {
                closeAllExcept(layout);
            }
        }

        @Override
        public void onOpen(SwipeLayout layout) {
            if (mode == Attributes.Mode.Multiple) {
                mOpenPositions.add(position);
            } else {
                closeAllExcept(layout);
                // In Single mode only one position is stored, so this replaces the previously open
                // one.
                mOpenPosition = position;
            }
        }

        @Override
        public void onStartClose(SwipeLayout layout) {
        }

        @Override
        public void onClose(SwipeLayout layout) {
            if (mode == Attributes.Mode.Multiple) {
                mOpenPositions.remove(position);
            } else if (mOpenPosition == position) {
                mOpenPosition = INVALID_POSITION;
            }
        }

        @Override
        public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
        }

        @Override
        public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
        }
    }
}
