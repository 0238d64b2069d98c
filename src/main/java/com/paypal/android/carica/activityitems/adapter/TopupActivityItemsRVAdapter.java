/*
 * Lists top-up transactions in a RecyclerView, each row showing a counterpart label, an icon, the
 * formatted amount, a localized status and a date. The constructor reads the under-age flag and
 * the user's national phone number once. onBindViewHolder uses these to sort each transaction into
 * one branch: under-age, self top-up, received, request with role sender, request with role
 * receiver, or anything else. The branch picks whose number to show and which icon. When
 * READ_CONTACTS is granted, the number is looked up in the contact book, and it falls back to
 * PhoneUtils formatting with region "IT". The sort methods reorder the shared list in place and
 * rebind, and taps go to the listener supplied at construction.
 */
package com.paypal.android.carica.activityitems.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.paypal.android.carica.R;
import com.paypal.android.carica.commonFromBase.AppHandles;
import com.paypal.android.carica.commonFromBase.valueObject.TopupTransactionsList;
import com.paypal.android.carica.utils.ContactBookUtil;
import com.paypal.android.carica.utils.FontHelper;
import com.paypal.android.carica.utils.PhoneUtils;
import com.paypal.android.carica.utils.SharedPrefsUtils;
import com.paypal.android.carica.utils.TopupActivityListAscendingComparator;
import com.paypal.android.carica.utils.TopupActivityListDescendingComparator;
import com.paypal.android.foundation.core.model.MutableMoneyValue;
import com.paypal.android.foundation.i18n.CurrencyFormatter;
import com.paypal.android.foundation.i18n.DateFormatter;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * This Adapter class manages the Adapter class for ASVL which list the top-up activity Items.
 */
public class TopupActivityItemsRVAdapter extends RecyclerView.Adapter<TopupActivityItemsRVAdapter.TopupActivitySummaryViewHolder> {

    private final Activity activity;
    /**
     * Held by reference, so the sort methods reorder the caller's own list as well.
     */
    List<TopupTransactionsList> activityItemList;
    private IViewHolderClicks mViewHolderListener;
    /**
     * Starts as the application context and is replaced by the parent's context in
     * onCreateViewHolder; it is used for fonts, strings and drawables.
     */
    private Context context;
    /**
     * Read once at construction; a later change to the stored flag has no effect on an existing
     * adapter.
     */
    private boolean isUnderAgeUser;
    /**
     * National number of the signed-in user, compared with the instrument's number to detect a
     * received top-up.
     */
    private String userPhoneNumber;
    private String userName;

    public TopupActivityItemsRVAdapter(List<TopupTransactionsList> activityItemList, Activity activity,
                                       IViewHolderClicks viewHolderListener) {
        this.activityItemList = activityItemList;
        this.activity = activity;
        this.mViewHolderListener = viewHolderListener;
        context = activity.getApplicationContext();
        isUnderAgeUser = SharedPrefsUtils.isUnderAgeUser(context);
        AppHandles.getInstance(context);
        // The getter chain is dereferenced without checks, so the user details, their phone number
        // and their name must be available when the adapter is built, or construction throws
        // NullPointerException.
        userPhoneNumber = AppHandles.getUserDetailsOrchestrator(context).getUserDetails(context).getPhoneNumber().getNationalNumber();
        AppHandles.getInstance(context);
        userName = AppHandles.getUserDetailsOrchestrator(context).getUserDetails(context).getName().getGivenName();
    }

    /**
     * Sorts the shared list in place with TopupActivityListAscendingComparator and rebinds every
     * row.
     */
    public void sortAscendingByTime(){
        Collections.sort(activityItemList, new TopupActivityListAscendingComparator());
        notifyDataSetChanged();
    }

    public void sortDescendingByTime(){
        // Same as sortAscendingByTime but with TopupActivityListDescendingComparator.
        Collections.sort(activityItemList, new TopupActivityListDescendingComparator());
        notifyDataSetChanged();
    }

    @Override
    public TopupActivitySummaryViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Replaces the stored context with the parent's context, which later binds use for fonts,
        // strings and drawables.
        context = viewGroup.getContext();
        View view = LayoutInflater.from(context)
                .inflate(R.layout.card_topup_activity_summary, viewGroup, false);
        return new TopupActivitySummaryViewHolder(view,mViewHolderListener);
    }

    @Override
    public void onViewRecycled(TopupActivitySummaryViewHolder holder) {
        super.onViewRecycled(holder);
        holder.contact_name.setText("");
        holder.transaction_amount.setText("");
        holder.activity_status.setText("");
        holder.date.setText("");
        // Restores the default top-up icon; onBindViewHolder overwrites every one of these views
        // in each branch anyway.
        holder.contact_profile_pic.setImageResource(R.drawable.icon_topup);
    }

    @Override
    public void onBindViewHolder(TopupActivitySummaryViewHolder holder, int position) {
        String receivedContactName = "";
        // Checked on every bind, so a permission granted while the list is showing takes effect as
        // rows are rebound.
        boolean result = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED;

        TopupTransactionsList activityItem = activityItemList.get(position);
        // The amount is copied into a MutableMoneyValue so CurrencyFormatter can format it with
        // its currency code.
        MutableMoneyValue topupAmountValue = new MutableMoneyValue();
        topupAmountValue.setValue(Long.valueOf(activityItem.getTopupAmount().getValue()));
        topupAmountValue.setCurrencyCode(activityItem.getTopupAmount().getCurrencyCode());
        holder.contact_name.setTypeface(FontHelper.getBigLight(context));
        holder.date.setTypeface(FontHelper.getSmallRegular(context));
        holder.activity_status.setTypeface(FontHelper.getSmallRegular(context));
        holder.transaction_amount.setTypeface(FontHelper.getBigLight(context));
        if( activityItem.getTopupRequestId() != null) {
            Log.d("Topup Adapter" , "activityItem.getTopupRequestId())" + activityItem.getTopupRequestId());

        }
        // Tested first, so for an under-age user the sender is always shown with the request icon,
        // whatever the transaction's other fields say.
        if(isUnderAgeUser){
            if(result) {
                receivedContactName = ContactBookUtil.getContactName(activity.getApplicationContext(),
                        activityItem.getSender().getPhoneNumber().getNationalNumber());
                // A null name means the contact book has no match, so the sender's number is
                // shown, formatted for region "IT".
                if (!(receivedContactName == null)) {
                    holder.contact_name.setText(receivedContactName);
                } else {
                    holder.contact_name.setText(PhoneUtils.formatToOriginal(activityItem.getSender().getPhoneNumber().getNationalNumber(), "IT"));
                }
            }
            else {
                holder.contact_name.setText(PhoneUtils.formatToOriginal(activityItem.getSender().getPhoneNumber().getNationalNumber(), "IT"));
            }
            holder.contact_profile_pic.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_request));
        }

        else if(activityItem.getSender().getPhoneNumber().getNationalNumber().equalsIgnoreCase(activityItem.getReceiver().getPhoneNumber().getNationalNumber()))
        {
            // Reached when the sender and receiver national numbers match ignoring case: a fixed
            // self-recharge label replaces any name.
            String selfText = context.getString(R.string.Activity_selfRechargeText);
            holder.contact_profile_pic.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_topup));
            holder.contact_name.setText(selfText);
        }
        else if (activityItem.getTopupRequestId() == null && activityItem.getInstrument().getPhoneNumber().getNationalNumber().equals(userPhoneNumber)
                && !(activityItem.getInstrument().getPhoneNumber().getNationalNumber().equalsIgnoreCase(activityItem.getSender().getPhoneNumber().getNationalNumber())))//Received Topup
        {
            // Received top-up: there is no request id, the instrument's number is the user's own,
            // and it differs from the sender's, so the sender is shown.
            if(result) {
                receivedContactName = ContactBookUtil.getContactName(activity.getApplicationContext(),
                        activityItem.getSender().getPhoneNumber().getNationalNumber());
                if (!(receivedContactName == null)) {
                    holder.contact_name.setText(receivedContactName);
                } else {
                    holder.contact_name.setText(PhoneUtils.formatToOriginal(activityItem.getSender().getPhoneNumber().getNationalNumber(), "IT"));
                }
            }
            else {
                holder.contact_name.setText(PhoneUtils.formatToOriginal(activityItem.getSender().getPhoneNumber().getNationalNumber(), "IT"));
            }
            holder.contact_profile_pic.setImageDrawable(context.getResources().getDrawable(R.drawable.top_upicon_received));

        }
        else if( activityItem.getTopupRequestId() != null && activityItem.getRole().equalsIgnoreCase("sender")) //Requested Topup
        {
            // A request where this user's role is "sender" shows the instrument's number or its
            // contact name.
            if(result) {
                receivedContactName = ContactBookUtil.getContactName(activity.getApplicationContext(),
                        activityItem.getInstrument().getPhoneNumber().getNationalNumber());
                if (!(receivedContactName == null)) {
                    holder.contact_name.setText(receivedContactName);
                } else {
                    holder.contact_name.setText(PhoneUtils.formatToOriginal(activityItem.getInstrument().getPhoneNumber().getNationalNumber(), "IT"));
                }
            }
            else {
                holder.contact_name.setText(PhoneUtils.formatToOriginal(activityItem.getInstrument().getPhoneNumber().getNationalNumber(), "IT"));
            }

            holder.contact_profile_pic.setImageDrawable(context.getResources().getDrawable(R.drawable.req_approved_activitiy));
        }
        else if( activityItem.getTopupRequestId() != null && activityItem.getRole().equalsIgnoreCase("receiver")) //Requested Topup
        {
            // A request where the role is "receiver" shows the sender, with the request-sent icon.
            if(result) {
                receivedContactName = ContactBookUtil.getContactName(activity.getApplicationContext(),
                        activityItem.getSender().getPhoneNumber().getNationalNumber());
                if (!(receivedContactName == null)) {
                    holder.contact_name.setText(receivedContactName);
                } else {
                    holder.contact_name.setText(PhoneUtils.formatToOriginal(activityItem.getSender().getPhoneNumber().getNationalNumber(), "IT"));
                }
            }
            else {
                holder.contact_name.setText(PhoneUtils.formatToOriginal(activityItem.getSender().getPhoneNumber().getNationalNumber(), "IT"));
            }
            holder.contact_profile_pic.setImageDrawable(context.getResources().getDrawable(R.drawable.req_sent_activitiy));
        }

        else {
            // Every remaining case, including a request id with any other role, shows the
            // instrument's number with the sent icon.
            if(result) {
                receivedContactName = ContactBookUtil.getContactName(activity.getApplicationContext(),
                        activityItem.getInstrument().getPhoneNumber().getNationalNumber());
                if (!(receivedContactName == null)) {
                    holder.contact_name.setText(receivedContactName);
                } else {
                    holder.contact_name.setText(PhoneUtils.formatToOriginal(activityItem.getInstrument().getPhoneNumber().getNationalNumber(), "IT"));
                }
            }
            else {
                holder.contact_name.setText(PhoneUtils.formatToOriginal(activityItem.getInstrument().getPhoneNumber().getNationalNumber(), "IT"));
            }
            holder.contact_profile_pic.setImageDrawable(context.getResources().getDrawable(R.drawable.top_upicon_sent));
        }

        // The formatter adds the currency symbol to the value copied earlier.
        CurrencyFormatter currencyFormatterObj = CurrencyFormatter.getInstance();
        holder.transaction_amount.setText(currencyFormatterObj.format(
                topupAmountValue,
                CurrencyFormatter.CurrencyStyleEnum.SYMBOL_STYLE));

        // Maps known statuses to string resources, and unknown ones pass through.
        holder.activity_status.setText(getStatusString(activityItem.getStatus()));
        // The stored time is in seconds and Date takes milliseconds, so it is multiplied by 1000;
        // for example 60 becomes 60000. The field must be numeric text, or Long.valueOf throws
        // NumberFormatException.
        Date date = new Date(Long.valueOf(activityItem.getTimeUpdated()) * 1000);
        DateFormatter.getInstance();
        // The fixed pattern "dd MMM yyyy" uses the device's default locale for month names and
        // pads the day to two digits, so day 5 shows as "05".
        SimpleDateFormat sd = new SimpleDateFormat("dd MMM yyyy");
        String dateValue = sd.format(date);
        holder.date.setText(dateValue);
    }

    /**
     * Compares the status ignoring case against six known values and returns the matching
     * localized string, so "PENDING" and "pending" both map to the pending text. Any other value,
     * for example "refunded", is shown unchanged. The status must not be null, because
     * equalsIgnoreCase is called on it.
     */
    private String getStatusString(String status){
        if(status.equalsIgnoreCase("Completed")){
            return activity.getString(R.string.Activity_completed);
        }
        if(status.equalsIgnoreCase("pending")){
            return activity.getString(R.string.Activity_pending);
        }
        if(status.equalsIgnoreCase("rejected")){
            return activity.getString(R.string.Activity_rejected);
        }
        if(status.equalsIgnoreCase("cancelled")){
            return activity.getString(R.string.Activity_cancelled);
        }
        if(status.equalsIgnoreCase("initiated")){
            return activity.getString(R.string.Activity_initiated);
        }
        if(status.equalsIgnoreCase("failed")){
            return activity.getString(R.string.Activity_failed);
        }
        return status;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemCount() {
        return activityItemList.size();
    }

    /**
     * Entry point for ASVL Adapter class to handle user interaction with element.
     */
    public interface IViewHolderClicks {
        /**
         * Receives the tapped row's layout position, which the implementer maps onto the adapter's
         * list.
         */
        public void onClick(View caller, int position);
    }

    /**
     * Class to hold elements in View for ASVL.
     */
    public static class TopupActivitySummaryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Simple tag for logging
         */
        private String TAG = TopupActivitySummaryViewHolder.class.getName();
        /**
         * Shared by all holders of one adapter, because onCreateViewHolder passes the same
         * listener to each.
         */
        public IViewHolderClicks mListener;

        ImageView contact_profile_pic;
        TextView contact_name;
        TextView activity_status;
        TextView transaction_amount;
        TextView date;

        TopupActivitySummaryViewHolder(View itemView, IViewHolderClicks viewHolderListener) {
            super(itemView);

            mListener = viewHolderListener;
            contact_profile_pic = (ImageView) itemView.findViewById(R.id.topup_activities_contact_profile_pic);
            contact_name = (TextView) itemView.findViewById(R.id.topup_activities_contact_name);
            activity_status = (TextView) itemView.findViewById(R.id.topup_activities_status);
            transaction_amount = (TextView) itemView.findViewById(R.id.topup_activities_amount);
            date = (TextView) itemView.findViewById(R.id.topup_activities_date);

            // The whole card is the tap target.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Reports the position as currently laid out, which may briefly differ from the
            // adapter position right after a sort rebinds the list.
            mListener.onClick(view, getLayoutPosition());
        }
    }
}
