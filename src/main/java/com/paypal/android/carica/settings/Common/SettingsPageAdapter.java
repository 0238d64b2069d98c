/*
 * Shows settings titles in a RecyclerView, one text cell per entry. The adapter keeps the title
 * list, one click listener and a Context. onCreateViewHolder inflates the cell layout and gives
 * every holder that same listener. onBindViewHolder then styles the cell and sets its text from
 * the entry at the bound position. A tap passes the cell's current text to the listener, not a
 * position, so the listener receives whatever title was last bound to that recycled holder.
 */
package com.paypal.android.carica.settings.Common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.paypal.android.carica.R;
import com.paypal.android.carica.utils.FontHelper;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.List;

public class SettingsPageAdapter extends RecyclerView.Adapter<SettingsPageAdapter.RecyclerGridViewHolder> {
    /**
     * The list is kept by reference and never copied, so every count and bind call reads its
     * current size and entries.
     */
    private List<MenuAdapterData> itemList;
    private IViewHolderClicks mViewHolderListener;
    private final Context mContext;

    public static class MenuAdapterData {
        private String mTitle;

        public MenuAdapterData(String title) {
            mTitle = title;
        }

    }

    public interface IViewHolderClicks {
        void onClick(String linkName);
    }


    /**
     * The Picasso Target callbacks below have empty bodies, so any bitmap delivered to this holder
     * changes nothing in the view.
     */
    public static class RecyclerGridViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, Target {
        TextView gridText;
        private IViewHolderClicks mListener;

        RecyclerGridViewHolder(View itemView, IViewHolderClicks listener) {
            super(itemView);
            mListener = listener;
            itemView.setOnClickListener(this);
            gridText = (TextView) itemView.findViewById(R.id.grid_text);
        }

        @Override
        public void onClick(View v) {
            // The link name is the title on screen, so listeners must match on display strings,
            // which can change with the locale.
            mListener.onClick(gridText.getText().toString());
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {

        }

        @Override
        public void onBitmapFailed(Drawable drawable) {

        }

        @Override
        public void onPrepareLoad(Drawable drawable) {

        }
    }

    //creates dependencies (itemList and ClickListener)
    public SettingsPageAdapter(List<MenuAdapterData> itemList, IViewHolderClicks listener, Context context) {
        this.itemList = itemList;
        mViewHolderListener = listener;
        mContext = context;
    }

    //sets the views in your row for the RecyclerGridViewHolder
    @Override
    public RecyclerGridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.settings_page_icon, parent, false);
        return new RecyclerGridViewHolder(v, mViewHolderListener);
    }

    @Override
    public void onBindViewHolder(RecyclerGridViewHolder holder, int position) {
        MenuAdapterData data = itemList.get(position);
        // Font and colour are set again on each bind, and every row gets the same style.
        holder.gridText.setTypeface(FontHelper.getBigLight(mContext));
        holder.gridText.setText(data.mTitle);
        holder.gridText.setTextColor(mContext.getResources().getColor(R.color.darkGrey));
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }
}
