/*
 * Shows the signed-in account's name, primary email, primary mobile phone, carrier id and profile
 * photo, and offers two changes. Changing the photo is delegated to the host through
 * DetailRequestedListener; changing the carrier launches CarrierActivity for a result. When that
 * result returns, the carrier text is read again from shared preferences. onResume reloads the
 * photo whenever the profile orchestrator reports a newly updated image, so a change made while
 * the fragment was paused shows up on return.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.paypal.android.carica.Operators.Activity.CarrierActivity;
import com.paypal.android.carica.R;
import com.paypal.android.carica.common.fragment.TransitionProgressDialog;
import com.paypal.android.carica.commonFromBase.AppHandles;
import com.paypal.android.carica.commonFromBase.ImageLoader;
import com.paypal.android.carica.commonFromBase.valueObject.UserDetailsVO;
import com.paypal.android.carica.utils.CircleTransformation;
import com.paypal.android.carica.utils.FontHelper;
import com.paypal.android.carica.utils.PhoneUtils;
import com.paypal.android.carica.utils.SharedPrefsUtils;
import com.paypal.android.foundation.paypalcore.model.AccountProfile;
import com.paypal.android.foundation.paypalcore.trackers.UsageData;
import com.paypal.android.foundation.paypalcore.trackers.UsageTracker;

public class PersonalInformationFragment extends Fragment {


    /**
     * Tags the CarrierActivity launch so onActivityResult can tell its result apart.
     */
    private static final int REQUEST_CODE_CARRIER_DETAILS = 12;
    /**
     * Set in onAttach from the host activity; only changeProfilePic is called in this fragment.
     */
    private DetailRequestedListener mListener;
    TextView personal_information_phone_result;
    TextView personal_information_dob_result;
    TextView personal_information_lastname_result;
    TextView personal_information_firstname_result;
    TextView personal_information_email_result;
    TextView personal_information_operator_result;
    ImageView personal_info_profile_pic;
    ImageView edit_operator;
    RelativeLayout profileImageLayout;
    TextView profileChange;

    public interface DetailRequestedListener {
        UserDetailsVO getDetails();
        void changeProfilePic();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        UsageTracker.getUsageTracker().trackWithKey("personalinfo:mainpage",new UsageData());
        // The application context is used for the profile, fonts, image loading and preferences
        // throughout setup.
        Context context = getActivity().getApplicationContext();
        AppHandles.getInstance(context);
        AccountProfile accountProfile
                = AppHandles.getProfileOrchestrator(context).getAccountProfile(context);




        profileImageLayout = (RelativeLayout) view.findViewById(R.id.profileImage);
        profileChange = (TextView) view.findViewById(R.id.personal_info_change_photo);
        profileChange.setTypeface(FontHelper.getSmallRegular(getActivity().getApplicationContext()));

        profileImageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UsageTracker.getUsageTracker().trackWithKey("personalinfo:mainpage|changephoto",new UsageData());
                // The photo change itself is left to the host activity.
                mListener.changeProfilePic();
            }
        });


        personal_information_firstname_result = (TextView)view.findViewById(R.id.personal_information_firstname_result);
        personal_information_firstname_result.setTypeface(FontHelper.getBigLight(getActivity().getApplicationContext()));

        personal_information_lastname_result=(TextView)view.findViewById(R.id.personal_information_lastname_result);
        personal_information_lastname_result.setTypeface(FontHelper.getBigLight(getActivity().getApplicationContext()));
        personal_information_email_result=(TextView)view.findViewById(R.id.personal_information_email_result);
        personal_information_email_result.setTypeface(FontHelper.getBigLight(getActivity().getApplicationContext()));
        personal_information_phone_result=(TextView)view.findViewById(R.id.personal_information_phone_result);
        personal_information_phone_result.setTypeface(FontHelper.getBigLight(getActivity().getApplicationContext()));
        personal_information_operator_result=(TextView)view.findViewById(R.id.personal_information_operator_result);
        personal_information_operator_result.setTypeface(FontHelper.getBigLight(getActivity().getApplicationContext()));
        personal_info_profile_pic=(ImageView)view.findViewById(R.id.personal_info_profile_pic);

        edit_operator=(ImageView)view.findViewById(R.id.change_operator);

        personal_information_firstname_result.setText(accountProfile.getFirstName());
        personal_information_lastname_result.setText(accountProfile.getLastName());
        // The carrier id comes from shared preferences, not from the account profile.
        personal_information_operator_result.setText(SharedPrefsUtils.getCarriersId(getActivity().getApplicationContext()));
        personal_information_email_result.setText(accountProfile.getPrimaryEmail().getEmailAddress());
        // The number is formatted with a fixed region argument and given a fixed prefix, whatever
        // the profile's own country code.
        personal_information_phone_result.setText("+39 "+PhoneUtils.formatToOriginal(accountProfile.getPrimaryMobilePhone().getPhoneNumber(),"IT"));

        // Load profileImage
        ImageLoader mImageLoader = AppHandles.getImageLoader(context);
        // Picks the photo source in order: a newly updated image held by the orchestrator, else
        // the profile photo URL loaded with a circle crop and noprofile placeholder, else the
        // placeholder alone.
        if (AppHandles.getProfileOrchestrator(getActivity().getApplicationContext()).isProfileImageNewlyUpdated()) {
            AppHandles.getProfileOrchestrator(getActivity().getApplicationContext()).loadNewlyUpdatedProfileImageIntoImageView(getActivity().getApplicationContext(), personal_info_profile_pic);
        } else if (accountProfile.getPhoto() != null) {
            mImageLoader.loadImage(accountProfile.getPhoto().getUrl(), personal_info_profile_pic, R.drawable.noprofile, new CircleTransformation());
        } else
            personal_info_profile_pic.setImageDrawable(ContextCompat.getDrawable(getActivity().getBaseContext(), R.drawable.noprofile));

        edit_operator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), CarrierActivity.class);
                // onActivityResult reads the new carrier back from shared preferences, not from
                // the result intent.
                intent.putExtra("SaveToPref", true);
                startActivityForResult(intent, REQUEST_CODE_CARRIER_DETAILS);
            }
        });

        // Dismisses the progress dialog once the view has been filled in.
        TransitionProgressDialog.removeSimpleProgressDialog();
    }

    /**
     * The framework needs a public no-argument constructor to recreate the fragment.
     */
    public PersonalInformationFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_personal_information, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This check also runs right after the first onViewCreated, since onResume follows view
        // creation.
        if (AppHandles.getProfileOrchestrator(getActivity().getApplicationContext()).isProfileImageNewlyUpdated()) {
            AppHandles.getProfileOrchestrator(getActivity().getApplicationContext()).loadNewlyUpdatedProfileImageIntoImageView(getActivity().getApplicationContext(), personal_info_profile_pic);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast assumes the fragment is attached to an Activity; a host that does not implement
        // the interface gets a ClassCastException naming it.
        Activity activity = (Activity) context;
        try {
            mListener = (DetailRequestedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement DetailRequestedListener");
        }
    }


    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the request code is checked, so the carrier text is refreshed whatever result code
        // CarrierActivity returns.
        if (requestCode == REQUEST_CODE_CARRIER_DETAILS) {
            personal_information_operator_result.setText(SharedPrefsUtils.getCarriersId(getActivity()));
        }
    }
}
