/*
 * Models a failure raised on the client: a Code, its display texts and a list of wrapped
 * exceptions. messageWithCode takes the texts from the Code's defaults, and messageWithParams
 * takes texts from the caller. unKnownMessageIfNull either builds a new message or appends the
 * exception to an existing one. Only the code and the three texts go into a Parcel, so after
 * unparcelling the errors list is empty.
 */
package com.paypal.android.foundation.core.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.paypal.android.foundation.core.CommonContracts;

import java.util.ArrayList;
import java.util.List;

/**
 * A failure found on the device (network, cancel, parsing, biometrics, ...) rather than one sent
 * by the service. Its error code is the name of its Code.
 */
public class ClientMessage extends FailureMessage {

    /**
     * Each constant holds the default title, message and suggestion used by messageWithCode; a
     * null suggestion is passed through as null.
     */
    public enum Code {
        Unknown("Something went wrong", "We couldn't complete your request.", "Please try again later."),
        NetworkUnavailable("No connection", "You're not connected to the internet.", "Check your connection and try again."),
        SecureConnectionRequired("Connection not secure", "We couldn't make a secure connection.", "Check your connection and try again."),
        AuthenticationFailure("Log in failed", "We couldn't log you in.", "Check your details and try again."),
        AuthenticationChallengeRequired("Log in required", "Please log in to continue.", null),
        AuthenticationChallengeCanceled("Log in canceled", "Log in was canceled.", null),
        ChallengeCanceled("Canceled", "The request was canceled.", null),
        OperationCancelled("Canceled", "The request was canceled.", null),
        DataTransactionCanceled("Canceled", "The request was canceled.", null),
        UserSwitched("Account changed", "You logged in with another account.", null),
        ServiceJsonError("Something went wrong", "We couldn't read the answer of the service.", "Please try again later."),
        ServiceUnacceptableResult("Something went wrong", "The service gave an unexpected answer.", "Please try again later."),
        UnhandledRiskMitigationChallenge("Verification needed", "We need to verify it's you before continuing.", "Please try again later."),
        BalanceAddChallengePresenterRequired("Something went wrong", "Adding money can't be shown right now.", null),
        BalanceWithdrawalChallengePresenterRequired("Something went wrong", "Withdrawing money can't be shown right now.", null),
        BioMetric("Biometrics", "Biometric authentication failed.", null),
        BiometricFailure("Biometrics", "Biometric authentication failed.", "Please try again."),
        BiometricUserCancelled("Biometrics", "Biometric authentication was canceled.", null),
        BiometricTimedOutWaitingForUserAction("Biometrics", "Biometric authentication timed out.", "Please try again."),
        SymmetricKeyInvalidated("Biometrics", "Your biometric settings changed.", "Please log in with your password.");

        private final String mTitle;
        private final String mMessage;
        private final String mSuggestion;

        Code(String title, String message, String suggestion) {
            mTitle = title;
            mMessage = message;
            mSuggestion = suggestion;
        }
    }

    /**
     * Never null, since the constructor requires it; getErrorCode and writeToParcel both call
     * name() on it.
     */
    private final Code mCode;
    private final String mTitle;
    private final String mMessage;
    private final String mSuggestion;
    /**
     * Mutable and returned directly by getErrors, so anything a caller adds or removes shows up in
     * this message.
     */
    private final List<ErrorWrapper> mErrors = new ArrayList<>();

    protected ClientMessage(Code code, String title, String message, String suggestion, Exception exception) {
        CommonContracts.requireNonNull(code);
        mCode = code;
        mTitle = title;
        mMessage = message;
        mSuggestion = suggestion;
        // A null exception adds nothing, so the list can stay empty.
        if (exception != null) {
            mErrors.add(new ErrorWrapper(exception));
        }
    }

    /**
     * A message with the texts of the code.
     */
    public static ClientMessage messageWithCode(Code code, Exception exception) {
        CommonContracts.requireNonNull(code);
        // For example, NetworkUnavailable gives the title "No connection" together with that
        // constant's message and suggestion.
        return new ClientMessage(code, code.mTitle, code.mMessage, code.mSuggestion, exception);
    }

    public static ClientMessage messageWithParams(Code code, String title, String message, String suggestion, Exception exception) {
        // Only the code is checked, in the constructor; the texts may be null.
        return new ClientMessage(code, title, message, suggestion, exception);
    }

    /**
     * The given message with the exception added, or a new message of the code when it is null.
     */
    public static ClientMessage unKnownMessageIfNull(ClientMessage message, Code code, Exception exception) {
        if (message == null) {
            return messageWithCode(code, exception);
        }
        // An existing message keeps its own code and texts; the code argument is used only when
        // message is null.
        if (exception != null) {
            message.addError(new ErrorWrapper(exception));
        }
        return message;
    }

    public Code getCode() {
        return mCode;
    }

    @Override
    public String getErrorCode() {
        // This is the enum constant's name, such as "ServiceJsonError", so renaming a constant
        // changes this value and the value written to a Parcel.
        return mCode.name();
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    @Override
    public String getMessage() {
        return mMessage;
    }

    @Override
    public String getSuggestion() {
        return mSuggestion;
    }

    public List<ErrorWrapper> getErrors() {
        return mErrors;
    }

    public void addError(ErrorWrapper error) {
        CommonContracts.requireNonNull(error);
        mErrors.add(error);
    }

    public boolean isConnectivityFailure() {
        // Both a missing network and a failed secure connection count as connectivity failures.
        return mCode == Code.NetworkUnavailable || mCode == Code.SecureConnectionRequired;
    }

    public boolean isAuthenticationFailure() {
        return mCode == Code.AuthenticationFailure;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match createFromParcel: code name, title, message, suggestion.
        dest.writeString(mCode.name());
        dest.writeString(mTitle);
        dest.writeString(mMessage);
        dest.writeString(mSuggestion);
    }

    public static final Parcelable.Creator<ClientMessage> CREATOR = new Parcelable.Creator<ClientMessage>() {
        @Override
        public ClientMessage createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the reads follow the written order.
            // Code.valueOf throws if the name matches no constant. Passing null means no error is
            // restored.
            return new ClientMessage(Code.valueOf(in.readString()), in.readString(), in.readString(), in.readString(), null);
        }

        @Override
        public ClientMessage[] newArray(int size) {
            return new ClientMessage[size];
        }
    };
}
