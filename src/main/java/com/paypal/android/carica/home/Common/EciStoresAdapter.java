/*
 * Feeds a RecyclerView with store rows, each a pair of a title and an optional logo image.
 * addListItems brings in the items, replacing the whole list and refreshing every row. Each view
 * holder gets the adapter's click listener when it is created and its row position when it is
 * bound. A tap on the row reports that position to the listener.
 */
package com.paypal.android.carica.home.Common;

import android.content.Context;
import android.support.v4.util.Pair;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.paypal.android.carica.R;
import com.paypal.android.carica.commonFromBase.ImageLoader;
import com.paypal.android.foundation.core.model.Image;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the ECI store list items
 */

public class EciStoresAdapter extends RecyclerView.Adapter<EciStoresAdapter.RecyclerViewHolder> {

    /**
     * Starts as an empty list, so getItemCount returns 0 before addListItems is called.
     */
    private List<Pair<String, Image>> mItemList = new ArrayList<>();

    private final Context mContext;
    /**
     * Listener for this adapter; each holder created by this adapter keeps a reference to it.
     */
    private  IViewHolderClicks mViewHolderListener;

    public interface IViewHolderClicks {

        void onListItemClick(int postion);
    }

    public EciStoresAdapter(IViewHolderClicks viewHolderClicks, Context context){

        mViewHolderListener = viewHolderClicks;
        mContext = context;
    }

    public void addListItems(List<Pair<String, Image>> listItems){

        // The caller's list is kept as given rather than copied, so later changes to it appear
        // only after another notifyDataSetChanged.
        this.mItemList = listItems;
        notifyDataSetChanged();
    }

    @Override
    public EciStoresAdapter.RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View eciStoresListView = LayoutInflater.from(parent.getContext()).inflate(R.layout.eci_loc_list_item, parent, false);
        RecyclerViewHolder recyclerViewHolder = new RecyclerViewHolder(eciStoresListView);
        // Set once at creation rather than on each bind, because every row shares the same
        // listener.
        recyclerViewHolder.mListener = mViewHolderListener;
        return recyclerViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int mPostion) {

        Pair<String,Image> listItemTuple = mItemList.get(mPostion);

        holder.mTxtTitle.setText(listItemTuple.first);

        // When there is no logo URL the drawable is cleared, so a recycled row does not keep
        // showing the logo of the item it held before.
        if(listItemTuple.second != null && listItemTuple.second.getUrl() != null) {

            ImageLoader.getsInstance(mContext).loadImage(listItemTuple.second.getUrl(), holder.mImageView);
        } else {
            holder.mImageView.setImageDrawable(null);
        }
        // The position is stored at bind time so onClick can report it. It stays as bound until
        // the holder is bound again.
        holder.mPostion = mPostion;
    }

    @Override
    public int getItemCount() {
        return mItemList.size();
    }

    public static class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView mTxtTitle;
        ImageView mImageView;
        public int mPostion;
        IViewHolderClicks mListener;

        RecyclerViewHolder(View view) {

            super(view);

            // The whole row is the click target, not just the title or the image.
            view.setOnClickListener(this);

            mTxtTitle = (TextView) view.findViewById(R.id.txt_eci_loc_list_item_title);
            mImageView = (ImageView) view.findViewById(R.id.img_eci_loc_list_item_logo) ;
        }

        @Override
        public void onClick(View view) {

            mListener.onListItemClick(mPostion);
        }
    }
}
