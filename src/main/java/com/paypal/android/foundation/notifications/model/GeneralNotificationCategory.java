/*
 * Names a notification category as a triple of Domain, Category and Type, each constant carrying a
 * fixed integer code, and converts it to and from the dotted string of those codes. The
 * constructor is private, so instances come only from the two static factories, and both reject
 * nulls. createCategoryFromString parses a string and returns null on any failure, logging a
 * warning; getCategoryString builds the reverse. For example, PAYMENTS, PAYMENT and
 * PAYMENT_RECEIVED give "3.3.16", and parsing "3.3.16" gives the same three constants back.
 */
package com.paypal.android.foundation.notifications.model;

import android.text.TextUtils;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.log.DebugLogger;

import java.util.StringTokenizer;

public class GeneralNotificationCategory {
    /**
     * Used only to log why a string could not be parsed.
     */
    private static final DebugLogger L = DebugLogger.getLogger(GeneralNotificationCategory.class);

    // String form: {DomainValue}.{CategoryValue}.{TypeValue}

    public enum Category {
        ALL(0),
        MARKETING(1),
        BUSINESS_ACCOUNT(2),
        PAYMENT(3),
        GENERAL(4),
        COUPONS_OFFERS(5),
        STORE_CHECKOUT(6),
        PAP(7),
        TOP_UP(8);

        /**
         * The integer code written into the string form; getValue is private, so outside this
         * class the codes appear only through getCategoryString.
         */
        private final int mValue;

        Category(final int newCategoryValue) {
            mValue = newCategoryValue;
        }

        private int getValue() {
            return mValue;
        }

        /**
         * Linear search over all constants; any code without a constant, such as 9 or -1, returns
         * null instead of throwing.
         */
        public static Category fromValue(int categoryValue){
            for (Category category : Category.values()) {
                if (categoryValue == category.getValue())
                    return category;
            }
            return null;
        }

    }

    public enum Type {
        ALL(0),
        NEWSLETTERS(1),
        PARTNER_MARKETING(2),
        PRODUCT_UPDATES(3),
        DEVELOPER_UPDATES(4),
        POLICY_UPDATES(5),
        FEEDBACKS_SURVEYS(6),
        ADD_REMOVE_CC(7),
        ADD_REMOVE_BANK(8),
        ADD_REMOVE_ADDRESS(9),
        AUTHENTICATION_CHANGED(10),
        MODIFY_BUSINESS_INFO(11),
        ENABLE_IPN(12),
        PAYMENT_RECEIVED_SM(13),
        PAYMENT_REQUESTED(14),
        PAYMENT_DEBIT_SM(15),
        PAYMENT_RECEIVED(16),
        PAYMENT_DEBIT_PRIMARY_DC(17),
        /**
         * The codes jump from 17 to 19, so Type.fromValue(18) returns null and a string like
         * "3.3.18" does not parse.
         */
        PAYMENT_DEBIT_VT(19),
        PAYMENT_REMINDER_ENABLED(20),
        PROFILE_CHANGED(21),
        INFO_SHARING(22),
        HTML_FORMAT_ENABLED(23),
        COUPON_RECEIVED(24),
        COUPON_TRANSFERRED(25),
        COUPON_EXPIRED(26),
        PAYMENT_ACTIVATED(27),
        PAYMENT_DEBIT(28),
        AUTHENTICATION_FAILED(29),
        PAYMENT_ENTITY_CHANGED(30),
        PAYMENT_REFUNDS(31),
        IDENTITY_ADDED(32),
        PROGRAM_ENROLLED(33),
        LIMIT_REACHED(34),
        END_OF_AUCTION(35),
        FRAUD_MANAGEMENT(36),
        OFFER_EXPIRED(37),
        STATEMENTS_DISCLOSURES(38),
        EBAY_AFFILIATE_SHARING(39),
        CCB_AFFILIATE_SHARING(40),
        PAYMENT_COMPLETED(41),
        PROMO_EXPIRATION(42),
        OFFER_PROMOTIONS(43),
        MANDATORY_PREFERENCE(44),
        TOPUP_REQUESTED(45),
        TOPUP_PERFORMED(46),
        TOPUP_RECEIVED(47),
        TOPUP_REMINDER(48),
        PHONE_CONSENT(49);

        private final int mValue;

        Type(final int newType) {mValue = newType;}

        private int getValue() {
            return mValue;
        }

        /**
         * Same search as Category.fromValue: returns null for any code no constant carries.
         */
        public static Type fromValue(int value){
            for (Type type : Type.values()) {
                if (value == type.getValue())
                    return type;
            }
            return null;
        }

    }

    public enum Domain {
        ALL(0),
        MARKETING(1),
        MERCHANT(2),
        PAYMENTS(3),
        ACCOUNT(4),
        INCENTIVES(5),
        POS(6),
        PAP(7),
        CREDIT(8);

        private final int mValue;

        Domain(final int newTarget) {mValue = newTarget;}

        private int getValue() {
            return mValue;
        }

        public static Domain fromValue(int domainValue){
            for (Domain domain : Domain.values()) {
                if (domainValue == domain.getValue())
                    return domain;
            }
            return null;
        }
    }

    private final Domain mDomain;
    private final Category mCategory;
    private final Type mType;

    /**
     * Checks each argument for null before calling the private constructor, which checks them
     * again.
     */
    public static GeneralNotificationCategory createNotificationRequestCategory(final Domain targetSubTarget, final Category categorySubCategory, final Type type) {
        CommonContracts.requireNonNull(targetSubTarget);
        CommonContracts.requireNonNull(categorySubCategory);
        CommonContracts.requireNonNull(type);

        return new GeneralNotificationCategory(targetSubTarget, categorySubCategory, type);
    }

    public static GeneralNotificationCategory createCategoryFromString(final String inputCategoryString){
        // The contract check rejects null or empty input; the isEmpty guard below still returns
        // null for an empty string.
        CommonContracts.requireNonEmptyString(inputCategoryString);

        if(!TextUtils.isEmpty(inputCategoryString)) {
            final StringTokenizer stringTokenizer = new StringTokenizer(inputCategoryString, ".");

            if (stringTokenizer.countTokens() >= 3) {
                final String targetValueString = stringTokenizer.nextToken();
                final String categoryValueString = stringTokenizer.nextToken();
                final String typeValueString = stringTokenizer.nextToken();
                final Domain target;
                final Category category;
                final Type type;

                try {
                    // parseInt throws NumberFormatException on text such as "a.3.16", which is
                    // caught and turns into a null result; a well-formed number with no constant
                    // gives null and is handled below.
                    target = Domain.fromValue(Integer.parseInt(targetValueString));
                    category = Category.fromValue(Integer.parseInt(categoryValueString));
                    type = Type.fromValue(Integer.parseInt(typeValueString));
                } catch (final NumberFormatException ex) {
                    L.warning("Unable to construct GeneralNotificationRequestCategory due to: (%s)", ex.getMessage());
                    return null;
                }
                // All three codes must map to constants; "3.3.99" logs a warning and falls through
                // to return null.
                if(target != null && category != null && type != null) {
                    return new GeneralNotificationCategory(target, category, type);
                }else{
                    L.warning("Unable to construct GeneralNotificationRequestCategory from inout string: %s", inputCategoryString);
                }
            } else {
                L.warning("Invalid input string: %s, expected input format is DomainValue.CategoryValue.TypeValue.", inputCategoryString);
            }
        }
        // Reached for empty input, fewer than three tokens, or any unknown code.
        return null;
    }

    private GeneralNotificationCategory(Domain targetSubTarget, Category categorySubCategory, Type type) {
        CommonContracts.requireNonNull(targetSubTarget);
        CommonContracts.requireNonNull(categorySubCategory);
        CommonContracts.requireNonNull(type);

        mDomain = targetSubTarget;
        mCategory = categorySubCategory;
        mType = type;
    }

    public String getCategoryString(){
        // Starting from an int and then adding a String makes this string concatenation, not
        // addition, giving e.g. "3.3.16".
        return mDomain.getValue() +
                "."+
                mCategory.getValue() +
                "."+
               mType.getValue();
    }

}
