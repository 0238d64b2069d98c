/*
 * Shows cards as list rows with the card type name, a masked partial card number, the card's front
 * image, and a primary marker when the card is the user's offline-preferred one. The constructor
 * copies each card into a position-keyed SparseArray. getCount, getView and getItemAtPosition all
 * read from that map rather than from the ArrayAdapter's own item list, which the constructor
 * never fills.
 */
package com.paypal.android.carica.fi.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.paypal.android.carica.R;
import com.paypal.android.carica.common.app.TopupApplication;
import com.paypal.android.carica.commonFromBase.AppHandles;
import com.paypal.android.carica.utils.FontHelper;
import com.paypal.android.foundation.wallet.model.CredebitCard;

import java.util.List;

public class CreditCardArrayAdapter extends ArrayAdapter<CredebitCard> {
    /**
     * Keys are the list indexes 0 to size minus one, so a row position doubles as the lookup key.
     */
    SparseArray<CredebitCard> mIdMap = new SparseArray<>();

    public CreditCardArrayAdapter(Context context, List<CredebitCard> credebitCard) {
        super(context, R.layout.fi_list_item);
        for (int i = 0; i < credebitCard.size(); i++) {
            mIdMap.put(i, credebitCard.get(i));
        }
    }

    @Override
    public int getCount() {
        return mIdMap.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating a new row each time matters for the primary marker below. The code only ever
        // makes it visible and never hides it, so a reused row could otherwise keep a stale
        // marker.
        rowView = inflater.inflate(R.layout.fi_list_item, parent, false);
        LinearLayout primaryContainer = (LinearLayout) rowView.findViewById(R.id.primary_fi);

        TextView primary = (TextView) rowView.findViewById(R.id.primary);
        // The card name and the "primary" label use the large light font, and the number uses the
        // small regular font.
        primary.setTypeface(FontHelper.getBigLight(getContext()));

        TextView name = (TextView) rowView.findViewById(R.id.fi_name);
        name.setTypeface(FontHelper.getBigLight(getContext()));

        TextView number = (TextView) rowView.findViewById(R.id.fi_number);
        number.setTypeface(FontHelper.getSmallRegular(getContext()));

        // The primary container is shown only for the offline-preferred card. In every other row
        // it keeps the visibility set in the layout.
        if (mIdMap.get(position).isUserOfflinePreferred()) {
            primaryContainer.setVisibility(View.VISIBLE);
        }

        ImageView iv = (ImageView) rowView.findViewById(R.id.fi_icon);

        name.setText(mIdMap.get(position).getCardType().getName());
        String cardDetailsToDisplay=String.format("%s", mIdMap.get(position).getCardNumberPartial());
        // Four bullets precede the partial number, for example "•••• 4321".
        number.setText("\u2022\u2022\u2022\u2022 " + cardDetailsToDisplay);

        AppHandles.getInstance(TopupApplication.getContext());
        AppHandles.getImageLoader(TopupApplication.getContext()).loadImage(mIdMap.get(position).getSmallImage().getFront().getUrl(), iv, R.drawable.card_bg_full);

        return rowView;
    }

    /**
     * Returns null for any position with no entry in the map.
     */
    public CredebitCard getItemAtPosition(int position) {
        return mIdMap.get(position);
    }

}
