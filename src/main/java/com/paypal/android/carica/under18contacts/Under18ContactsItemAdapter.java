/*
 * Binds a list of ContactsModel entries to rows of the under-18 contacts list, drawing each row's
 * photo, name, number and a status icon that opens a tooltip. Rows come from the list passed to
 * the constructor, not from ArrayAdapter's own storage, so getCount, getView and getItemAtPosition
 * all index into contactsList. A shared-preferences flag decides whether status icons appear at
 * all. A single TooltipWindow, created lazily, is shared by every row.
 */
package com.paypal.android.carica.under18contacts;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.paypal.android.carica.R;
import com.paypal.android.carica.commonFromBase.TooltipWindow;
import com.paypal.android.carica.utils.SharedPrefsUtils;

import java.util.List;

public class Under18ContactsItemAdapter extends ArrayAdapter<ContactsModel> {
    /**
     * Backing data for every lookup. ArrayAdapter's internal list stays empty because neither
     * super constructor receives items.
     */
    List<ContactsModel> contactsList;
    private String TAG = Under18ContactsItemAdapter.class.getSimpleName();
    String displayname;

    public Under18ContactsItemAdapter(Context context, int resource) {
        super(context, resource);
    }

    /**
     * One tooltip for the whole adapter, created on the first row that shows a status icon and
     * reused afterwards.
     */
    private TooltipWindow tipWindow;
    Context mContext;

    public Under18ContactsItemAdapter(Context mContext, List<ContactsModel> contactsList) {
        super(mContext, R.layout.u18_contacts_list_item);
        this.mContext = mContext;
        this.contactsList = contactsList;
    }

    /**
     * Overridden because the superclass would count its own empty list and the list view would
     * show no rows.
     */
    @Override
    public int getCount() {
        return contactsList.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int typeToInflate = R.layout.u18_contacts_list_item;
        // Find the View to inflate.
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View viewToReturn = inflater.inflate(typeToInflate, parent, false);

        TextView contactNameView = (TextView) viewToReturn.findViewById(R.id.contactName);
        TextView contactNumView = (TextView) viewToReturn.findViewById(R.id.contactNumber);
        ImageView contactPicView = (ImageView) viewToReturn.findViewById(R.id.contactPic);
        ImageView checkImageView = (ImageView) viewToReturn.findViewById(R.id.toolTip);
        // Once the maximum number of contacts is selected, every row hides its status icon and
        // gets no click listener.
        if (SharedPrefsUtils.getUnder18MaxContactsSelected(mContext)) {
            checkImageView.setVisibility(View.GONE);
        } else {
            if (tipWindow == null) {
                tipWindow = new TooltipWindow(mContext);
            }
            // Picks the icon from the selection state. Any value other than -1, 0 or 1 leaves the
            // layout's default image.
            switch (contactsList.get(position).isSelected()) {
                case -1:
                    checkImageView.setVisibility(View.GONE);
                    break;
                case 0:
                    checkImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_info));
                    break;
                case 1:
                    checkImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_green_check));

                    break;
                default:
                    break;
            }

            checkImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ignores taps while a tooltip is open, so a second tap cannot replace its
                    // text.
                    if (!tipWindow.isTooltipShown()) {
                        displayname = contactsList.get(position).getName();
                        // Falls back to the phone number when the name is null or empty, so a
                        // contact saved only as a number is named by that number in the message.
                        if (TextUtils.isEmpty(displayname)) {
                            displayname = contactsList.get(position).getPhoneNum();
                        }

                        int isSelected = contactsList.get(position).isSelected();
                        // Only state 1 gets the approved message. State 0, the only other state
                        // whose icon stays visible and clickable, gets the pending one.
                        if (isSelected == 1) {
                            tipWindow.setText(mContext.getString(R.string.Under18Contacts_requestApprovedText, displayname));
                        } else {
                            tipWindow.setText(mContext.getString(R.string.Under18Contacts_requestPendingText, displayname));

                        }
                        tipWindow.showToolTip(v);
                    }
                }
            });
        }
        Bitmap contactPicture = contactsList.get(position).getContactPic();
        // A contact with a photo gets it drawn as a circle; the others use the noprofile
        // placeholder.
        if (contactPicture != null) {
            RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(mContext.getResources(), contactPicture);
            contactPicView.setImageDrawable(roundedBitmapDrawable);
            roundedBitmapDrawable.setCircular(true);
        } else {
            contactPicView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.noprofile));
        }

        // With no name, the number moves into the name view and the number view is hidden, so it
        // is not shown twice.
        if (TextUtils.isEmpty(contactsList.get(position).getName())) {
            contactNameView.setText(contactsList.get(position).getPhoneNum());
            contactNumView.setVisibility(View.GONE);
        } else {
            contactNameView.setText(contactsList.get(position).getName());
            contactNumView.setText(contactsList.get(position).getPhoneNum());
        }
        return viewToReturn;
    }

    /**
     * Reads from contactsList rather than ArrayAdapter's getItem, whose own list is empty.
     */
    public ContactsModel getItemAtPosition(int position) {
        return contactsList.get(position);
    }
}
