package com.paypal.android.foundation.auth;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.Arrays;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.core.model.PhoneNumberValidator;

/**
 * An authenticated identity that can be associated to an account.
 */
public class AccountCredentials implements Parcelable {

    /**
     * Type of the account credentials
     */
    public enum Type {

        /**
         * Email password.
         */
        EMAIL_PASSWORD,
        /**
         * Phone PIN for login.
         */
        PHONE_PIN,
        /**
         * Phone Password for login.
         */
        PHONE_PASSWORD,
        /**
         * FIDO_BIOMETRIC for login.
         */
        FIDO_BIOMETRIC,
        /**
         * Partner PIN.
         */
        PARTNER_PIN,
        /**
         * Native bind biometric.
         */
        NATIVE_BIOMETRIC
    }

    /**
     * Leaves type null. Type must be set before isComplete(), toString() or writeToParcel() runs,
     * because switching on or taking the ordinal of a null enum throws NullPointerException.
     */
    protected AccountCredentials() {
    }


    /**
     * Checks whether given username can be treated as phone number
     * @param username the username to check
     * @return true if the username is a valid phone number
     */
    public static boolean isUsernameAPhoneNumber(String username){
        // Passes null as the validator's second argument, so the result depends entirely on
        // PhoneNumberValidator.
        return new PhoneNumberValidator().isValidObject(username, null);
    }

    /**
     * Copies every field through its getter, type included. AccountCredentialsSecurityMetadata
     * builds on this.
     */
    public AccountCredentials(final AccountCredentials accountCredentials) {
        CommonContracts.requireNonNull(accountCredentials);
        this.mBiometricMessage = accountCredentials.getBiometricMessage();
        this.mBiometricProtocol = accountCredentials.getBiometricProtocol();
        this.partnerCredential = accountCredentials.getPartnerCredential();
        this.partnerName = accountCredentials.getPartnerName();
        this.partnerOtp = accountCredentials.getPartnerOtp();
        this.password = accountCredentials.getPassword();
        this.phone = accountCredentials.getPhone();
        this.pin = accountCredentials.getPin();
        this.type = accountCredentials.getType();
        this.userBindToken = accountCredentials.getUserBindToken();
        this.username = accountCredentials.getUsername();
        this.countryCode = accountCredentials.getCountryCode();
    }

    /**
     * Create account credential with email and password.
     *
     * @param username The email address of the account.
     * @param password The password of the account.
     * @return the account credentials
     */
    public static AccountCredentials createCredentialsWithEmailPassword(final String username, final String password) {
        // Both username and password are rejected if null or empty. This matches the check in
        // hasUsernamePassword().
        CommonContracts.requireNonEmptyString(username);
        CommonContracts.requireNonEmptyString(password);
        AccountCredentials newCredential = new AccountCredentials();
        newCredential.type = AccountCredentials.Type.EMAIL_PASSWORD;
        newCredential.username = username;
        newCredential.password = password;
        return newCredential;
    }

    /**
     * Create new credentials with phone and password.
     *
     * @param phone    The phone number of the account.
     * @param password The password of the account.
     * @return the account credentials
     */
    public static AccountCredentials createCredentialsWithPhonePassword(final String phone, final String password) {
        CommonContracts.requireNonEmptyString(phone);
        CommonContracts.requireNonEmptyString(password);
        AccountCredentials newCredential = new AccountCredentials();
        newCredential.type = AccountCredentials.Type.PHONE_PASSWORD;
        newCredential.phone = phone;
        newCredential.password = password;
        return newCredential;
    }

    /**
     * Create account credential with phone number and pin.
     *
     * @param countryCode The country code of the Phone used for registration
     * @param phone       The phone number to associate to the account.
     * @param pin         The pin of the phone an account.
     * @return the account credentials
     */
    public static AccountCredentials createCredentialsWithPhonePin(final String countryCode, final String phone, final String pin) {
        // All three values are required, including the country code, which hasCountryPhonePin()
        // also demands.
        CommonContracts.requireNonEmptyString(countryCode);
        CommonContracts.requireNonEmptyString(phone);
        CommonContracts.requireNonEmptyString(pin);
        AccountCredentials newCredential = new AccountCredentials();
        newCredential.type = AccountCredentials.Type.PHONE_PIN;
        newCredential.countryCode = countryCode;
        newCredential.phone = phone;
        newCredential.pin = pin;
        return newCredential;
    }

    /**
     * Create account credential with Biometric details.
     *
     * @param biometricTransactionProvider biometric Transaction provider
     * @return the account credentials
     */
    public static AccountCredentials createCredentialsWithFido(final BiometricTransactionProvider biometricTransactionProvider) {
        // Unlike the String overload, the values are read from the provider first and checked
        // afterwards. An empty message or protocol is still rejected before the credential is
        // returned.
        CommonContracts.requireNonNull(biometricTransactionProvider);
        AccountCredentials newCredential = new AccountCredentials();
        newCredential.type = Type.FIDO_BIOMETRIC;
        newCredential.mBiometricMessage = biometricTransactionProvider.getBiometricMessage();
        newCredential.mBiometricProtocol = biometricTransactionProvider.getBiometricProtocol();
        CommonContracts.requireNonEmptyString(newCredential.mBiometricMessage);
        CommonContracts.requireNonEmptyString(newCredential.mBiometricProtocol);
        return newCredential;
    }

    /**
     * Create account credential with biometric details.
     *
     * @param biometricProtocol the biometric protocol
     * @param biometricMessage  the biometric message
     * @return the account credentials
     */
    public static AccountCredentials createCredentialsWithFido(final String biometricProtocol, final String biometricMessage) {
        CommonContracts.requireNonEmptyString(biometricMessage);
        CommonContracts.requireNonEmptyString(biometricProtocol);
        AccountCredentials newCredential = new AccountCredentials();
        newCredential.type = Type.FIDO_BIOMETRIC;
        newCredential.mBiometricMessage = biometricMessage;
        newCredential.mBiometricProtocol = biometricProtocol;
        return newCredential;
    }

    /**
     * Create account credential with partner pin.
     *
     * @param pssAccountId The account ID.
     * @param pspCode      The pspCode.
     * @param pin          The pin.
     * @return the account credentials
     */
    public static AccountCredentials createCredentialsWithPartnerPin(final String pssAccountId, final String pspCode, final String pin) {
        CommonContracts.requireNonEmptyString(pssAccountId);
        CommonContracts.requireNonEmptyString(pspCode);
        // The pin uses requireAny rather than requireNonEmptyString. hasPartnerPin() does not look
        // at partnerOtp.
        CommonContracts.requireAny(pin);
        AccountCredentials newCredential = new AccountCredentials();
        newCredential.type = Type.PARTNER_PIN;
        // Mapping used by the partner fields: pssAccountId becomes partnerCredential, pspCode
        // becomes partnerName, and pin becomes partnerOtp.
        newCredential.partnerCredential = pssAccountId;
        newCredential.partnerName = pspCode;
        newCredential.partnerOtp = pin;
        return newCredential;
    }

    /**
     * Create account credential with native biometric.
     *
     * @param userBindToken The user Bind token.
     * @return the account credentials
     */
    public static AccountCredentials createCredentialsWithNativeBiometric(final String userBindToken) {
        CommonContracts.requireNonEmptyString(userBindToken);
        AccountCredentials newCredential = new AccountCredentials();
        newCredential.type = Type.NATIVE_BIOMETRIC;
        newCredential.userBindToken = userBindToken;
        return newCredential;
    }

    /**
     * In these checks, a null value and an empty string both count as missing.
     */
    private boolean hasUsernamePassword() {
        return (username != null && username.length() > 0) && (password != null && password.length() > 0);
    }

    private boolean hasCountryPhonePin() {
        return (countryCode != null && countryCode.length() > 0) && (phone != null && phone.length() > 0) && (pin != null && pin.length() > 0);
    }

    private boolean hasBiometric() {
        return (mBiometricMessage != null && mBiometricMessage.length() > 0) && (mBiometricProtocol != null && mBiometricProtocol.length() > 0);
    }

    private boolean hasPartnerPin() {
        return (partnerCredential != null && partnerCredential.length() > 0) && (partnerName != null && partnerName.length() > 0);
    }

    private boolean hasUserBindToken() {
        return !TextUtils.isEmpty(this.userBindToken);
    }

    /**
     * Returns true if the instance describes a valid set of credentials.
     *
     * @return true if instance is complete
     */
    public boolean isComplete() {
        boolean result = false;
        // Each type checks only the fields its factory sets. The other fields stay null and are
        // ignored.
        switch (type) {
            case EMAIL_PASSWORD:
                result = hasUsernamePassword();
                break;
            case PHONE_PASSWORD:
                // For PHONE_PASSWORD, completeness depends only on the phone passing the
                // phone-number validator. The password is not examined here.
                result = isUsernameAPhoneNumber(phone);
                break;
            case PHONE_PIN:
                result = hasCountryPhonePin();
                break;
            case FIDO_BIOMETRIC:
                result = hasBiometric();
                break;
            case PARTNER_PIN:
                result = hasPartnerPin();
                break;
            case NATIVE_BIOMETRIC:
                result = hasUserBindToken();
                break;
        }
        return result;
    }

    /**
     * Whether the account credentials is complete
     *
     * @param accountCredentials the account credentials
     * @return the boolean
     */
    public static boolean isComplete(final AccountCredentials accountCredentials) {
        // Null-safe form: a null argument gives false instead of throwing.
        return accountCredentials != null && accountCredentials.isComplete();
    }

    /**
     * To string.
     *
     * @return the string
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("AccountCredentials {");

        // Each case prints only the fields of its type. Values passed through
        // DebugLogger.redactValue are masked, while countryCode, partnerName and partnerCredential
        // are printed as stored.
        switch (type) {
            case EMAIL_PASSWORD:
                sb.append("username: ").append(DebugLogger.redactValue(username));
                sb.append(", password: ").append(DebugLogger.redactValue(password));
                break;
            case PHONE_PASSWORD:
                sb.append("phoneNumber: ").append(DebugLogger.redactValue(phone));
                sb.append(", password: ").append(DebugLogger.redactValue(password));
                break;
            case PHONE_PIN:
                sb.append("country: ").append(countryCode);
                sb.append(", phone: ").append(DebugLogger.redactValue(phone));
                sb.append(", pin: ").append(DebugLogger.redactValue(pin));
                break;
            case FIDO_BIOMETRIC:
                sb.append("biometricMessage: ").append(DebugLogger.redactValue(mBiometricMessage));
                break;
            case PARTNER_PIN:
                sb.append("partnerName: ").append(partnerName);
                sb.append(", partnerCredential: ").append(partnerCredential);
                sb.append(", otp: ").append(DebugLogger.redactValue(partnerOtp));
                break;
            // Being the last case, it needs no break.
            case NATIVE_BIOMETRIC:
                sb.append("userBindToken: ").append(DebugLogger.redactValue(userBindToken));
        }
        sb.append("}");
        return sb.toString();
    }

    /**
     * Gets username.
     *
     * @return the username
     */
    public String getUsername() {
        return username;
    }

    /**
     * Gets password.
     *
     * @return the password
     */
    public String getPassword() { return password; }

    /**
     * Gets country code.
     *
     * @return the country code
     */
    public String getCountryCode() {
        return countryCode;
    }

    /**
     * Gets phone.
     *
     * @return the phone
     */
    public String getPhone() {
        return phone;
    }

    /**
     * Gets pin.
     *
     * @return the pin
     */
    public String getPin() {
        return pin;
    }

    /**
     * Gets biometric message.
     *
     * @return the Biometric message.
     */
    public String getBiometricMessage() {
        return mBiometricMessage;
    }

    /**
     * Gets biometric protocol.
     *
     * @return the Biometric Protocol.
     */
    public String getBiometricProtocol() {
        return mBiometricProtocol;
    }

    /**
     * Gets partner pssAccountId.
     *
     * @return the partner pssAccountId.
     */
    public String getPartnerCredential() {
        return partnerCredential;
    }

    /**
     * Gets partner name.
     *
     * @return the partner name.
     */
    public String getPartnerName() {
        return partnerName;
    }

    /**
     * Gets partner OTP.
     *
     * @return The partner OTP.
     */
    public String getPartnerOtp() {
        return partnerOtp;
    }

    /**
     * Gets user bind token.
     * @return The user bind token.
     */
    public String getUserBindToken() {
        return userBindToken;
    }

    /**
     * Gets the credentials type.
     *
     * @return the Credentials type.
     */
    public Type getType() {
        return type;
    }

    /**
     * The type decides which of the fields below are filled in. A factory leaves every field its
     * type does not use as null.
     */
    private Type type;
    private String username;
    private String password;
    private String countryCode;
    private String phone;
    private String pin;
    private String mBiometricMessage;
    private String mBiometricProtocol;

    private String partnerCredential;
    private String partnerName;
    private String partnerOtp;
    private String userBindToken;

    // Parcelable implementation
    public static final Creator<AccountCredentials> CREATOR = new Creator<AccountCredentials>() {
        @Override
        public AccountCredentials createFromParcel(final Parcel in) {
            AccountCredentials accountCredentials = new AccountCredentials();
            // The type travels as its ordinal and is read back by index into values(). Reordering
            // or inserting Type constants changes how existing parcels are read, and an ordinal
            // outside the range throws.
            accountCredentials.type = Type.values()[in.readInt()];

            // The read order must match writeToParcel exactly: username, password, countryCode,
            // phone, pin, the two biometric fields, the three partner fields, then userBindToken.
            accountCredentials.username = in.readString();
            accountCredentials.password = in.readString();
            accountCredentials.countryCode = in.readString();
            accountCredentials.phone = in.readString();
            accountCredentials.pin = in.readString();

            accountCredentials.mBiometricMessage = in.readString();
            accountCredentials.mBiometricProtocol = in.readString();

            accountCredentials.partnerCredential = in.readString();
            accountCredentials.partnerName = in.readString();
            accountCredentials.partnerOtp = in.readString();

            accountCredentials.userBindToken = in.readString();
            return accountCredentials;
        }

        @Override
        public AccountCredentials[] newArray(final int size) {
            // Clamps a negative size to 0, which avoids NegativeArraySizeException.
            return new AccountCredentials[Math.max(size, 0)];
        }
    };

    /**
     * Describe contents int.
     *
     * @return the int
     */
    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Write to parcel.
     *
     * @param dest  the dest
     * @param flags the flags
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {

        // Keep this write order in step with createFromParcel. Any field added to the class needs
        // a matching write and read in the same position.
        dest.writeInt(type.ordinal());
        dest.writeString(username);
        dest.writeString(password);
        dest.writeString(countryCode);
        dest.writeString(phone);
        dest.writeString(pin);
        dest.writeString(mBiometricMessage);
        dest.writeString(mBiometricProtocol);
        dest.writeString(partnerCredential);
        dest.writeString(partnerName);
        dest.writeString(partnerOtp);
        dest.writeString(userBindToken);
    }

    /**
     * Compares every field, including passwords, pins and tokens. The getClass() check means a
     * subclass instance never equals a plain AccountCredentials.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || AccountCredentials.class != o.getClass()) return false;

        final AccountCredentials that = (AccountCredentials) o;

        if (countryCode != null ? !countryCode.equals(that.countryCode) : that.countryCode != null) return false;
        if (mBiometricMessage != null ? !mBiometricMessage.equals(that.mBiometricMessage) : that.mBiometricMessage != null)
            return false;
        if (mBiometricProtocol != null ? !mBiometricProtocol.equals(that.mBiometricProtocol) : that.mBiometricProtocol != null)
            return false;
        if (partnerCredential != null ? !partnerCredential.equals(that.partnerCredential) : that.partnerCredential != null)
            return false;
        if (partnerName != null ? !partnerName.equals(that.partnerName) : that.partnerName != null) return false;
        if (partnerOtp != null ? !partnerOtp.equals(that.partnerOtp) : that.partnerOtp != null) return false;
        if (password != null ? !password.equals(that.password) : that.password != null) return false;
        if (phone != null ? !phone.equals(that.phone) : that.phone != null) return false;
        if (pin != null ? !pin.equals(that.pin) : that.pin != null) return false;
        if (type != that.type) return false;
        if (username != null ? !username.equals(that.username) : that.username != null) return false;
        return userBindToken != null ? userBindToken.equals(that.userBindToken) : that.userBindToken == null;

    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{type, username, password, countryCode, phone, pin, mBiometricMessage,
                mBiometricProtocol, partnerCredential, partnerName, partnerOtp, userBindToken});
    }
}
