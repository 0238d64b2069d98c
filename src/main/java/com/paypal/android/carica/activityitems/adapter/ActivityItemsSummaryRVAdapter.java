/*
 * Feeds a RecyclerView with activity items, plus one trailing "next page" row while paging is
 * enabled. getItemCount reserves the extra slot. onBindViewHolder turns that slot into the
 * next-page row by hiding the content layout and showing the next-page layout, and onViewRecycled
 * undoes this so any holder can later show an item again. Each holder forwards taps to callbacks
 * built in onCreateViewHolder: a tapped item sends its unique id to the hosting
 * ActivityItemsSummaryActivity, and the trailing row calls the NextPageClickListener. addToList
 * appends the next page and resets the paging flag.
 */
package com.paypal.android.carica.activityitems.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.paypal.android.carica.R;
import com.paypal.android.carica.activityitems.activity.ActivityItemsSummaryActivity;
import com.paypal.android.carica.commonFromBase.AppHandles;
import com.paypal.android.carica.commonFromBase.ImageLoader;
import com.paypal.android.carica.utils.CircleTransformation;
import com.paypal.android.foundation.account.model.Contact;
import com.paypal.android.foundation.activity.model.ActivityItem;
import com.paypal.android.foundation.activity.model.MoneyActivity;
import com.paypal.android.foundation.i18n.CurrencyFormatter;
import com.paypal.android.foundation.i18n.DateFormatter;

import java.util.List;

/**
 * This Adapter class manages the Adapter class for ASVL which list the activity Items with pagination.
 */
public class ActivityItemsSummaryRVAdapter extends RecyclerView.Adapter<ActivityItemsSummaryRVAdapter.ActivityItemSummaryViewHolder> {

    /**
     * Used as the context for images and drawables, and cast to ActivityItemsSummaryActivity when
     * an item is tapped, so the host must be that activity or the cast throws ClassCastException.
     */
    private final Activity mActivity;
    private final NextPageClickListener mNextPageClickListener;
    /**
     * Held by reference rather than copied, and addToList appends to it, so the list passed in
     * must support addAll.
     */
    private List<ActivityItem> mActivityItemList;
    /**
     * When true, getItemCount reports one row more than the list holds, and that last position
     * becomes the next-page row.
     */
    private boolean mEnableNextPage;

    public ActivityItemsSummaryRVAdapter(List<ActivityItem> mActivityItemList, Activity mActivity,
                                         NextPageClickListener nextPageClickListener, boolean enableNextPage) {
        this.mActivityItemList = mActivityItemList;
        this.mActivity = mActivity;
        this.mEnableNextPage = enableNextPage;
        this.mNextPageClickListener = nextPageClickListener;
    }

    @Override
    public void onViewRecycled(ActivityItemSummaryViewHolder holder) {
        super.onViewRecycled(holder);

        // Holders are reused for both item rows and the next-page row, so every field is cleared
        // here; leaving the next-page flag true would send a later item row's taps to the
        // next-page listener.
        holder.mImgContactPic.setImageResource(R.drawable.photo_personalinfo);
        holder.mTxtContactName.setText("");
        holder.mTxtItemSummary.setText("");
        holder.mTxtItemTransactionAmount.setText("");
        holder.mTxtItemDate.setText("");
        holder.setNextPageEnabled(false);

        // Restores the layout visibility an item row needs, reversing what onBindViewHolder does
        // for the trailing row.
        RelativeLayout relativeLayout = (RelativeLayout) holder.itemView.findViewById(R.id.lyt_activity_items_summary_card_content);
        relativeLayout.setVisibility(View.VISIBLE);

        LinearLayout linearLayout = (LinearLayout) holder.itemView.findViewById(R.id.lyt_activity_items_summary_card_next_page);
        linearLayout.setVisibility(View.GONE);
    }

    @Override
    public ActivityItemSummaryViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.activity_items_summary_card, viewGroup, false);
        return new ActivityItemSummaryViewHolder(view,
                new IViewHolderClicks() {

                    // The position is the holder's layout position and indexes mActivityItemList
                    // directly; the trailing row never reaches this callback, because its holder
                    // routes taps to onNextPageClicked.
                    @Override
                    public void onClick(View caller, int position) {
                        ((ActivityItemsSummaryActivity) mActivity).onActivityItemClickListener(mActivityItemList.get(position).getUniqueId());
                    }

                    @Override
                    public void onNextPageClicked(){
                        mNextPageClickListener.onNextPageItemClicked();
                    }
                }
        );
    }

    /**
     * Shows the next-page item after the last entry when paging is enabled, otherwise binds the activity item.
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(ActivityItemSummaryViewHolder holder, int position) {

        // Example: with 20 items and paging on, there are 21 rows, so position 20 equals the list
        // size and becomes the next-page row, while positions 0 to 19 bind items. With paging off,
        // position never reaches the size.
        if((position == mActivityItemList.size()) && mEnableNextPage) {
            RelativeLayout relativeLayout = (RelativeLayout) holder.itemView.findViewById(R.id.lyt_activity_items_summary_card_content);
            relativeLayout.setVisibility(View.GONE);

            LinearLayout linearLayout = (LinearLayout) holder.itemView.findViewById(R.id.lyt_activity_items_summary_card_next_page);
            linearLayout.setVisibility(View.VISIBLE);

            holder.setNextPageEnabled(true);

        } else {
            ActivityItem item = mActivityItemList.get(position);
            AppHandles.getInstance(mActivity);
            ImageLoader imageHelper = AppHandles.getImageLoader(mActivity);

            // Only MoneyActivity payloads are bound; for any other payload the row keeps the
            // values it was inflated or recycled with.
            if (item.getObject() instanceof MoneyActivity) {
                MoneyActivity moneyActivity = (MoneyActivity) item.getObject();
                Contact contact = moneyActivity.getCounterParty();
                // When the contact has a photo, the loader fetches its URL and shows the default
                // picture as placeholder, cropped by CircleTransformation; otherwise the default
                // picture is set directly.
                if (contact.getPhoto() != null) {
                    imageHelper.loadImage(contact.getPhoto().getUrl(),
                            holder.mImgContactPic, R.drawable.photo_default,
                            new CircleTransformation());
                } else {
                    Drawable drawable = ContextCompat.getDrawable(mActivity, R.drawable.photo_default);
                    holder.mImgContactPic.setImageDrawable(drawable);
                }

                holder.mTxtContactName.setText(moneyActivity.getCounterParty().getDisplayName());

                CurrencyFormatter currencyFormatterObj = CurrencyFormatter.getInstance();
                holder.mTxtItemTransactionAmount.setText(currencyFormatterObj.format(
                        moneyActivity.getGrossAmount(),
                        CurrencyFormatter.CurrencyStyleEnum.SYMBOL_STYLE));
                holder.mTxtItemSummary.setText(item.getStatus().getDisplayText());

                DateFormatter dateFormatterObj = DateFormatter.getInstance();
                // When there is no creation time, the date view keeps the empty text set on
                // recycle.
                if (item.getTimeCreated() != null) {
                    holder.mTxtItemDate.setText(dateFormatterObj.format(item.getTimeCreated(),
                            DateFormatter.DateStyleEnum.DATE_MMMd_STYLE));
                }
            }
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemCount() {
        // Example: 20 items give 21 rows with paging and 20 rows without it.
        return mEnableNextPage ? mActivityItemList.size() + 1 : mActivityItemList.size();
    }

    /**
     * Entry point for ASVL Adapter class to handle user interaction with element.
     */
    private interface IViewHolderClicks {
        /**
         * Private, and the holder's constructor is private too, so only this adapter creates
         * holders and their callbacks.
         */
        public void onClick(View caller, int position);
        public void onNextPageClicked();
    }

    /**
     * Runs when the trailing row is tapped; the adapter fetches nothing itself, and new items
     * arrive through addToList.
     */
    public interface NextPageClickListener {
        public void onNextPageItemClicked();
    }

    /**
     * Takes the tapped item's id; the adapter reaches onActivityItemClickListener through a cast
     * of the host activity.
     */
    public interface ActivityItemClickListener {
        public void onActivityItemClickListener(ActivityItem.Id activityItemId);
    }

    /**
     * Class to hold elements in View for ASVL.
     */
    public static class ActivityItemSummaryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private IViewHolderClicks mListener;
        private ImageView mImgContactPic;
        private TextView mTxtContactName;
        private TextView mTxtItemSummary;
        private TextView mTxtItemTransactionAmount;
        private TextView mTxtItemDate;
        /**
         * Set by onBindViewHolder and cleared by onViewRecycled; it decides which callback a tap
         * reaches.
         */
        private boolean mIsNextPageEnabled;

        private ActivityItemSummaryViewHolder(View itemView, IViewHolderClicks listener) {
            super(itemView);

            mListener = listener;
            mImgContactPic = (ImageView) itemView.findViewById(R.id.recent_topups_contact_profile_pic);
            mTxtContactName = (TextView) itemView.findViewById(R.id.recent_topups_contact_name);
            mTxtItemSummary = (TextView) itemView.findViewById(R.id.recent_topups_phone);
            mTxtItemTransactionAmount = (TextView) itemView.findViewById(R.id.recent_topups_amount);
            mTxtItemDate = (TextView) itemView.findViewById(R.id.recent_topups_date);

            // The whole card is the tap target.
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            if(mIsNextPageEnabled) {
                mListener.onNextPageClicked();
            } else {
                // Reports the position as currently laid out; the adapter's click callback uses it
                // as the list index.
                mListener.onClick(v, getLayoutPosition());
            }
        }

        private void setNextPageEnabled(boolean isNextPageEnabled) {
            this.mIsNextPageEnabled = isNextPageEnabled;
        }
    }

    /**
     * Adds the entries to the end of the list which is used to populate the ASVL.
     * @param activityItemList
     */
    public void addToList(List<ActivityItem> activityItemList, boolean enableNextPage)
    {
        // Example: 20 items plus the next-page row, then 20 more with enableNextPage false, gives
        // 40 rows and no trailing row. notifyDataSetChanged rebinds every row, so the old trailing
        // slot is bound as an ordinary item.
        mActivityItemList.addAll(activityItemList);
        mEnableNextPage = enableNextPage;
        notifyDataSetChanged();
    }
}
