// Stand-in for the card scanner SDK's scan result (from the app's maker, not used). The scan
// stand-in returns no card, so one only arrives in a parcel.
package io.card.payment;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Calendar;

public class CreditCard implements Parcelable {

    public int expiryMonth;
    public int expiryYear;
    public String cvv;
    public String postalCode;
    private final String mCardNumber;

    private CreditCard(Parcel in) {
        mCardNumber = in.readString();
        expiryMonth = in.readInt();
        expiryYear = in.readInt();
        cvv = in.readString();
        postalCode = in.readString();
    }

    /**
     * Digits in groups of four, separated by spaces.
     */
    public String getFormattedCardNumber() {
        return inGroups(mCardNumber);
    }

    /**
     * As the formatted number, with every digit but the last four shown as a dot.
     */
    public String getRedactedCardNumber() {
        String lastFour = getLastFourDigitsOfCardNumber();
        String hidden = mCardNumber.substring(0, mCardNumber.length() - lastFour.length());
        return inGroups(hidden.replaceAll(".", "\u2022") + lastFour);
    }

    public String getLastFourDigitsOfCardNumber() {
        return mCardNumber.substring(Math.max(0, mCardNumber.length() - 4));
    }

    /**
     * True for a month 1-12 that is not before the current month.
     */
    public boolean isExpiryValid() {
        Calendar now = Calendar.getInstance();
        int thisMonth = now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) + 1;
        return expiryMonth >= 1 && expiryMonth <= 12 && expiryYear * 12 + expiryMonth >= thisMonth;
    }

    private static String inGroups(String digits) {
        return digits.replaceAll("(.{4})(?=.)", "$1 ");
    }

    public CardType getCardType() {
        return CardType.fromCardNumber(mCardNumber);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mCardNumber);
        dest.writeInt(expiryMonth);
        dest.writeInt(expiryYear);
        dest.writeString(cvv);
        dest.writeString(postalCode);
    }

    public static final Creator<CreditCard> CREATOR = new Creator<CreditCard>() {
        @Override
        public CreditCard createFromParcel(Parcel in) {
            return new CreditCard(in);
        }

        @Override
        public CreditCard[] newArray(int size) {
            return new CreditCard[size];
        }
    };
}
