/*
 * Adapts the shared swipe item manager to a BaseAdapter, where setup is split in two. initialize
 * attaches a position-aware swipe listener and layout listener to the row's SwipeLayout, bundled
 * in a ValueBox stored as a view tag keyed by the layout id. updateConvertView reads that tag back
 * and moves all three stored positions to the view's new position.
 */
package com.paypal.android.carica.requestTopup.swipelayout.implments;

import android.view.View;
import android.widget.BaseAdapter;

import com.paypal.android.carica.requestTopup.swipelayout.SwipeLayout;

public class SwipeItemAdapterMangerImpl extends SwipeItemMangerImpl {
    protected BaseAdapter mAdapter;

    public SwipeItemAdapterMangerImpl(BaseAdapter adapter) {
        super(adapter);
        mAdapter = adapter;
    }

    /**
     * Left empty because this adapter type does its work in initialize and updateConvertView.
     */
    @Override
    public void bindView(View view, int position) {
        // Do nothing
    }

    @Override
    public void initialize(View target, int position) {
        int resId = getSwipeLayoutId(position);
        OnLayoutListener onLayoutListener = new OnLayoutListener(position);
        SwipeLayout swipeLayout = (SwipeLayout) target.findViewById(resId);
        if (swipeLayout!=null) {
            SwipeMemory swipeMemory = new SwipeMemory(position);
            swipeLayout.addSwipeListener(swipeMemory);
            swipeLayout.addOnLayoutListener(onLayoutListener);
            // The tag key is the layout id itself, which updateConvertView uses to find this
            // ValueBox again.
            swipeLayout.setTag(resId, new ValueBox(position, swipeMemory, onLayoutListener));
            mShownLayouts.add(swipeLayout);
        } else {
            throw new IllegalStateException("can not find SwipeLayout in target view");
        }

    }

    @Override
    public void updateConvertView(View target, int position) {
        int resId = getSwipeLayoutId(position);
        SwipeLayout swipeLayout = (SwipeLayout) target.findViewById(resId);
        if (swipeLayout != null) {
            // Requires initialize to have run on this view first, since the tag is read without a
            // null check.
            ValueBox valueBox = (ValueBox) swipeLayout.getTag(resId);
            // All three copies of the position must change together, or the listeners would report
            // the old position.
            valueBox.swipeMemory.setPosition(position);
            valueBox.onLayoutListener.setPosition(position);
            valueBox.position = position;
        } else {
            throw new IllegalStateException("can not find SwipeLayout in target view");
        }
    }
}
