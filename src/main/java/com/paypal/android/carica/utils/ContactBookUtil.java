/*
 * Looks up phone numbers in the device's contacts provider and reads the whole phone list into
 * ContactItem objects. getContactName and setContactImage share a per-number cache of name and
 * thumbnail URI held by AppHandles. Each first checks that cache, then queries PhoneLookup and
 * stores what it found, so a later call for the same number can skip the provider. getContactImage
 * and getContactUrl repeat the same lookup without the cache and return the decoded thumbnail or
 * its URI string. readContacts walks every phone row once, reduces each number to digits and
 * attaches the thumbnail as JPEG bytes from getImageBytes.
 */
package com.paypal.android.carica.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.util.Log;
import android.util.Pair;
import android.widget.ImageView;

import com.paypal.android.carica.commonFromBase.AppHandles;
import com.paypal.android.carica.topUp.ContactItem;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * This class is used to perform various contact book related operations
 */
public class ContactBookUtil {

    /**
     * Columns requested by every PhoneLookup query; the lookups read them back by name through
     * getColumnIndex.
     */
    private final static String[] PROJECTION = {
            ContactsContract.Contacts.DISPLAY_NAME,
            ContactsContract.Contacts.PHOTO_THUMBNAIL_URI
    };
    private final static String TAG = ContactBookUtil.class.getSimpleName();

    private static final int PICK_CONTACT = 110;
    private static final int READ_CONTACTS_PERMISSIONS_REQUEST = 21;
    /**
     * Position of PHOTO_THUMBNAIL_URI within PROJECTION.
     */
    private final static int IDX_THUMBNAIL_URI = 1;

    public ContactBookUtil() {
    }

    /**
     * Returns the display name for a number, or null when there is no match or no cursor. A cache
     * hit returns without querying, so while the map keeps an entry, a rename in the contacts app
     * is not seen here.
     */
    public static String getContactName(Context context, String number) {
        AppHandles appHandles = AppHandles.getInstance(context);
        HashMap<String, Pair<String, Uri>> contactBookHashMap = appHandles.getContactBookHashMap(context);
        if(contactBookHashMap.containsKey(number)) {
            return contactBookHashMap.get(number).first;
        }

        // Uri.encode escapes characters such as '+' and spaces so the whole number forms one path
        // segment of the filter URI.
        Uri contactUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        Cursor cursor = context.getContentResolver().query(contactUri, PROJECTION, null, null, null);
        // ContentResolver.query returns null when the provider cannot be reached; the number is
        // then treated as unknown and nothing is cached.
        if(cursor == null) {
            return null;
        }

        String contactName = null;
        String contactThumbnailUri = null;
        // Only the first matching row is used when several contacts share the number.
        if(cursor.moveToFirst()) {
            contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
            contactThumbnailUri = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.PHOTO_THUMBNAIL_URI));
        }
        if(cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

        // Add to the hashmap so we dont have to query repeatedly
        if(contactName != null) {
            // A contact without a photo is cached with a null URI, so setContactImage later treats
            // the number as known and loads nothing for it.
            Uri uri = contactThumbnailUri != null ? Uri.parse(contactThumbnailUri) : null;
            // Only numbers that have a name are stored, so a number with no contact is queried
            // again on every call.
            contactBookHashMap.put(number, new Pair<String, Uri>(contactName, uri));
        }

        return contactName;
    }

    /**
     * Loads a circle-cropped thumbnail into the view through the AppHandles image loader. When the
     * number has no photo, the view is not touched, so any placeholder must be set by the caller.
     */
    public static void setContactImage(Context context, String number, ImageView contactImageView) {
        AppHandles appHandles = AppHandles.getInstance(context);
        HashMap<String, Pair<String, Uri>> contactBookHashMap = appHandles.getContactBookHashMap(context);
        if(contactBookHashMap.containsKey(number)) {
            Pair<String, Uri> contactDetails = contactBookHashMap.get(number);
            if(contactDetails.second != null) {
                appHandles = AppHandles.getInstance(context);

                appHandles.getImageLoader(context).loadImage(contactDetails.second, contactImageView, new CircleTransformation());
            }

            // Returns even when the cached URI is null, so a number that getContactName cached
            // without a photo never leads to a provider query here.
            return;
        }

        Uri contactUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        Cursor cursor = context.getContentResolver().query(contactUri, PROJECTION, null, null, null);
        if(cursor == null) {
            return;
        }

        String contactName = null;
        String contactThumbnailUri = null;
        if(cursor.moveToFirst()) {
            contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
            contactThumbnailUri = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.PHOTO_THUMBNAIL_URI));
        }
        if(cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

        // Unlike getContactName, this path caches only when a thumbnail exists, so a contact with
        // a name but no photo is queried again on each call.
        if(contactThumbnailUri != null) {
            Uri uri = Uri.parse(contactThumbnailUri);
            contactBookHashMap.put(number, new Pair<String, Uri>(contactName, uri));

            appHandles = AppHandles.getInstance(context);
            appHandles.getImageLoader(context).loadImage(uri, contactImageView, new CircleTransformation());
        }
    }

    /**
     * To retrieve the contacts image
     * @param context
     * @param number
     * @return
     */
    public static Bitmap getContactImage(Context context, String number){
        // Bypasses the AppHandles cache and queries the provider every time, then decodes the
        // thumbnail through MediaStore on the calling thread.
        Uri contactUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        Cursor cursor = context.getContentResolver().query(contactUri, PROJECTION, null, null, null);
        if(cursor == null) {
            return null;
        }

        String contactName = null;
        String contactThumbnailUri = null;
        if(cursor.moveToFirst()) {
            contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
            contactThumbnailUri = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.PHOTO_THUMBNAIL_URI));
        }
        if(cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

        Bitmap bitmap = null;
        if(contactThumbnailUri != null) {
            Uri uri = Uri.parse(contactThumbnailUri);
            if( uri != null) {

                // A thumbnail that cannot be opened or decoded is logged and null is returned, the
                // same result as for a contact without a photo.
                try {
                    bitmap = MediaStore.Images.Media
                            .getBitmap(context.getContentResolver(), uri);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    /**
     * To get the URL that points to contact image
     * @param context
     * @param number
     * @return
     */
    public static String getContactUrl(Context context, String number){
        // Same uncached lookup as getContactImage, but returns the thumbnail URI as a string
        // instead of decoding it; null covers no cursor, no match and no photo.
        Uri contactUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        Cursor cursor = context.getContentResolver().query(contactUri, PROJECTION, null, null, null);
        if(cursor == null) {
            return null;
        }

        String contactName = null;
        String contactThumbnailUri = null;
        if(cursor.moveToFirst()) {
            contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
            contactThumbnailUri = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.PHOTO_THUMBNAIL_URI));
        }
        if(cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

        if(contactThumbnailUri != null) {
            Uri uri = Uri.parse(contactThumbnailUri);
            return uri.toString();
        }
        return null;
    }
    /**
     *
     * This method is used to read phone contacts and returns list of ContactItem object.
     * ContactItem object contains id, name, contact image and phone details.
     * @return list of ContactItem object.
     */
    public static List<ContactItem> readContacts(Context context) {
        // Emits one ContactItem per phone row, not per contact. Any exception stops
        // reading and returns the items gathered so far, so the result is never null.
        List<ContactItem> contactItems = new ArrayList<ContactItem>();
        Cursor cursor = null;
        // Declared outside the loop, so it keeps the previous row's value until the next phone row
        // overwrites it.
        String phone1 = null;
        byte[] byteArray= null;
        long start = System.currentTimeMillis();
        Log.d(TAG, " start ReadContacts : ");
        try {
            //Fetches all the contacts based on the CONTENT URI for API 18 and above.
            cursor = context.getContentResolver().query( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2? ContactsContract.CommonDataKinds.Contactables.CONTENT_URI: ContactsContract.Data.CONTENT_URI,
                                                         new String[]{ContactsContract.CommonDataKinds.Contactables.MIMETYPE,
                                                                      ContactsContract.CommonDataKinds.Contactables.CONTACT_ID,
                                                                      ContactsContract.CommonDataKinds.Contactables.DISPLAY_NAME,
                                                                      ContactsContract.CommonDataKinds.Contactables.DATA,
                                                                      ContactsContract.CommonDataKinds.Contactables.TYPE,
                                                                      ContactsContract.CommonDataKinds.Contactables.PHOTO_THUMBNAIL_URI
                                                           },
                                                         ContactsContract.CommonDataKinds.Contactables.MIMETYPE + " in (?, ?)",
                                                         new String[]{ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE,
                                                         ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE
                                                         }, ContactsContract.Contacts.SORT_KEY_ALTERNATIVE);

            // The query returns both photo rows and phone rows, chosen by the two MIME types in
            // the selection and ordered by SORT_KEY_ALTERNATIVE. Below API 18 the generic Data
            // table is queried with the same Contactables column names.
            int KEY_PHONE = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Contactables.DATA);

            int IMAGE_URI = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Contactables.PHOTO_THUMBNAIL_URI);
            int KEY_MIME_INFO = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Contactables.MIMETYPE);

            //Read through the contact data cursor and fill the list of ContactItem
            while (cursor.moveToNext()) {

                String id = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Contactables.CONTACT_ID));
                String name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Contactables.DISPLAY_NAME));
                String display_phone =cursor.getString(KEY_PHONE);
                String displayMimeInfo = cursor.getString(KEY_MIME_INFO);
                // The contact's thumbnail URI comes back on each of its rows, or null when the
                // contact has no photo.
                String image_uri = cursor.getString(IMAGE_URI);

                Log.d(TAG," image_uri : "+image_uri);

                // Only phone rows set phone1 and produce an item. Photo rows are skipped, since
                // phone rows already carry the contact's thumbnail. Example: "+1 (555) 010-2000"
                // becomes "15550102000".
                if(displayMimeInfo.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)){
                    phone1 = display_phone.replaceAll("\\s+","").replaceAll("[^0-9]", "");
                    Log.d(TAG," Phone : "+display_phone);
                } else {
                    continue;
                }

                ContactItem contactItem = new ContactItem();
                // Only phone rows reach this point, so phone1 has been set for this row.
                phone1 = phone1.replaceAll("\\s+","").replaceAll("[^0-9]", "");
                Bitmap contactBitmap = null;

                if(image_uri != null){
                    try {
                        byteArray = null;
                        // The thumbnail is decoded once per phone row, so a contact with three
                        // numbers has its photo read and re-encoded three times.
                        contactBitmap = MediaStore.Images.Media
                                .getBitmap(context.getContentResolver(), Uri.parse(image_uri));

                        // byteArray also lives outside the loop; it is cleared before decoding,
                        // so a failed decode leaves it null.
                        byteArray = getImageBytes(contactBitmap);

                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }catch (IOException e) {
                        e.printStackTrace();
                    }
                }else {
                    // Cleared here as well because byteArray outlives each row; without this, a
                    // contact with no photo would get the previous contact's image.
                    byteArray = null;
                }

                contactItem.setId(id);
                contactItem.setName(name);
                // JPEG bytes from getImageBytes, or null when the contact has no photo or decoding
                // failed.
                contactItem.setContactImage(byteArray);
                contactItem.setPhone(phone1);

                contactItems.add(contactItem);
            }
            Log.d(TAG, " End filling map : Count " + contactItems.size());

        } catch (Exception e) {
            // Only the message is logged at debug level, and callers cannot tell a partial list
            // from a complete one.
            Log.d(TAG, " Exception occurred while reading contacts"+e.getMessage());
        } finally {
            // The finally block closes the cursor on both the normal and the failing path.
            if (cursor != null) {
                cursor.close();
            }
        }

        // Elapsed milliseconds since start, covering the query and every thumbnail decode.
        long timetaken = (System.currentTimeMillis() - start);
        Log.d(TAG, " End ReadContacts : Total time taken  " + timetaken);
        return contactItems;
    }
    /**
     * Encodes the bitmap as JPEG at quality 100. JPEG has no alpha channel, so transparent areas
     * of a thumbnail lose their transparency. The bitmap is neither recycled nor changed here.
     */
    public static byte[] getImageBytes(Bitmap bm){
        ByteArrayOutputStream bb = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 100, bb);
        byte[] byteArray = bb.toByteArray();
        return byteArray;
    }

}
