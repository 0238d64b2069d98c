/*
 * A non-cancelable dialog with two checkboxes and agreement text whose anchors can be tapped. The
 * host activity asks it which boxes are ticked through getCheckedOption. Dismissing the dialog
 * finishes the host activity, so the activity's lifetime follows the dialog's.
 */
package com.paypal.mobile.onboarding.ui;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;

import com.paypal.mobile.onboarding.R;

import core.CommonHandle;

/**
 * @summary The dialog fragment will display the mccp/epayment information and Over 16 confirmation.
 */
public class Over16ConfirmationFragment extends DialogFragment {

    CheckBox confirmAgeChkBox;
    CheckBox agreementChkBox;

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        /*
        * Destroy activity here, as we are calling fragment.show() instead of activity.startActivity()
        * */
        if (isAdded()) {
            getActivity().finish();
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View confirmationView = inflater.inflate(R.layout.over16_confirmation_fragment, container, false);
        // getDialog() is available here because the fragment is displayed through show(). The
        // transparent window background leaves only the inflated layout visible.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        // The anchor strings are slotted into format string resources and then parsed as HTML. The
        // first anchor's href is empty, and the second links to the terms address from the common
        // properties.
        String aggrement = "<a href=''>" +
                getString(R.string.over16_protection_aggrement) + "</a>";

        String appServiceAgrement = "<a href='" + CommonHandle.getCommonProperties().getTermsAndConditionsLink() + "'>" +
                getString(R.string.over16_app_service_aggrement) + "</a>";


        TextView tempTxtView = (TextView) confirmationView.findViewById(R.id.agreementText);
        // Without LinkMovementMethod the anchor spans would render but taps on them would do
        // nothing.
        tempTxtView.setMovementMethod(LinkMovementMethod.getInstance());
        tempTxtView.setText(Html.fromHtml(getString(R.string.over16_agreement_combined, aggrement, appServiceAgrement)));

        tempTxtView = (TextView) confirmationView.findViewById(R.id.over16_agreement);
        tempTxtView.setMovementMethod(LinkMovementMethod.getInstance());
        tempTxtView.setText(Html.fromHtml(getString(R.string.over16_agreement_txt, appServiceAgrement)));

        confirmAgeChkBox = (CheckBox) confirmationView.findViewById(R.id.confirmAgeChkBox);
        agreementChkBox = (CheckBox) confirmationView.findViewById(R.id.aggremntChkBox);
        // With cancel disabled, back and outside taps do not dismiss the dialog, so it closes only
        // through the host's own actions.
        this.setCancelable(false);
        return confirmationView;
    }

    /**
     * This needs onCreateView to have run, because both checkbox fields are assigned there and are
     * null before it. Age and agreement both ticked gives "both", age alone gives "age", and
     * agreement alone gives "readagree".
     */
    public String getCheckedOption() {
        // This single-space default is returned when neither box is checked.
        String opselChkbox = " ";
        if (confirmAgeChkBox.isChecked() && agreementChkBox.isChecked()) {
            opselChkbox = "both";
        } else if (confirmAgeChkBox.isChecked()) {
            opselChkbox = "age";
        } else if (agreementChkBox.isChecked()) {
            opselChkbox = "readagree";
        }
        return opselChkbox;
    }

}
