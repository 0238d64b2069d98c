/*
 * Carries the outcome of an operation as an error flag plus optional error code, error message,
 * error details, plain message and app token. The other event classes in this package extend it,
 * add their own result object, and call one of these constructors to fill the shared fields.
 * String fields that a constructor does not set stay null, and readers use the getters or the
 * public fields directly.
 */
package com.paypal.android.carica.commonFromBase.Events;

import com.paypal.android.foundation.core.message.FailureMessage;

public class EventMessage {

	/**
	 * Defaults to true, so the no-argument and message-only constructors produce an event that
	 * reports an error unless a caller sets this public field afterwards.
	 */
	public boolean isError = true;
	public String errorCode;
	public String errorMessage;
	public String errorDetails;
	public String message;
	private String mAppToken;

	private FailureMessage mFailureMessage;

	public EventMessage() { }
	public EventMessage(String message){
		this.message = message;
	}

	public EventMessage(boolean isError) {
		this.isError = isError;
	}

	/**
	 * Only the flag and the app token are stored from these arguments; the code, message and
	 * details fields stay null.
	 */
	public EventMessage(boolean isError, boolean isHybrid, String appToken) {
		this.isError = isError;
		this.mAppToken = appToken;
	}

	public EventMessage(boolean isError,boolean isHybrid, String errorCode, String errorMessage, String appToken) {
		this.isError = isError;
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
		this.mAppToken = appToken;
	}


	public EventMessage(boolean isError, boolean isHybrid, String errorCode, String errorMessage, String errorDetails, String appToken) {
		this.isError = isError;
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
		this.errorDetails = errorDetails;
		this.mAppToken = appToken;
	}

	/**
	 * Routes the text by the flag: for example, (true, "Timeout") sets errorMessage and leaves
	 * message null, while (false, "Done") sets message and leaves errorMessage null.
	 */
	public EventMessage(boolean isError, String message) {
		this.isError = isError;
		if(isError){
			this.errorMessage = message;
		}
		else{
			this.message = message;
		}

	}

	public EventMessage(boolean isError, String errorCode, String errorMessage) {
		this.isError = isError;
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
	}

	public EventMessage(boolean isError, String errorCode, String errorMessage, String errorDetails) {
		this.isError = isError;
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
		this.errorDetails = errorDetails;
	}

	/**
	 * Always marks the event as an error and copies the code and text out of the failure, so the
	 * failure must be non-null; errorDetails stays null, and the failure itself remains readable
	 * through getFailureMessage.
	 */
	public EventMessage(FailureMessage failureMessage) {
		isError = true;
		mFailureMessage = failureMessage;
		this.errorCode = mFailureMessage.getErrorCode();
		this.errorMessage = mFailureMessage.getMessage();
	}

	public FailureMessage getFailureMessage() {
		return mFailureMessage;
	}

	public boolean isError() {
		return isError;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {

		return errorMessage;
	}

	public String getErrorDetails() {
		return errorDetails;
	}

	public String getAppToken() {
		return mAppToken;
	}
}
