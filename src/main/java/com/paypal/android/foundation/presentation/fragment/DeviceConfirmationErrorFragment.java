/*
 * Inflates the device confirmation error layout, binds a click listener to its okay button, and
 * casts the host activity to a listener interface when attached.
 */
package com.paypal.android.foundation.presentation.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.paypal.android.foundation.presentation.R;

public class DeviceConfirmationErrorFragment extends FoundationBaseFragment  {

    public static final String FRAGMENT_TAG = "DEVICE_CONFIRMATION_ERROR_FRAGMENT";
    private DeviceConfirmationErrorFragmentListener mListener;
    //<editor-fold desc="Initialization/Notification">
    //--------------------------------------------------------------------------------------------------------------------------------
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.device_confirmation_error_fragment, null);
        bindOkayButton(view);
        return view;
    }

    /**
     * Looks up the button by the device_confirmation_error_send_text id and attaches an anonymous
     * click listener to it.
     */
    private void bindOkayButton(View view) {
        Button okayButton = (Button) view.findViewById(R.id.device_confirmation_error_send_text);
        okayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement DeviceConfirmationErrorFragmentListener, or the cast
        // throws ClassCastException, even though the interface declares no methods.
        mListener = (DeviceConfirmationErrorFragmentListener) getActivity();
    }

    //--------------------------------------------------------------------------------------------------------------------------------
    //</editor-fold>

    public interface DeviceConfirmationErrorFragmentListener {

    }
}
