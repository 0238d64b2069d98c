/*
 * Shows an alert with the failure message passed to newInstance and reports the user's answer to
 * the host activity, which onAttach takes as the listener. Retry calls bindFingerprint. The cancel
 * button, and cancelling the dialog in any other way, both call cancelBindFingerprint.
 */
package com.paypal.android.foundation.presentation.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.paypal.android.foundation.presentation.R;

/**
 * Dialog telling why linking the fingerprint failed, with a retry and a cancel.
 */
public class ErrorStatusFingerprintFragment extends DialogFragment {

    private static final String KEY_FAILURE_MESSAGE = "failureMessage";

    private ErrorStatusFingerprintFragmentListener mListener;

    public interface ErrorStatusFingerprintFragmentListener {
        void bindFingerprint();
        void cancelBindFingerprint();
    }

    /**
     * The message goes into the fragment arguments, which the framework keeps when it recreates
     * the fragment, so the dialog text survives recreation.
     */
    public static ErrorStatusFingerprintFragment newInstance(String failureMessage) {
        ErrorStatusFingerprintFragment fragment = new ErrorStatusFingerprintFragment();
        Bundle arguments = new Bundle();
        arguments.putString(KEY_FAILURE_MESSAGE, failureMessage);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement ErrorStatusFingerprintFragmentListener.
        mListener = (ErrorStatusFingerprintFragmentListener) getActivity();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(getArguments().getString(KEY_FAILURE_MESSAGE))
                .setPositiveButton(R.string.retry, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mListener.bindFingerprint();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mListener.cancelBindFingerprint();
                    }
                })
                .create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        mListener.cancelBindFingerprint();
    }
}
