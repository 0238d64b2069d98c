/*
 * Base adapter for swipe rows. It holds a SwipeItemRecyclerMangerImpl built over this adapter and
 * passes mode changes to it.
 */
package com.paypal.android.carica.requestTopup.swipelayout.adapters;

import android.support.v7.widget.RecyclerView;

import com.paypal.android.carica.requestTopup.swipelayout.implments.SwipeItemRecyclerMangerImpl;
import com.paypal.android.carica.requestTopup.swipelayout.interfaces.SwipeAdapterInterface;
import com.paypal.android.carica.requestTopup.swipelayout.util.Attributes;

/**
 * RecyclerView adapter whose rows are SwipeLayouts; subclasses hand each bound row to
 * mItemManger.bindView.
 */
public abstract class RecyclerSwipeAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> implements SwipeAdapterInterface {

    /**
     * Built in the field initializer with this adapter, so subclasses must implement
     * SwipeAdapterInterface or the manager's cast fails.
     */
    protected SwipeItemRecyclerMangerImpl mItemManger = new SwipeItemRecyclerMangerImpl(this);

    public void setMode(Attributes.Mode mode) {
        mItemManger.setMode(mode);
    }
}
