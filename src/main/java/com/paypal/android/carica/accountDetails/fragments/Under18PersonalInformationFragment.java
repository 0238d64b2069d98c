/*
 * A read-only personal information screen for an under-18 user: the photo is always the no-profile
 * drawable and the change-photo link is hidden. Name and email come from the host activity through
 * DetailRequestedListener, which is bound in onAttach. The phone number and carrier come from
 * shared preferences. The edit icon opens CarrierActivity for a result, and onActivityResult
 * rereads the carrier label from preferences when that request returns.
 */
package com.paypal.android.carica.accountDetails.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.paypal.android.carica.Operators.Activity.CarrierActivity;
import com.paypal.android.carica.R;
import com.paypal.android.carica.common.fragment.TransitionProgressDialog;
import com.paypal.android.carica.commonFromBase.valueObject.UserDetailsVO;
import com.paypal.android.carica.utils.PhoneUtils;
import com.paypal.android.carica.utils.SharedPrefsUtils;
import com.paypal.android.foundation.paypalcore.trackers.UsageData;
import com.paypal.android.foundation.paypalcore.trackers.UsageTracker;

public class Under18PersonalInformationFragment extends Fragment {

    /**
     * Marks the CarrierActivity result so onActivityResult can tell it apart.
     */
    private static final int REQUEST_CODE_CARRIER_DETAILS = 12;
    ImageView personal_info_profile_pic;
    TextView personal_information_change_photo;
    TextView personal_information_email_result;
    TextView personal_information_firstname_result;
    TextView personal_information_lastname_result;
    TextView personal_information_phone_result;
    TextView personal_information_operator_result;
    TextView personal_information_dob_result;

    private DetailRequestedListener mListener;
    ImageView edit_operator;
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        UsageTracker.getUsageTracker().trackWithKey("personalinfo:under18:mainpage", new UsageData());
        personal_information_change_photo = (TextView)view.findViewById(R.id.personal_info_change_photo);
        personal_info_profile_pic = (ImageView)view.findViewById(R.id.personal_info_profile_pic);
        personal_information_firstname_result = (TextView)view.findViewById(R.id.personal_information_firstname_result);
        personal_information_lastname_result = (TextView)view.findViewById(R.id.personal_information_lastname_result);
        personal_information_email_result = (TextView)view.findViewById(R.id.personal_information_email_result);
        personal_information_phone_result = (TextView)view.findViewById(R.id.personal_information_phone_result);
        personal_information_operator_result = (TextView) view.findViewById(R.id.personal_information_operator_result);
        // mListener is bound in onAttach, which runs before view creation; the returned details
        // and their name must be non-null for the text setters below.
        UserDetailsVO details = this.mListener.getDetails();
        TransitionProgressDialog.removeSimpleProgressDialog();
        personal_info_profile_pic.setImageDrawable(ContextCompat.getDrawable(getActivity().getBaseContext(),
                R.drawable.noprofile));
        // Photo changes are not offered on this screen, so the change-photo control is hidden.
        personal_information_change_photo.setVisibility(View.GONE);
        personal_information_firstname_result.setText(details.getName().getGivenName());
        personal_information_lastname_result.setText(details.getName().getSurname());
        personal_information_email_result.setText(details.getEmail());
        // The stored onboarding number is formatted for region "IT" and shown after the fixed "+39
        // " prefix.
        personal_information_phone_result.setText("+39 " + PhoneUtils.formatToOriginal(SharedPrefsUtils.getOnboardedPhoneNumber(getActivity()) , "IT"));
        personal_information_operator_result.setText(SharedPrefsUtils.getCarriers(getActivity().getApplicationContext()));
        edit_operator = (ImageView)view.findViewById(R.id.change_operator);
        edit_operator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getActivity(), CarrierActivity.class);
                // With "SaveToPref" set to true, the carrier is read back from preferences in
                // onActivityResult rather than from the result Intent.
                i.putExtra("SaveToPref", true);
                startActivityForResult(i, REQUEST_CODE_CARRIER_DETAILS);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_personal_information, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }



    public interface DetailRequestedListener {
        public UserDetailsVO getDetails();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The Activity cast sits outside the try, so a non-Activity context throws a plain
        // ClassCastException; only the interface cast is rethrown with a message naming
        // DetailRequestedListener.
        Activity activity = (Activity)context;
        try {
            mListener = (DetailRequestedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement DetailRequestedListener");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The carrier text is reread for any result code; if the preference is unchanged, the same
        // carrier is simply shown again.
        if (requestCode == REQUEST_CODE_CARRIER_DETAILS) {

            personal_information_operator_result.setText(SharedPrefsUtils.getCarriers(getActivity()));
        }

    }
}
