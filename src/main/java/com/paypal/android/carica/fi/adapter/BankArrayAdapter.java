/*
 * Shows bank accounts as list rows, each with the bank's name, a masked partial account number and
 * the bank's small image. The constructor copies every account into a position-keyed SparseArray.
 * getCount, getView and getItemAtPosition all read that map, not the ArrayAdapter's own item list,
 * which the constructor never fills.
 */
package com.paypal.android.carica.fi.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.paypal.android.carica.R;
import com.paypal.android.carica.common.app.TopupApplication;
import com.paypal.android.carica.commonFromBase.AppHandles;
import com.paypal.android.foundation.wallet.model.BankAccount;

import java.util.List;

public class BankArrayAdapter extends ArrayAdapter<BankAccount> {
    /**
     * Keys run from 0 to size minus one in list order, so a row position can be used directly as
     * the key.
     */
    SparseArray<BankAccount> mIdMap = new SparseArray<BankAccount>();

    public BankArrayAdapter(Context context, List<BankAccount> bankAccounts) {
        super(context, R.layout.fi_list_item);
        // An empty list leaves the map empty, so getCount returns 0 and no rows are drawn.
        for (int i = 0; i < bankAccounts.size(); i++) {
            mIdMap.put(i, bankAccounts.get(i));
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
        // A fresh row is inflated on every call, so nothing from a previously shown account can
        // carry over into this row.
        rowView = inflater.inflate(R.layout.fi_list_item, parent, false);
        TextView name = (TextView) rowView.findViewById(R.id.fi_name);
        TextView number = (TextView) rowView.findViewById(R.id.fi_number);
        ImageView iv = (ImageView) rowView.findViewById(R.id.fi_icon);

        name.setText(mIdMap.get(position).getBank().getName());
        String bankNumberToDisplay=String.format("%s", mIdMap.get(position).getAccountNumberPartial());
        // Four bullet characters go in front of the partial number, so a partial of 1234 displays
        // as "•••• 1234".
        number.setText("\u2022\u2022\u2022\u2022 " + bankNumberToDisplay);

        AppHandles.getInstance(TopupApplication.getContext());
        AppHandles.getImageLoader(TopupApplication.getContext()).loadImage(mIdMap.get(position).getBank().getSmallImage().getUrl(), iv, R.drawable.card_bg_full);

        return rowView;
    }

    /**
     * SparseArray.get returns null for a key it does not hold, so a position outside 0 to getCount
     * minus one yields null.
     */
    public BankAccount getItemAtPosition(int position) {
        return mIdMap.get(position);
    }

}
