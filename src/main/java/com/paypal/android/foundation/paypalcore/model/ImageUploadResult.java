/*
 * Result of an image upload: an asset id plus a list of ImageUploadLink entries. Both values are
 * copied out of the property set after parsing, and getBaseLink scans the list for the link whose
 * rel is "base". Parceling writes the id and then the typed list, and setMembersAndPropertySet
 * reads them in the same order before pushing both back into the property set.
 */
package com.paypal.android.foundation.paypalcore.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ImageUploadResult extends DataObject implements Parcelable {

    private String assetId;
    private List<ImageUploadLink> links;

    protected ImageUploadResult(JSONObject jsonObject, ParsingContext context) {
        super(jsonObject, context);

        assetId = getString("asset_id");
        // Unchecked cast: the property is declared as a list property of ImageUploadLink, so
        // getObject is expected to return that list type.
        links = (List<ImageUploadLink>) getObject("links");
    }

    public String getAssetId() { return assetId; }
    public List<ImageUploadLink> getLinks() { return links; }

    /**
     * Linear search that returns the first link whose rel is exactly "base", or null when none
     * matches; for rels ["thumb", "base", "base"] it returns the second entry.
     */
    public ImageUploadLink getBaseLink() {
        ImageUploadLink baseLink = null;
        for (ImageUploadLink link : links) {
            if (link.getRel().equals("base")) {
                baseLink = link;
                break;
            }
        }

        return baseLink;
    }

    @Override
    protected Class propertySetClass() {
        return ImageUploadResultPropertySet.class;
    }

    @Override
    protected void setMembersAndPropertySet(Parcel in) {
        Property assetIdProp = getPropertySet().getProperty(ImageUploadResultPropertySet.KEY_imageUploadResult_assetId);
        Property linksProp = getPropertySet().getProperty(ImageUploadResultPropertySet.KEY_imageUploadResult_links);

        assetId = in.readString();
        // A fresh list is filled by readTypedList using ImageUploadLink.CREATOR, which matches
        // writeTypedList in writeToParcel.
        links = new ArrayList<ImageUploadLink>();
        in.readTypedList(links, ImageUploadLink.CREATOR);

        assetIdProp.setObject(assetId);
        linksProp.setObject(links);
    }

    // Parcelable
    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(assetId);
        dest.writeTypedList(links);
    }

    public static final Parcelable.Creator<ImageUploadResult> CREATOR =
            new Parcelable.Creator<ImageUploadResult>() {
                public ImageUploadResult createFromParcel(Parcel in) {
                    return new ImageUploadResult(in);
                }

                public ImageUploadResult[] newArray(int size) {
                    return new ImageUploadResult[size];
                }
            };

    protected ImageUploadResult(Parcel source) {
        super(source);
    }

    public static class ImageUploadResultPropertySet extends PropertySet {

        /**
         * This key is snake_case, unlike the camelCase keys used by the other models here.
         */
        static final String KEY_imageUploadResult_assetId = "asset_id";
        static final String KEY_imageUploadResult_links = "links";

        protected void defineProperties() {
            super.defineProperties();

            addProperty(Property.stringProperty(KEY_imageUploadResult_assetId, PropertyTraits.traits().required().nonEmpty(), null));
            addProperty(Property.listProperty(KEY_imageUploadResult_links, ImageUploadLink.class, PropertyTraits.traits().required(), null));
        }
    }

    @Override
    protected Class mutableObjectClass() {
        return null;
    }
}
