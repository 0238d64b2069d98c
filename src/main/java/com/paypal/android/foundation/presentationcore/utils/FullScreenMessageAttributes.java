/*
 * Parcelable holder for a full-screen message: title, message and two suggestion texts, their
 * tracker keys, a page tracker key, a footer button, a list of buttons and icon settings.
 * writeToParcel writes the fields, and the private Parcel constructor reads them back in exactly
 * the same order, with booleans stored as single bytes. CREATOR connects the two, and KEY gives
 * callers a name under which to pass the object.
 */
package com.paypal.android.foundation.presentationcore.utils;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Collections;
import java.util.List;

public class FullScreenMessageAttributes implements Parcelable {
    public static final String KEY = "FullScreenMessageAttributes";

    private String mTitleLabel;
    private String mMessageLabel;
    private String mSuggestionLine1Label;
    private String mSuggestionLine2Label;
    private ButtonAttributes mFooterButtonAttributes;
    private String mSuggestionLine1TrackerKey;
    private String mSuggestionLine2TrackerKey;
    private String mPageTrackerKey;
    /**
     * Package-private. The public constructor sets it to Collections.emptyList, which cannot be
     * added to, so callers replace it through setButtonAttributes. After unparcelling it holds the
     * list built by createTypedArrayList.
     */
    List<ButtonAttributes> mButtonAttributes;
    private boolean mShouldShowIcon;
    /**
     * Becomes true only through setIconResourceId or a parcel; no setter clears it.
     */
    private boolean mOverrideDefaultIcon;
    private int mIconResourceId;

    public String getTitleLabel() {
        return mTitleLabel;
    }

    public void setTitleLabel(String titleLabel) {
        mTitleLabel = titleLabel;
    }

    public String getMessageLabel() {
        return mMessageLabel;
    }

    public void setMessageLabel(String messageLabel) {
        mMessageLabel = messageLabel;
    }

    public String getSuggestionLine1Label() {
        return mSuggestionLine1Label;
    }

    public void setSuggestionLine1Label(String suggestionLine1Label) {
        mSuggestionLine1Label = suggestionLine1Label;
    }

    public String getSuggestionLine2Label() {
        return mSuggestionLine2Label;
    }

    public void setSuggestionLine2Label(String suggestionLine2Label) {
        mSuggestionLine2Label = suggestionLine2Label;
    }

    public ButtonAttributes getFooterButtonAttributes() {
        return mFooterButtonAttributes;
    }

    public void setFooterButtonAttributes(ButtonAttributes footerButtonAttributes) {
        mFooterButtonAttributes = footerButtonAttributes;
    }

    public String getSuggestionLine1TrackerKey() {
        return mSuggestionLine1TrackerKey;
    }

    public void setSuggestionLine1TrackerKey(String suggestionLine1TrackerKey) {
        mSuggestionLine1TrackerKey = suggestionLine1TrackerKey;
    }

    public String getSuggestionLine2TrackerKey() {
        return mSuggestionLine2TrackerKey;
    }

    public void setSuggestionLine2TrackerKey(String suggestionLine2TrackerKey) {
        mSuggestionLine2TrackerKey = suggestionLine2TrackerKey;
    }

    public String getPageTrackerKey() {
        return mPageTrackerKey;
    }

    public void setPageTrackerKey(String mPageTrackerKey) {
        this.mPageTrackerKey = mPageTrackerKey;
    }

    public List<ButtonAttributes> getButtonAttributes() {
        return mButtonAttributes;
    }

    public void setButtonAttributes(List<ButtonAttributes> buttonAttributes) {
        mButtonAttributes = buttonAttributes;
    }

    public boolean shouldShowIcon() {
        return mShouldShowIcon;
    }

    public void setShouldShowIcon(boolean shouldShowIcon) {
        mShouldShowIcon = shouldShowIcon;
    }

    public boolean isOverrideDefaultIcon() {
        return mOverrideDefaultIcon;
    }

    public int getIconResourceId() {
        return mIconResourceId;
    }

    /**
     * Setting any id, even 0, also marks the default icon as overridden.
     */
    public void setIconResourceId(int iconResourceId) {
        mIconResourceId = iconResourceId;
        mOverrideDefaultIcon = true;
    }

    private FullScreenMessageAttributes(Parcel in) {
        mTitleLabel = in.readString();
        mMessageLabel = in.readString();
        mSuggestionLine1Label = in.readString();
        mSuggestionLine2Label = in.readString();
        // Uses the ButtonAttributes class loader; a footer written as null reads back as null.
        mFooterButtonAttributes = in.readParcelable(ButtonAttributes.class.getClassLoader());
        mSuggestionLine1TrackerKey = in.readString();
        mSuggestionLine2TrackerKey = in.readString();
        mPageTrackerKey = in.readString();
        mButtonAttributes = in.createTypedArrayList(ButtonAttributes.CREATOR);
        // Byte 0 means false and any other value means true, matching the 1 or 0 written in
        // writeToParcel.
        mShouldShowIcon = in.readByte() != 0;
        mOverrideDefaultIcon = in.readByte() != 0;
        mIconResourceId = in.readInt();
    }

    /**
     * Defaults: the icon is shown, there are no list buttons, every string is null and the default
     * icon is not overridden.
     */
    public FullScreenMessageAttributes() {
        mShouldShowIcon = true;
        mButtonAttributes = Collections.emptyList();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mTitleLabel);
        dest.writeString(mMessageLabel);
        dest.writeString(mSuggestionLine1Label);
        dest.writeString(mSuggestionLine2Label);
        dest.writeParcelable(mFooterButtonAttributes, flags);
        dest.writeString(mSuggestionLine1TrackerKey);
        dest.writeString(mSuggestionLine2TrackerKey);
        dest.writeString(mPageTrackerKey);
        // Pairs with createTypedArrayList in the Parcel constructor; each element is written
        // through ButtonAttributes.writeToParcel.
        dest.writeTypedList(mButtonAttributes);
        dest.writeByte((byte) (mShouldShowIcon ? 1 : 0));
        dest.writeByte((byte) (mOverrideDefaultIcon ? 1 : 0));
        dest.writeInt(mIconResourceId);
    }

    public static final Creator<FullScreenMessageAttributes> CREATOR = new Creator<FullScreenMessageAttributes>() {
        @Override
        public FullScreenMessageAttributes createFromParcel(Parcel source) {
            return new FullScreenMessageAttributes(source);
        }

        @Override
        public FullScreenMessageAttributes[] newArray(int size) {
            return new FullScreenMessageAttributes[size];
        }
    };
}
