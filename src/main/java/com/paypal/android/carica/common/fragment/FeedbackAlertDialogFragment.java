/*
 * Shows the feedback_dialog layout in a transparent, non-cancelable dialog, and finishes the host
 * activity when that dialog is dismissed, provided the fragment is still added.
 */
package com.paypal.android.carica.common.fragment;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.paypal.android.carica.R;

public class FeedbackAlertDialogFragment extends DialogFragment {

    public FeedbackAlertDialogFragment() {

    }


    @Override
    public void onDismiss(final DialogInterface dialog) {
        super.onDismiss(dialog);

        // isAdded skips the finish when the dismiss arrives after the fragment has been detached,
        // when getActivity() would be null.
        if (isAdded()) {
            getActivity().finish();
        }
    }

    @NonNull
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.feedback_dialog, container, false);

        //make dialog box transparent
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Because the fragment is non-cancelable, back presses and outside taps neither dismiss
        // the dialog nor finish the activity.
        setCancelable(false);
        return rootView;
    }


}
