/*
 * Shows one tile per email, phone or address of an account profile, picking the list from the
 * DetailType passed to the constructor. getItemCount and onBindViewHolder switch on the same type,
 * so positions come from the same list that was counted. Each bound tile shows the entry's text
 * and a label resource from the DetailType, either the primary or the plain one. The Context
 * captured in onCreateViewHolder is what onBindViewHolder uses to resolve those labels, so binding
 * relies on RecyclerView creating a holder first.
 */
package com.paypal.android.carica.accountDetails.common;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.paypal.android.carica.R;
import com.paypal.android.foundation.core.model.Address;
import com.paypal.android.foundation.core.model.Email;
import com.paypal.android.foundation.core.model.Phone;
import com.paypal.android.foundation.paypalcore.model.AccountProfile;

public class DetailTileRVAdapter extends RecyclerView.Adapter<DetailTileRVAdapter.DetailTileViewHolder> {
    /**
     * Set from the parent view in onCreateViewHolder and read in onBindViewHolder to turn label
     * resource ids into text.
     */
    Context context = null;
    AccountProfile accountProfile = null;
    DetailType detailType = null;

    /**
     * The profile's lists are read again on every count and bind, so tiles follow whatever the
     * lists hold at that moment.
     */
    public DetailTileRVAdapter(AccountProfile accountProfile, DetailType detailType) {
        this.accountProfile = accountProfile;
        this.detailType=detailType;
    }

    @Override
    public DetailTileViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        context = viewGroup.getContext();
        // attachToRoot is false because RecyclerView adds the item view itself; passing the parent
        // still gives the view matching layout params.
        View v = LayoutInflater.from(context).inflate(R.layout.detail_tile, viewGroup, false);
        return new DetailTileViewHolder(v);
    }

    @Override
    public void onBindViewHolder(DetailTileViewHolder detailTileViewHolder, int i) {
        String trueValue = null;

        // Position i indexes the same list that getItemCount sized for this type, so it stays in
        // range while that list is unchanged.
        switch (detailType) {
            case EMAIL:

                Email e1 = accountProfile.getEmails().get(i);
                detailTileViewHolder.profile_detail_result.setText(e1.getEmailAddress());
                // A primary entry gets the type's primary label, any other entry the plain label;
                // for EMAIL these are Detail_PrimaryEmail and Detail_Email.
                if (e1.isPrimary()) {
                    trueValue = context.getString(detailType.getPrimaryDetailTypeString());
                } else trueValue = context.getString(detailType.getDetailTypeString());
                detailTileViewHolder.profile_detail_explaination.setText(trueValue);
                break;
            case PHONE:

                Phone p1 = accountProfile.getPhones().get(i);
                // The phone type's name and the number are joined by a colon with no spaces.
                detailTileViewHolder.profile_detail_result.setText(p1.getPhoneType().getName() + ":" + p1.getPhoneNumber());
                if (p1.isPrimary()) {
                    trueValue = context.getString(detailType.getPrimaryDetailTypeString());
                } else trueValue = context.getString(detailType.getDetailTypeString());
                detailTileViewHolder.profile_detail_explaination.setText(trueValue);

                break;
            case ADDRESS:

                Address a1 = accountProfile.getAddresses().get(i);
                detailTileViewHolder.profile_detail_result.setText(a1.getFormatted());
                if (a1.isPrimary()) {
                    trueValue = context.getString(detailType.getPrimaryDetailTypeString());
                } else trueValue = context.getString(detailType.getDetailTypeString());
                detailTileViewHolder.profile_detail_explaination.setText(trueValue);
                break;
        }

    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemCount() {
        int numberofitems=0;
        switch (detailType) {
            case EMAIL:
                numberofitems = accountProfile.getEmails().size();
                break;
            case PHONE:
                numberofitems = accountProfile.getPhones().size();
                break;
            case ADDRESS:
                numberofitems = accountProfile.getAddresses().size();
                break;
            // All three DetailType constants have cases above, so this branch is reached by no
            // constant of the enum.
            default: return 1;
        }
        return numberofitems;
    }

    /**
     * The two TextViews are looked up once per holder, so binding a recycled holder only sets
     * text.
     */
    public static class DetailTileViewHolder extends RecyclerView.ViewHolder {
        TextView profile_detail_result = null;

        TextView profile_detail_explaination = null;

        DetailTileViewHolder(View itemView) {
            super(itemView);
            profile_detail_result = (TextView) itemView.findViewById(R.id.profile_detail_result);
            profile_detail_explaination = (TextView) itemView.findViewById(R.id.profile_detail_explaination);

        }
    }
}
