/*
 * Feeds a RecyclerView with one row per card type the user can add, showing its localized brand
 * name and image. Taps on a row go through the view holder to the IViewHolderClicks listener
 * passed in by the caller, along with the row's layout position. The caller then decides what to
 * do with that position, typically looking it up in the same cardTypes list.
 */
package com.paypal.android.carica.fi.common;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.paypal.android.carica.R;
import com.paypal.android.carica.commonFromBase.AppHandles;
import com.paypal.android.carica.utils.FontHelper;
import com.paypal.android.foundation.wallet.model.FinancialInstrumentMetadataDefinition;

import java.util.List;

public class AddCardListRVAdapter extends RecyclerView.Adapter<AddCardListRVAdapter.AddCardViewHolder> {

    private final Activity activity;

    /**
     * Starts as the application context and is replaced by the parent's context on each
     * onCreateViewHolder. onBindViewHolder uses whichever one is current for fonts and image
     * loading.
     */
    private Context context;
    private String photoUrl;
    private String userPhoneNumber;
    private boolean isUnderAgeUser;
    private String userName;


    /**
     * The adapter keeps this list as given. getItemCount and onBindViewHolder read it directly, so
     * changes to it show only after the RecyclerView is notified.
     */
    List<FinancialInstrumentMetadataDefinition> cardTypes;
    private IViewHolderClicks mViewHolderListener;



    public AddCardListRVAdapter(final List<FinancialInstrumentMetadataDefinition> cardTypes, final Activity activity, IViewHolderClicks viewHolderListener) {
        this.cardTypes = cardTypes;
        this.activity = activity;
        this.mViewHolderListener=viewHolderListener;
        this.context = activity.getApplicationContext();

    }


    @Override
    public AddCardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent's context lets the row pick up the parent's theme.
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.add_card_list, parent, false);
        return new AddCardViewHolder(view,mViewHolderListener);
    }

    @Override
    public void onViewRecycled(AddCardViewHolder holder) {
        super.onViewRecycled(holder);

        // Clears the recycled row's name and puts back the default card-front icon, so a stale
        // brand does not appear while the next image loads.
        holder.addcardName.setText("");
        holder.cardIcon.setImageResource(R.drawable.icon_cardfront);
    }

    @Override
    public void onBindViewHolder(AddCardViewHolder holder, int position) {
        FinancialInstrumentMetadataDefinition cardType = cardTypes.get(position);

        holder.addcardName.setText(cardType.getLocalizedBrandName());
        holder.addcardName.setTypeface(FontHelper.getBigLight(context));
        AppHandles.getInstance(context);
        AppHandles.getImageLoader(context).loadImage(cardType.getImageUrl(), holder.cardIcon);


    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemCount() {

        return cardTypes.size();
    }




    public static class AddCardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private String TAG = AddCardViewHolder.class.getName();
        public IViewHolderClicks mListener;

        ImageView cardIcon;
        TextView addcardName;

        AddCardViewHolder(View view, IViewHolderClicks listener) {
            super(view);
            mListener=listener;
            cardIcon = (ImageView) view.findViewById(R.id.addcard_small_image);
            addcardName = (TextView) view.findViewById(R.id.addcard_name);

            view.setOnClickListener(this);


        }


        @Override
        public void onClick(View v) {

            // getLayoutPosition reports the position as currently laid out. It can differ from the
            // adapter position while an update to the list is still pending.
            mListener.onClick(v, getLayoutPosition());

        }

    }

    /**
     * Implemented by the caller to learn which card type row was tapped. The position indexes the
     * cardTypes list.
     */
    public interface IViewHolderClicks {
        void onClick(View caller, int position);
    }

}
