/*
 * Turns a mixed list of top-up requests and top-up transactions into display rows and shows them
 * as cards in a RecyclerView. setRecentListData converts each input item into a RecentListItemData
 * holding a name, formatted number, raw number, amount and date, and stores them in the static
 * sList without notifying, so callers follow it with refresh. onBindViewHolder copies a row into
 * its holder and resolves the profile photo, caching a contact photo URL on the row. A card tap
 * finds its row through the holder's mIndex and passes the name, raw number and photo URL to the
 * static sListener. Since sList and sListener are static, every instance shares them, and the most
 * recent constructor call sets the listener.
 */
package com.paypal.android.carica.requestTopup.common;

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
import com.paypal.android.carica.commonFromBase.valueObject.TopupRequestsList;
import com.paypal.android.carica.commonFromBase.valueObject.TopupTransactionsList;
import com.paypal.android.carica.utils.CircleTransformation;
import com.paypal.android.carica.utils.ContactBookUtil;
import com.paypal.android.carica.utils.FontHelper;
import com.paypal.android.carica.utils.PhoneUtils;
import com.paypal.android.foundation.core.model.MutableMoneyValue;
import com.paypal.android.foundation.core.model.Photo;
import com.paypal.android.foundation.i18n.CurrencyFormatter;
import com.paypal.android.foundation.i18n.DateFormatter;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class TopupRecentListAdapter extends RecyclerView.Adapter<TopupRecentListAdapter.ReqTopupActivitySummaryViewHolder> {
    /**
     * Static so the static holder class can reach it from its click handler; each constructor call
     * replaces it.
     */
    private static RecentItemClickListener sListener;

    /**
     * Static for the same reason; null until the first setRecentListData, and getItemCount treats
     * null as zero rows.
     */
    private static List<com.paypal.android.carica.requestTopup.common.TopupRecentListAdapter.RecentListItemData> sList;
    private Context mContext;

    public TopupRecentListAdapter(Activity context, RecentItemClickListener listener) {
        mContext = context;
        sListener = listener;

    }

    /**
     * Rebuilds sList in input order: an existing list is cleared, a null input leaves it empty,
     * and items that are neither TopupRequestsList nor TopupTransactionsList are skipped.
     */
    public void setRecentListData(List<?> list) {
        DateFormatter dateFormatter = DateFormatter.getInstance();
        if (sList == null)
            sList = new LinkedList<>();
        else
            sList.clear();
        if (list == null) {
            return;
        }

        // Filled lazily by the first transaction item, so a list holding only requests never
        // queries the user details.
        String userNumber = null, userName = null;
        String photourl = null;
        for (Object item : list) {
            if (item instanceof TopupRequestsList) {
                TopupRequestsList item1 = (TopupRequestsList) item;
                MutableMoneyValue mutableMoneyValue = new MutableMoneyValue();
                // Amount and timestamp arrive as strings parsed with Long.valueOf; the timestamp
                // is in seconds and is scaled by 1000L to milliseconds before formatting.
                mutableMoneyValue.setValue(Long.valueOf(item1.getTopupAmount().getValue()));
                mutableMoneyValue.setCurrencyCode(item1.getTopupAmount().getCurrencyCode());
                final String amount = CurrencyFormatter
                        .getInstance()
                        .format(mutableMoneyValue,
                                CurrencyFormatter.CurrencyStyleEnum.SYMBOL_STYLE);
                final String date = dateFormatter.format(new Date(Long.valueOf(item1.getTimeUpdated()) * 1000L),
                        DateFormatter.DateStyleEnum.DATE_MMMd_STYLE);

                // Request rows are labelled from the sender's number, whereas transaction rows
                // below use the instrument's number.
                String mobileNumber = item1.getSender().getPhoneNumber().getNationalNumber();
                String[] nameNumArray = new String[2];
                getFormattedNameNumber(mobileNumber, nameNumArray);
                String name = nameNumArray[0];
                String formatedNumber = nameNumArray[1];
                // The sender's photo is looked up from the contact book when the row is bound.
                sList.add(new RecentListItemData(name, formatedNumber, mobileNumber, amount, date));
            } else if (item instanceof TopupTransactionsList) {
                // userNumber is null only before the first transaction of this call, so the user's
                // number, given name and photo URL are fetched at most once per call.
                if (userNumber == null) {
                    AppHandles.getInstance(mContext);
                    userNumber = AppHandles.getUserDetailsOrchestrator(mContext).getUserDetails(mContext).getPhoneNumber().getNationalNumber();
                    AppHandles.getInstance(mContext);
                    userName = AppHandles.getUserDetailsOrchestrator(mContext).getUserDetails(mContext).getName().getGivenName();
                    AppHandles.getInstance(mContext);
                    Photo usrProfile = AppHandles.getProfileOrchestrator(mContext).getAccountProfile(mContext).getPhoto();

                    if (usrProfile != null) {
                        photourl = usrProfile.getUrl();
                    }
                }

                TopupTransactionsList t = (TopupTransactionsList) item;
                String mobileNumber = t.getInstrument().getPhoneNumber().getNationalNumber();
                String name;
                String formatedNumber;
                if (mobileNumber.equalsIgnoreCase(userNumber)) {
                    name = userName;
                    formatedNumber = PhoneUtils.formatToOriginal(userNumber, "IT");
                } else {
                    String[] nameNumArray = new String[2];
                    getFormattedNameNumber(mobileNumber, nameNumArray);
                    name = nameNumArray[0];
                    formatedNumber = nameNumArray[1];
                }

                MutableMoneyValue mutableMoneyValue = new MutableMoneyValue();
                mutableMoneyValue.setValue(Long.valueOf(t.getTopupAmount().getValue()));
                mutableMoneyValue.setCurrencyCode(t.getTopupAmount().getCurrencyCode());

                final String amount = CurrencyFormatter
                        .getInstance()
                        .format(mutableMoneyValue,
                                CurrencyFormatter.CurrencyStyleEnum.SYMBOL_STYLE);

                final String date = dateFormatter.format(new Date(Long.valueOf(t.getTimeUpdated()) * 1000L),
                        DateFormatter.DateStyleEnum.DATE_MMMd_STYLE);

                // top-ups to the user's own number are not listed
                if (!mobileNumber.equalsIgnoreCase(userNumber)) {
                    sList.add(new RecentListItemData(name, formatedNumber, mobileNumber, amount, date));
                }
            }
        }


    }

    /**
     * Writes two results into the caller's two-slot array: [0] is the label and [1] the secondary
     * number. With a matching contact, [0] is the stored contact name and [1] is the number
     * formatted by PhoneUtils with "IT". Without READ_CONTACTS or without a match, [0] is that
     * formatted number and [1] is an empty string.
     */
    private void getFormattedNameNumber(String phoneNumber, String[] nameNumber) {

        boolean addressBookPermission = ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED ? true : false;
        String name = PhoneUtils.formatToOriginal(phoneNumber, "IT"), formatedNumber = "";
        if (addressBookPermission) {
            String contactName = ContactBookUtil.getContactName(mContext, phoneNumber);

            if (contactName != null) {
                formatedNumber = name;
                name = contactName;
            }
        }
        nameNumber[0] = name;
        nameNumber[1] = formatedNumber;
    }

    /**
     * Full redraw only; needed after setRecentListData, which changes sList without notifying.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public ReqTopupActivitySummaryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLayoutView = LayoutInflater.from(mContext).inflate(R.layout.recent_topups_card, parent, false);
        return new ReqTopupActivitySummaryViewHolder(itemLayoutView);
    }

    @Override
    public void onViewRecycled(ReqTopupActivitySummaryViewHolder holder) {
        super.onViewRecycled(holder);
        holder.mImgProfile.setImageResource(R.drawable.photo_personalinfo);
        holder.mTxtName.setText("");
        holder.mTxtNumber.setText("");
        holder.mTxtAmount.setText("");
        holder.mTxtDate.setText("");
        holder.mIndex = -1;
    }

    @Override
    public void onBindViewHolder(ReqTopupActivitySummaryViewHolder holder, int position) {
        // Binding does nothing while sList is null or empty.
        if (sList != null && sList.size() > 0) {
            com.paypal.android.carica.requestTopup.common.TopupRecentListAdapter.RecentListItemData data = sList.get(position);
            holder.mTxtAmount.setText(data.mAmount);
            holder.mTxtAmount.setTypeface(FontHelper.getSmallRegular(mContext));

            holder.mTxtDate.setText(data.mDate);
            holder.mTxtDate.setTypeface(FontHelper.getSmallRegular(mContext));
            holder.mTxtName.setText(data.mName);
            holder.mTxtName.setTypeface(FontHelper.getBigLight(mContext));
            holder.mTxtNumber.setText(data.mFormatedNumber);
            holder.mTxtNumber.setTypeface(FontHelper.getSmallRegular(mContext));

            // Stored so the click handler can find this row in sList.
            holder.mIndex = position;

            // A known photo URL goes through the app's image loader, cropped by
            // CircleTransformation, with photo_default as the placeholder.
            if (data.mPhotoUrl != null) {
                // load photo into the profile imageview
                AppHandles.getInstance(mContext);
                AppHandles.getImageLoader(mContext)
                        .loadImage(data.mPhotoUrl, holder.mImgProfile, R.drawable.photo_default, new CircleTransformation());
            } else

            {
                // Otherwise the placeholder is shown first and is replaced by the contact-book
                // image when READ_CONTACTS is granted.
                holder.mImgProfile.setImageResource(R.drawable.photo_personalinfo);

                int hasPermission = ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_CONTACTS);
                if (hasPermission == PackageManager.PERMISSION_GRANTED) {
                    ContactBookUtil.setContactImage(mContext, sList.get(position).mContactNumber, holder.mImgProfile);
                }
                // Whatever getContactUrl returns is cached on the row; if it is non-null, later
                // binds of this row take the image loader path above.
                sList.get(position).mPhotoUrl = ContactBookUtil.getContactUrl(mContext, sList.get(position).mContactNumber);
            }

        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }


    @Override
    public int getItemCount() {
        // Zero before the first setRecentListData, when sList is still null.
        if (sList != null)
            return sList.size();
        else
            return 0;
    }

    public static class ReqTopupActivitySummaryViewHolder extends RecyclerView.ViewHolder {
        private ImageView mImgProfile;
        private TextView mTxtName;
        private TextView mTxtNumber;
        private TextView mTxtAmount;
        private TextView mTxtDate;
        private int mIndex;


        ReqTopupActivitySummaryViewHolder(View view) {
            super(view);
            mImgProfile = (ImageView) view.findViewById(R.id.recent_topups_contact_profile_pic);
            mTxtName = (TextView) view.findViewById(R.id.recent_topups_contact_name);
            mTxtNumber = (TextView) view.findViewById(R.id.recent_topups_phone);
            mTxtAmount = (TextView) view.findViewById(R.id.recent_topups_amount);
            mTxtDate = (TextView) view.findViewById(R.id.recent_topups_date);
            // The handler looks the row up by mIndex on each click, so it follows the latest bind;
            // the name comes from the TextView as shown, while the number and photo URL come from
            // sList.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Log.d("src", "photourl========" + sList.get(mIndex).mPhotoUrl);


                    sListener.onItemClicked(mTxtName.getText().toString(), sList.get(mIndex).mContactNumber, sList.get(mIndex).mPhotoUrl);
                }
            });

        }


    }


    public interface RecentItemClickListener {
        void onItemClicked(String contactName, String contactNumber, String photoUrl);
    }

    /**
     * Fixed at construction except mPhotoUrl, which onBindViewHolder fills in after a contact
     * lookup.
     */
    private static class RecentListItemData {
        private String mContactNumber, mAmount, mDate, mFormatedNumber, mName, mPhotoUrl;

        /**
         * phone is the formatted display number and number is the raw national number used for
         * contact lookups; the two are easy to swap.
         */
        public RecentListItemData(String name, String phone, String number, String amount, String date) {
            mName = name;
            mAmount = amount;
            mFormatedNumber = phone;
            mContactNumber = number;
            mDate = date;
        }

        /**
         * Delegates to the five-argument form, then sets the photo URL up front.
         */
        public RecentListItemData(String name, String phone, String number, String amount, String date, String photourl) {
            this(name, phone, number, amount, date);
            mPhotoUrl = photourl;
        }

    }
}
