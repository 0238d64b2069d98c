/*
 * Binds a list of top-up requests into cards in a RecyclerView. Each card shows the other party
 * with the formatted amount in the name line, the update date, a direction arrow and a status. For
 * each row, onBindViewHolder splits on the request's role. Approver rows show the received arrow,
 * the instrument's phone number and a pending label; all other rows show the sent arrow, the
 * sender's phone number and a pending-approval label. The chosen role is stored in the view
 * holder, whose click handler passes it with the adapter position to the IViewHolderClicks
 * listener given at construction. Contact names and photos are looked up only when READ_CONTACTS
 * is granted.
 */
package com.paypal.android.carica.requestTopup.common;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.paypal.android.carica.R;
import com.paypal.android.carica.commonFromBase.RoleEnum;
import com.paypal.android.carica.commonFromBase.valueObject.TopupRequestsList;
import com.paypal.android.carica.utils.ContactBookUtil;
import com.paypal.android.carica.utils.PhoneUtils;
import com.paypal.android.foundation.core.model.MutableMoneyValue;
import com.paypal.android.foundation.i18n.CurrencyFormatter;
import com.paypal.android.foundation.i18n.DateFormatter;

import java.util.Date;
import java.util.List;

public class ManageReqRVAdapter extends RecyclerView.Adapter<ManageReqRVAdapter.ManageReqItemViewHolder> {

    /**
     * Held by reference, not copied, so the caller's list is the data source and changes to it
     * need the usual RecyclerView notify calls.
     */
    private List<TopupRequestsList> mActivityItemList;
    /**
     * Used during binding for the permission check, the contact lookups and the string resources.
     */
    private Activity mActivity;
    /**
     * Handed to every view holder at creation; the adapter itself never calls it.
     */
    private IViewHolderClicks mViewHolderListner;

    public ManageReqRVAdapter(List<TopupRequestsList> activityItemList, Activity activity, IViewHolderClicks mListener) {
        mActivityItemList = activityItemList;
        mActivity = activity;
        mViewHolderListner = mListener;
    }

    @Override
    public ManageReqRVAdapter.ManageReqItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated against the parent so the card gets matching layout params, but with
        // attachToRoot false because RecyclerView attaches the view itself.
        View itemLayoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.request_manage_card, viewGroup, false);
        return new ManageReqRVAdapter.ManageReqItemViewHolder(itemLayoutView, mViewHolderListner);
    }

    @Override
    public void onViewRecycled(ManageReqRVAdapter.ManageReqItemViewHolder holder) {
        super.onViewRecycled(holder);
        // Resets a card that is leaving the screen to the placeholder photo and empty texts, so it
        // does not keep the previous request's contact while waiting to be rebound.
        holder.mImgContactProfile.setImageResource(R.drawable.photo_personalinfo);
        holder.mTxtContactName.setText("");
        holder.mTxtFromTo.setText("");
        holder.mTxtAmount.setText("");
        holder.mTxtDate.setText("");
    }


    @Override
    public void onBindViewHolder(ManageReqRVAdapter.ManageReqItemViewHolder manageReqItemViewHolder, int i) {
        // i is the adapter position and must be below the size reported by getItemCount.
        TopupRequestsList topupRequestsList = mActivityItemList.get(i);
        MutableMoneyValue amount = new MutableMoneyValue();
        // The amount is copied into a MutableMoneyValue, with its value converted to a Long, so it
        // can be passed to CurrencyFormatter with SYMBOL_STYLE below.
        amount.setValue(Long.valueOf(topupRequestsList.getTopupAmount().getValue()));
        amount.setCurrencyCode(topupRequestsList.getTopupAmount().getCurrencyCode());
        // timeUpdated is treated as seconds and scaled to the milliseconds Date expects. For
        // example, 1500000000 becomes 1500000000000 before DATE_MMMd_STYLE formatting.
        Date date = new Date(Long.valueOf(topupRequestsList.getTimeUpdated()) * 1000);
        DateFormatter dateFormatter = DateFormatter.getInstance();
        manageReqItemViewHolder.mTxtDate.setText(dateFormatter.format(date, DateFormatter.DateStyleEnum.DATE_MMMd_STYLE));
        // Case-insensitive match on the approver role; every other role value falls into the else
        // branch.
        if (topupRequestsList.getRole().equalsIgnoreCase(com.paypal.android.carica.commonFromBase.RoleEnum.APPROVER.getRole())) {
            manageReqItemViewHolder.mImgContactArrow.setImageResource(R.drawable.icon_received);
            // In this branch the name is aligned to the top of the amount view. The else branch
            // clears the rule, because holders are reused across both kinds of row.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) manageReqItemViewHolder.mTxtContactName.getLayoutParams();
            lp.addRule(RelativeLayout.ALIGN_TOP, manageReqItemViewHolder.mTxtAmount.getId());
            int permissionCheck = ContextCompat.checkSelfPermission(mActivity, Manifest.permission.READ_CONTACTS);
            if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                // For approver rows the counterpart is the instrument's phone, looked up by its
                // national number.
                String strFromName = ContactBookUtil.getContactName(mActivity.getApplicationContext(), topupRequestsList.getInstrument().getPhoneNumber().getNationalNumber());
                if (strFromName != null) {
                    // The photo is taken from contacts only when a name matched; otherwise the
                    // placeholder is set explicitly.
                    ContactBookUtil
                            .setContactImage(mActivity.getApplicationContext(), topupRequestsList.getInstrument().getPhoneNumber().getNationalNumber(),
                                    manageReqItemViewHolder.mImgContactProfile);
                    manageReqItemViewHolder.mTxtContactName.setText(
                            mActivity.getString(R.string.ManageRequestdetails_senderside, CurrencyFormatter.getInstance().format(amount,
                                    CurrencyFormatter.CurrencyStyleEnum.SYMBOL_STYLE), strFromName));
                } else {

                    manageReqItemViewHolder.mImgContactProfile.setImageResource(R.drawable.photo_personalinfo);
                    manageReqItemViewHolder.mTxtContactName.setText(
                            mActivity.getString(R.string.ManageRequestdetails_senderside, CurrencyFormatter.getInstance().format(amount,
                                    CurrencyFormatter.CurrencyStyleEnum.SYMBOL_STYLE),
                                    PhoneUtils.formatToOriginal(topupRequestsList.getInstrument().getPhoneNumber().getNationalNumber(), "IT")));
                }
            } else {
                // Without READ_CONTACTS the photo is left untouched, and the number formatted with
                // region "IT" stands in for the name.
                manageReqItemViewHolder.mTxtContactName.setText(
                        mActivity.getString(R.string.ManageRequestdetails_senderside, CurrencyFormatter.getInstance().format(amount,
                                CurrencyFormatter.CurrencyStyleEnum.SYMBOL_STYLE),
                                PhoneUtils.formatToOriginal(topupRequestsList.getInstrument().getPhoneNumber().getNationalNumber(), "IT")));

            }
            // The name text and the ALIGN_TOP rule are both settled before the params are applied
            // back to the view.
            manageReqItemViewHolder.mTxtContactName.setLayoutParams(lp);
            RelativeLayout.LayoutParams lpTxtFromTo = (RelativeLayout.LayoutParams) manageReqItemViewHolder.mTxtFromTo.getLayoutParams();
            lpTxtFromTo.addRule(RelativeLayout.ALIGN_TOP, manageReqItemViewHolder.mTxtDate.getId());
            manageReqItemViewHolder.mTxtFromTo.setText(mActivity.getResources().getString(R.string.manage_req_accept));
            manageReqItemViewHolder.mTxtStatus.setText(R.string.Activity_pending);
            // Stored for the click handler: an approver row reports SENDER and every other row
            // reports REQUESTER.
            manageReqItemViewHolder.mRole = com.paypal.android.carica.commonFromBase.RoleEnum.SENDER;
        } else {
            manageReqItemViewHolder.mImgContactArrow.setImageResource(R.drawable.icon_sent);
            manageReqItemViewHolder.mRole = com.paypal.android.carica.commonFromBase.RoleEnum.REQUESTER;
            RelativeLayout.LayoutParams lpName = (RelativeLayout.LayoutParams) manageReqItemViewHolder.mTxtContactName.getLayoutParams();
            // Passing 0 as the anchor removes any ALIGN_TOP rule that an earlier approver bind
            // added to this reused holder.
            lpName.addRule(RelativeLayout.ALIGN_TOP, 0);
            manageReqItemViewHolder.mTxtContactName.setLayoutParams(lpName);
            RelativeLayout.LayoutParams lpFromTo = (RelativeLayout.LayoutParams) manageReqItemViewHolder.mTxtFromTo.getLayoutParams();
            // Same reset for the from/to label, which the approver branch aligns to the date view.
            lpFromTo.addRule(RelativeLayout.ALIGN_TOP, 0);
            manageReqItemViewHolder.mTxtFromTo.setLayoutParams(lpFromTo);
            int permissionCheck = ContextCompat.checkSelfPermission(mActivity, Manifest.permission.READ_CONTACTS);
            if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                // For rows in this branch the counterpart is the sender's phone, looked up by its
                // national number.
                String strToName = ContactBookUtil.getContactName(mActivity.getApplicationContext(), topupRequestsList.getSender().getPhoneNumber().getNationalNumber());
                if (strToName != null) {
                    ContactBookUtil.setContactImage(mActivity.getApplicationContext(), topupRequestsList.getSender().getPhoneNumber().getNationalNumber(), manageReqItemViewHolder.mImgContactProfile);
                    manageReqItemViewHolder.mTxtContactName.setText(
                            mActivity.getString(R.string.ManageRequestdetails_requesterside, CurrencyFormatter.getInstance().format(amount,
                                    CurrencyFormatter.CurrencyStyleEnum.SYMBOL_STYLE), strToName));
                } else {

                    // No matching contact: the placeholder photo replaces any image left from an
                    // earlier bind, and the formatted number is shown instead of a name.
                    manageReqItemViewHolder.mImgContactProfile.setImageResource(R.drawable.photo_personalinfo);
                    manageReqItemViewHolder.mTxtContactName.setText(
                            mActivity.getString(R.string.ManageRequestdetails_requesterside, CurrencyFormatter.getInstance().format(amount,
                                    CurrencyFormatter.CurrencyStyleEnum.SYMBOL_STYLE),
                                    PhoneUtils.formatToOriginal(topupRequestsList.getSender().getPhoneNumber().getNationalNumber(), "IT")));
                }
            } else {
                manageReqItemViewHolder.mTxtContactName.setText(
                        mActivity.getString(R.string.ManageRequestdetails_requesterside, CurrencyFormatter.getInstance().format(amount,
                                CurrencyFormatter.CurrencyStyleEnum.SYMBOL_STYLE),
                                PhoneUtils.formatToOriginal(topupRequestsList.getSender().getPhoneNumber().getNationalNumber(), "IT")));

            }
            manageReqItemViewHolder.mTxtFromTo.setText(mActivity.getResources().getString(R.string.ManageRequest_Sort_Requests_Sent));
            // Status is set in both branches, so a reused holder always gets the label for its
            // current row.
            manageReqItemViewHolder.mTxtStatus.setText(R.string.ManageRequest_pendingApproval);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the list, so the list must not be null.
        return this.mActivityItemList.size();
    }

    /**
     * Looks up the card's views once per holder and keeps the role chosen at bind time for its own
     * click handler.
     */
    public static class ManageReqItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private IViewHolderClicks mListener;
        private RoleEnum mRole;
        private TextView mTxtContactName;
        private ImageView mImgContactProfile;
        private TextView mTxtFromTo;
        private TextView mTxtDate;
        private TextView mTxtAmount;
        private ImageView mImgContactArrow;
        private TextView mTxtStatus;

        private ManageReqItemViewHolder(View itemLayoutView, IViewHolderClicks mViewHolderListner) {
            super(itemLayoutView);
            mListener = mViewHolderListner;
            mImgContactArrow = (ImageView) itemLayoutView.findViewById(R.id.manage_req_contact_arrow);
            mImgContactProfile = (ImageView) itemLayoutView.findViewById(R.id.manage_req_contact_profile_pic);
            mTxtContactName = (TextView) itemLayoutView.findViewById(R.id.manage_req_contact_name);
            mTxtFromTo = (TextView) itemLayoutView.findViewById(R.id.manage_req_from_to);
            mTxtAmount = (TextView) itemLayoutView.findViewById(R.id.manage_req_amount);
            mTxtDate = (TextView) itemLayoutView.findViewById(R.id.manage_req_date);
            mTxtStatus = (TextView) itemLayoutView.findViewById(R.id.manage_req_status);
            // The whole card is the click target, handled by this holder's onClick.
            itemLayoutView.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            Log.d("src", "mRole=======" + mRole);
            // getAdapterPosition reflects adapter changes even before they are laid out. The
            // listener looks the item up by this value.
            int position = getAdapterPosition();
            // NO_POSITION (-1) is returned when the holder's item was removed or the whole data
            // set changed since the last layout. The click is dropped instead of passing an
            // invalid index.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            mListener.onRecyclerItemClicked(position, mRole);
        }
    }


    /**
     * Callback for card clicks; it receives the adapter position and the role stored during the
     * last bind.
     */
    public static interface IViewHolderClicks {
        public void onRecyclerItemClicked(int position, RoleEnum mRole);
    }
}
