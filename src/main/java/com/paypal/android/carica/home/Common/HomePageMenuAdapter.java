/*
 * Backs the home page grid. Each MenuAdapterData item is either a fixed entry with a drawable
 * resource or a store category with an optional logo image and a category id. Binding sets the
 * title and shows a header above position 2 and a reward badge on the invite-friends entry. The
 * requests entry gets a count badge when the count set through setRequestCount is above zero.
 * Category logos download through ImageLoader with the view holder itself as the Picasso target.
 * Each downloaded bitmap is scaled to the size of the first item's drawable, measured once in the
 * constructor. Taps reach the listener as a title alone, or as a category id and title.
 */
package com.paypal.android.carica.home.Common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.paypal.android.carica.R;
import com.paypal.android.carica.commonFromBase.ImageLoader;
import com.paypal.android.carica.utils.FontHelper;
import com.paypal.android.foundation.core.model.Image;
import com.paypal.android.foundation.ecistore.model.store.StoreCategory;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.List;

/**
 * Adapter for main page grid items
 */

public class HomePageMenuAdapter extends RecyclerView.Adapter<HomePageMenuAdapter.RecyclerGridViewHolder> {

    /**
     * This is the same list object the caller passed in; addToMenuList appends to it, so the
     * caller sees the added entries too.
     */
    private List<MenuAdapterData> itemList;
    private IViewHolderClicks mViewHolderListener;
    private final Context mContext;
    /**
     * Count shown on the requests entry's badge; zero or below hides the badge.
     */
    private int mRequestCount = 0;
    /**
     * These are static, so every adapter instance and every holder shares the last measured size,
     * and constructing a new adapter overwrites it.
     */
    private static int sIconHeight;
    private static int sIconWidth;

    public interface IViewHolderClicks {

        void onClick(String title);

        /**
         * Used for category items; the holder's onClick chooses it when the bound item has a
         * category id.
         */
        void onClick(StoreCategory.CategoryId categoryID, String title);
        void onManageRequestClicked();
    }

    public HomePageMenuAdapter(List<MenuAdapterData> itemList, IViewHolderClicks mViewHolderListener, Context context) {
        this.itemList = itemList;
        this.mViewHolderListener = mViewHolderListener;
        this.mContext = context;
        // Must run after itemList is assigned, because it reads the first item.
        setDefaultIconDim();
    }
    public void setRequestCount(int count){

        mRequestCount = count;
        notifyDataSetChanged();
    }

    /**
     * Decodes only the bounds of the first item's drawable, not its pixels, and keeps that height
     * and width as the target size for downloaded category logos. The list must not be empty, and
     * its first item should be a fixed entry, since a category item's resource id stays 0.
     */
    private void setDefaultIconDim(){

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(mContext.getResources(), itemList.get(0).mResID, options);
        sIconHeight = options.outHeight;
        sIconWidth = options.outWidth;
    }

    public void addToMenuList(List<MenuAdapterData> eciMenuList){

        // Appends category entries after the existing ones and redraws all rows.
        itemList.addAll(eciMenuList);
        notifyDataSetChanged();
    }


    @Override
    public RecyclerGridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View gridLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_page_icon, parent, false);
        return new RecyclerGridViewHolder(gridLayoutView, mViewHolderListener);
    }

    @Override

    public void onBindViewHolder(RecyclerGridViewHolder holder, int position) {

        MenuAdapterData adapterData = itemList.get(position);

        // Only the third row (index 2) shows the header and its line. Every other row hides them
        // explicitly, which also resets holders recycled from that row.
        if (position == 2)
        {

            holder.headerview.setVisibility(View.VISIBLE);
            holder.headerlineview.setVisibility(View.VISIBLE);
        } else {
            holder.headerview.setVisibility(View.GONE);
            holder.headerlineview.setVisibility(View.GONE);
        }

        Log.d("HomePageMenu", adapterData.mTitle);
        holder.gridText.setText(adapterData.mTitle);

        // Matching is on the displayed title against the localized string, ignoring case, so the
        // reward badge follows the text rather than an id.
        if (adapterData.mTitle.equalsIgnoreCase(mContext.getResources().getString(R.string.Navigation_Invite_Friends)))

        {

            holder.rewardText.setVisibility(View.VISIBLE);
            holder.rewardIcon.setVisibility(View.VISIBLE);

        } else {
            holder.rewardText.setVisibility(View.GONE);
            holder.rewardIcon.setVisibility(View.GONE);
        }

        holder. gridText.setTypeface(FontHelper.getBigLight(mContext));
        holder.gridText.setTextColor(mContext.getResources().getColor(R.color.darkGrey));

        if (adapterData.mTitle.equalsIgnoreCase(mContext.getResources().getString(R.string.PPHome_requests))){

            // With a count of 3 the badge reads "3", and tapping the badge calls
            // onManageRequestClicked.
            if(mRequestCount > 0) {
                holder.request_count.setText(String.valueOf(mRequestCount));
                holder.request_count.setVisibility(View.VISIBLE);
                holder.request_count.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mViewHolderListener.onManageRequestClicked();
                    }
                });
            }else{
                holder.request_count.setVisibility(View.GONE);
            }
        } else {
            holder.request_count.setVisibility(View.GONE);
            // Clearing the listener stops a holder recycled from the requests row from keeping
            // that badge's handler.
            holder.request_count.setOnClickListener(null);
        }

        // Category items download their logo when it has a non-empty URL and otherwise get the
        // default category icon. Items without a category id use their own drawable resource.
        // A download still pending for the holder's earlier item is cancelled first, so it
        // cannot replace this item's icon.
        ImageLoader.getsInstance(mContext).cancelImageTarget(holder);
        if (adapterData.mCategoryID != null) {

            if (adapterData.mCategoryLogo != null) {
                String iconUrl = adapterData.mCategoryLogo.getUrl();
                if (iconUrl != null && iconUrl.length() > 0) {
                    ImageLoader.getsInstance(mContext).loadImageTarget(iconUrl, holder);
                }else{
                    holder.gridIcon.setImageResource(R.drawable.icon_categories);
                }
            }else {

                holder.gridIcon.setImageResource(R.drawable.icon_categories);
            }
        }else {

            holder.gridIcon.setImageResource(adapterData.mResID);
        }

        // Stored so onClick can choose between the two listener callbacks; it is null for fixed
        // entries.
        holder.mCategoryID = adapterData.mCategoryID;
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public static class RecyclerGridViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, Target {

        TextView gridText;
        View headerview;
        View footerview;
        View headerlineview;
        View footerlineview;
        LinearLayout mainlayout;
        TextView rewardText;
        ImageView gridIcon;
        Button request_count;
        ImageView rewardIcon;

        private IViewHolderClicks mListener;
        private StoreCategory.CategoryId mCategoryID;

        RecyclerGridViewHolder(View view, IViewHolderClicks listener) {

            super(view);
            mListener = listener;
            view.setOnClickListener(this);

            gridText = (TextView) view.findViewById(R.id.grid_text);
            gridIcon = (ImageView) view.findViewById(R.id.grid_icon);
            request_count = (Button) view.findViewById(R.id.req_count);
            mainlayout = (LinearLayout) view.findViewById(R.id.header_layout);
            headerview = view.findViewById(R.id.header_view);
            footerview= view.findViewById(R.id.footer_view);
            headerlineview=view.findViewById(R.id.header_line_view) ;
            rewardIcon = (ImageView) view.findViewById(R.id.reward_icon);
            rewardText = (TextView) view.findViewById(R.id.remard_text);
        }

        @Override
        public void onClick(View view) {

            // A null category id marks a fixed entry, reported by title alone; otherwise the
            // category id goes along with the title.
            if (mCategoryID == null)
                mListener.onClick(gridText.getText().toString());
            else
                mListener.onClick(mCategoryID, gridText.getText().toString());
        }

        /**
         * Picasso calls this on success. The bitmap is scaled to the size measured from the first
         * item's drawable, so a 300 by 300 logo becomes 96 by 96 when that drawable decodes at 96
         * by 96.
         */
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {

            try {
                gridIcon.setImageBitmap(Bitmap.createScaledBitmap(bitmap, sIconWidth, sIconHeight, false));
            } catch (Exception e) {
                // A failed scaling, such as a zero width or height when the bounds could not be
                // read, is only printed, and the icon keeps what it showed before.
                e.printStackTrace();
            }
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
            // A failed download falls back to the default category icon.
            gridIcon.setImageResource(R.drawable.icon_categories);
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
            // The default icon shows while the download runs, so no logo from the holder's earlier
            // item appears meanwhile.
            gridIcon.setImageResource(R.drawable.icon_categories);
        }
    }

    /**
     * One grid entry. The two constructors fill different fields: the first leaves logo and
     * category id null, the second leaves the resource id at 0. onBindViewHolder uses the null
     * category id to tell the two kinds apart.
     */
    public static class MenuAdapterData {

        private String mTitle;
        private int mResID;
        private Image mCategoryLogo;
        private StoreCategory.CategoryId mCategoryID;

        public MenuAdapterData(String title, int resID){

            mTitle = title;
            mResID = resID;
        }


        //Constructor
        public MenuAdapterData(String title, Image CategoryLogo, StoreCategory.CategoryId categoryID) {

            mTitle = title;
            mCategoryLogo = CategoryLogo;
            mCategoryID = categoryID;
        }

    }
}
