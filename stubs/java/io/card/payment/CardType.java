// Stand-in for the card scanner SDK's card brand (from the app's maker, not used), told from the
// card number's leading digits.
package io.card.payment;

public enum CardType {
    AMEX("American Express"),
    DISCOVER("Discover"),
    MASTERCARD("MasterCard"),
    VISA("Visa"),
    UNKNOWN("Unknown");

    private final String mDisplayName;

    CardType(String displayName) {
        mDisplayName = displayName;
    }

    /**
     * The language is not used: the names are the brands' own.
     */
    public String getDisplayName(String languageOrLocale) {
        return mDisplayName;
    }

    static CardType fromCardNumber(String number) {
        if (number.startsWith("34") || number.startsWith("37")) {
            return AMEX;
        }
        if (number.startsWith("6011") || number.startsWith("65")) {
            return DISCOVER;
        }
        if (number.matches("5[1-5].*") || number.matches("2[2-7].*")) {
            return MASTERCARD;
        }
        if (number.startsWith("4")) {
            return VISA;
        }
        return UNKNOWN;
    }
}
