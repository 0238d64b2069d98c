/*
 * Adapts the shared swipe item manager to a RecyclerView adapter, where all work happens in
 * bindView and initialize and updateConvertView do nothing. On a view's first bind it attaches
 * swipe and layout listeners and tags them in a ValueBox; later binds of the same recycled view
 * only update their positions.
 */
package com.paypal.android.carica.requestTopup.swipelayout.implments;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.paypal.android.carica.requestTopup.swipelayout.SwipeLayout;

public class SwipeItemRecyclerMangerImpl extends SwipeItemMangerImpl {
    protected RecyclerView.Adapter mAdapter;

    public SwipeItemRecyclerMangerImpl(RecyclerView.Adapter adapter) {
        super(adapter);
        mAdapter = adapter;
    }

    @Override
    public void bindView(View view, int position) {
        int resId = getSwipeLayoutId(position);
        OnLayoutListener onLayoutListener = new OnLayoutListener(position);
        SwipeLayout swipeLayout = (SwipeLayout) view.findViewById(resId);
        if (swipeLayout != null) {
            // A missing tag marks a view never bound before; checking it keeps a rebind from
            // adding the listeners a second time.
            if (swipeLayout.getTag(resId) == null) {
                SwipeMemory swipeMemory = new SwipeMemory(position);
                swipeLayout.addSwipeListener(swipeMemory);
                swipeLayout.addOnLayoutListener(onLayoutListener);
                swipeLayout.setTag(resId, new ValueBox(position, swipeMemory, onLayoutListener));
                mShownLayouts.add(swipeLayout);
            } else {
                ValueBox valueBox = (ValueBox) swipeLayout.getTag(resId);
                valueBox.swipeMemory.setPosition(position);
                valueBox.onLayoutListener.setPosition(position);
                valueBox.position = position;
            }
        } else {
            // Thrown when the id from getSwipeLayoutId matches no SwipeLayout inside the item
            // view.
            throw new IllegalStateException("can not find SwipeLayout in target view");
        }
    }

    @Override
    public void initialize(View target, int position) {
        // Do nothing
    }

    @Override
    public void updateConvertView(View target, int position) {
        // Do nothing
    }
}
