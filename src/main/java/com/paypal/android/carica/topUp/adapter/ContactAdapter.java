/*
 * Shows phone contacts in a list of contact_row views and filters them by a search string. Each
 * row shows the contact's name, a phone number formatted by PhoneUtils and a circular photo, or a
 * default icon when there is none. Row taps and finished filter passes are reported to one of two
 * fragments, chosen by SharedPrefsUtils.isUnderAgeUser. Which fragment is stored depends on the
 * constructor used, so the constructor must agree with that stored flag. Filtering always starts
 * from the full list captured at construction.
 */
package com.paypal.android.carica.topUp.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.paypal.android.carica.R;
import com.paypal.android.carica.topUp.ContactItem;
import com.paypal.android.carica.topUp.fragments.TopUpFragment;
import com.paypal.android.carica.under18contacts.Under18RequestTopupFragment;
import com.paypal.android.carica.utils.FontHelper;
import com.paypal.android.carica.utils.PhoneUtils;
import com.paypal.android.carica.utils.SharedPrefsUtils;

import java.util.ArrayList;
import java.util.List;

public class ContactAdapter extends ArrayAdapter<ContactItem> implements Filterable {

    private Context context;
    /**
     * Rows read by getView; it starts as the list passed in and is replaced by each filter result.
     */
    private List<ContactItem> contacts;
    private LayoutInflater inflater;
    private ContactFilter filter;
    /**
     * Copy taken at construction; every filter pass searches this copy, so an earlier search never
     * narrows a later one.
     */
    private List<ContactItem> filterList;
    /**
     * Only one of these two listener fields is set, by the matching constructor; the other stays
     * null.
     */
    private Under18RequestTopupFragment under18Listener;
    private TopUpFragment mListerner;

    /**
     * Callbacks matching the calls made on the two fragments: a tapped row's name, shown number
     * and photo string, and whether a filter pass found any match.
     */
    public interface ContactsSearchInterface {
        void contactSelected(String name, String number, String uri);
        void handleResults(boolean results);
    }

    public ContactAdapter(Context context, List<ContactItem> contacts, TopUpFragment listener) {
        super(context, R.layout.contact_row, contacts);
        this.contacts = contacts;
        this.context = context;
        filterList = new ArrayList<>();
        filterList.addAll(contacts);
        mListerner = listener;
    }

    public ContactAdapter(Context context, List<ContactItem> contacts, Under18RequestTopupFragment listener) {
        super(context, R.layout.contact_row, contacts);
        this.contacts = contacts;
        this.context = context;
        filterList = new ArrayList<>();
        filterList.addAll(contacts);
        under18Listener = listener;
    }

    /**
     * Created on first use and then reused, so all searches go through one ContactFilter.
     */
    public Filter getFilter() {
        if (filter == null){
            filter = new ContactFilter();
        }
        return filter;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new holder is built on each call and is not stored on the row, so views are looked up
        // again even for recycled rows.
        final ViewHolder viewHolder = new ViewHolder();

        if (convertView == null) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.contact_row, parent, false);
        }

        viewHolder.name = (TextView) convertView.findViewById(R.id.name);
        viewHolder.name.setTypeface(FontHelper.getBigLight(getContext()));
        viewHolder.photo = (ImageView) convertView.findViewById(R.id.photo);
        viewHolder.number = (TextView) convertView.findViewById(R.id.phone);
        viewHolder.number.setTypeface(FontHelper.getSmallRegular(getContext()));
        viewHolder.name.setText(contacts.get(position).getName());
        // The number shown, and later passed on click, is the PhoneUtils result for region IT, not
        // the raw stored phone.
        String phone = PhoneUtils.formatToOriginal(contacts.get(position).getPhone(), "IT");
        viewHolder.number.setText(phone);

        // Contacts with image bytes get a downsampled bitmap drawn as a circle; the others fall
        // back to the contacts icon.
        if (contacts.get(position).getContactImage() != null) {
            Bitmap contactPhoto = getContactImage(contacts.get(position).getContactImage());
            RoundedBitmapDrawable roundedDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), contactPhoto);
            roundedDrawable.setCircular(true);
            viewHolder.photo.setImageDrawable(roundedDrawable);
        } else {
            viewHolder.photo.setImageResource(R.drawable.icon_contacts);
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Name and number are read back from the row's text views at click time, so the
                // listener receives the formatted number.
                if (SharedPrefsUtils.isUnderAgeUser(context)) {
                    under18Listener.contactSelected(viewHolder.name.getText().toString(), viewHolder.number.getText().toString(), viewHolder.photo.toString());
                } else {
                    mListerner.contactSelected(viewHolder.name.getText().toString(), viewHolder.number.getText().toString(), viewHolder.photo.toString());
                }
            }
        });

        return convertView;
    }
    public class ViewHolder {
        TextView name;
        TextView number;
        ImageView photo;
    }

    /**
     * Decodes the image bytes with a sample size aimed at a thumbnail about 50 pixels on its
     * shorter side.
     */
    private Bitmap getContactImage(byte[] contactImage) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first full decode fills outWidth and outHeight, which the sizing below reads.
        Bitmap bitmap = BitmapFactory.decodeByteArray(contactImage , 0, contactImage .length, options);

        options.inJustDecodeBounds = true;
        int imageHeight = options.outHeight;
        int imageWidth = options.outWidth;
        // Example: a 200x150 image gives min(4,3)=3, which BitmapFactory rounds down to 2; any
        // value under 1, as for images smaller than 50 pixels, is treated as 1.
        int scaleFactor = Math.min(imageWidth/50, imageHeight/50);

        options.inJustDecodeBounds = false;
        options.inSampleSize = scaleFactor;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        bitmap = BitmapFactory.decodeByteArray(contactImage, 0, contactImage.length, options);

        return bitmap;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    private class ContactFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Lowercasing both the query and each name makes name matching case-insensitive, while
            // phone numbers are compared as stored. For example, "ros" matches "Rossi", and "347"
            // matches any number containing those digits.
            constraint = constraint.toString().toLowerCase();
            FilterResults result = new FilterResults();
            if(constraint.toString().length() > 0) {
                List<ContactItem> filteredItems = new ArrayList<>(filterList);
                List<ContactItem> temporaryList = new ArrayList<>();
                for(int i = 0, l = filteredItems.size(); i < l; i++) {
                    ContactItem item = filteredItems.get(i);
                    String name = item.getName().toLowerCase();
                    String number = item.getPhone();
                    if (name.contains(constraint) || number.contains(constraint)) {
                        temporaryList.add(item);
                    }
                }
                result.count = temporaryList.size();
                result.values = temporaryList;
            } else {
                List<ContactItem> tempList = new ArrayList<ContactItem>(filterList);
                result.count = tempList.size();
                result.values = tempList;
            }
            return result;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            if (results != null && results.count >= 0) {
                // The result replaces contacts. The adapter's own list is then cleared and
                // refilled with the same items, so its count matches what getView reads.
                contacts = (ArrayList<ContactItem>)results.values;
                clear();
                // Zero matches reports false to the active fragment; otherwise true is reported
                // after the items are added.
                if (contacts.size() == 0) {
                    if (SharedPrefsUtils.isUnderAgeUser(context) ) {
                        under18Listener.handleResults(false);
                    } else {
                        mListerner.handleResults(false);
                    }
                } else {
                    for (int i = 0, l = contacts.size(); i < l; i++) {
                        ContactItem item = contacts.get(i);
                        add(item);
                    }
                    if (SharedPrefsUtils.isUnderAgeUser(context)) {
                        under18Listener.handleResults(true);
                    } else {
                        mListerner.handleResults(true);
                    }
                }
            }

            notifyDataSetChanged();
        }
    }
}
