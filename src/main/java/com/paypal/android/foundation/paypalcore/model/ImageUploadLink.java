/*
 * Describes one link returned for an uploaded image: its href, rel, title, media type, method,
 * size id, dimensions and whether it is the default. The JSON constructor copies each value out of
 * the property set into plain fields after the superclass constructor returns. For parceling,
 * writeToParcel emits the nine fields in a fixed order, and setMembersAndPropertySet reads them
 * back in that same order and then pushes each one into its property, so the fields and the
 * property set agree.
 */
package com.paypal.android.foundation.paypalcore.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.ParsingContext;
import com.paypal.android.foundation.core.model.Property;
import com.paypal.android.foundation.core.model.PropertySet;
import com.paypal.android.foundation.core.model.PropertyTraits;

import org.json.JSONObject;

public class ImageUploadLink extends DataObject implements Parcelable {

    /**
     * These fields have no initializers, so a value assigned during the superclass constructor is
     * not reset when it returns; the JSON path assigns them in the constructor body instead.
     */
    private String href;
    private String rel;
    private String title;
    private String mediaType;
    private String method;
    private int sizeId;
    private int width;
    private int height;
    private boolean isDefault;

    protected ImageUploadLink(JSONObject jsonObject, ParsingContext context) {
        super(jsonObject, context);

        href = getString("href");
        rel = getString("rel");
        title = getString("title");
        mediaType = getString("mediaType");
        method = getString("method");
        // sizeId, width and height are optional in the property set; what getInt yields for an
        // absent key is up to the superclass.
        sizeId = getInt("sizeId");
        width = getInt("width");
        height = getInt("height");
        // The JSON key is "default", which is a Java keyword, so the field is named isDefault.
        isDefault = getBoolean("default");
    }

    @Override
    protected Class propertySetClass() {
        return ImageUploadLinkPropertySet.class;
    }

    public String getHref() {
        return href;
    }

    public String getRel() {
        return rel;
    }

    public String getTitle() {
        return title;
    }

    public String getMediaType() {
        return mediaType;
    }

    public String getMethod() {
        return method;
    }

    public int getSizeId() {
        return sizeId;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public boolean isDefault() {
        return isDefault;
    }

    // Parcelable
    @Override
    public int describeContents() { return 0; }

    /**
     * This write order is the parcel layout: it must stay identical to the read order in
     * setMembersAndPropertySet, or every later value is read from the wrong position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(href);
        dest.writeString(rel);
        dest.writeString(title);
        dest.writeString(mediaType);
        dest.writeString(method);
        dest.writeInt(sizeId);
        dest.writeInt(width);
        dest.writeInt(height);
        // Stored as a byte: true becomes 1 and false becomes 0; the reader maps any non-zero byte
        // back to true, so 1 round-trips to true.
        dest.writeByte((byte) (isDefault ? 1 : 0));
    }

    public static final Parcelable.Creator<ImageUploadLink> CREATOR =
            new Parcelable.Creator<ImageUploadLink>() {
                // Delegates to the protected Parcel constructor, which passes the parcel straight
                // to DataObject.
                public ImageUploadLink createFromParcel(Parcel in) {
                    return new ImageUploadLink(in);
                }

                public ImageUploadLink[] newArray(int size) {
                    return new ImageUploadLink[size];
                }
            };

    @Override
    protected void setMembersAndPropertySet(Parcel in) {
        href = in.readString();
        rel = in.readString();
        title = in.readString();
        mediaType = in.readString();
        method = in.readString();
        sizeId = in.readInt();
        width = in.readInt();
        height = in.readInt();
        isDefault = in.readByte() != 0;

        // Copies each restored field into its property, so code that reads the property set sees
        // the same values as the getters.
        getPropertySet().getProperty(ImageUploadLinkPropertySet.KEY_imageUploadLink_href).setObject(href);
        getPropertySet().getProperty(ImageUploadLinkPropertySet.KEY_imageUploadLink_rel).setObject(rel);
        getPropertySet().getProperty(ImageUploadLinkPropertySet.KEY_imageUploadLink_title).setObject(title);
        getPropertySet().getProperty(ImageUploadLinkPropertySet.KEY_imageUploadLink_mediaType).setObject(mediaType);
        getPropertySet().getProperty(ImageUploadLinkPropertySet.KEY_imageUploadLink_method).setObject(method);
        getPropertySet().getProperty(ImageUploadLinkPropertySet.KEY_imageUploadLink_sizeId).setObject(sizeId);
        getPropertySet().getProperty(ImageUploadLinkPropertySet.KEY_imageUploadLink_width).setObject(width);
        getPropertySet().getProperty(ImageUploadLinkPropertySet.KEY_imageUploadLink_height).setObject(height);
        getPropertySet().getProperty(ImageUploadLinkPropertySet.KEY_imageUploadLink_default).setObject(isDefault);
    }

    protected ImageUploadLink(Parcel source) {
        super(source);
    }

    /**
     * Keys are package-private and spelled exactly like the JSON fields; the constructor reads the
     * same literals, so renaming one means changing both.
     */
    static public class ImageUploadLinkPropertySet extends PropertySet {

        static final String KEY_imageUploadLink_href = "href";
        static final String KEY_imageUploadLink_rel = "rel";
        static final String KEY_imageUploadLink_title = "title";
        static final String KEY_imageUploadLink_mediaType = "mediaType";
        static final String KEY_imageUploadLink_method = "method";
        static final String KEY_imageUploadLink_sizeId = "sizeId";
        static final String KEY_imageUploadLink_width = "width";
        static final String KEY_imageUploadLink_height = "height";
        static final String KEY_imageUploadLink_default = "default";

        protected void defineProperties() {
            super.defineProperties();

            // The five strings are required and non-empty; the three ints and the boolean are
            // optional.
            addProperty(Property.stringProperty(KEY_imageUploadLink_href, PropertyTraits.traits().required().nonEmpty(), null));
            addProperty(Property.stringProperty(KEY_imageUploadLink_rel, PropertyTraits.traits().required().nonEmpty(), null));
            addProperty(Property.stringProperty(KEY_imageUploadLink_title, PropertyTraits.traits().required().nonEmpty(), null));
            addProperty(Property.stringProperty(KEY_imageUploadLink_mediaType, PropertyTraits.traits().required().nonEmpty(), null));
            addProperty(Property.stringProperty(KEY_imageUploadLink_method, PropertyTraits.traits().required().nonEmpty(), null));
            addProperty(Property.intProperty(KEY_imageUploadLink_sizeId, PropertyTraits.traits().optional(), null));
            addProperty(Property.intProperty(KEY_imageUploadLink_width, PropertyTraits.traits().optional(), null));
            addProperty(Property.intProperty(KEY_imageUploadLink_height, PropertyTraits.traits().optional(), null));
            addProperty(Property.booleanProperty(KEY_imageUploadLink_default, PropertyTraits.traits().optional(), null));
        }
    }

    @Override
    protected Class mutableObjectClass() {
        return null;
    }
}
