/*
 * A form for adding one email, phone or address, chosen by the DetailType the host sets before the
 * view exists. onViewCreated hides the two layouts that don't match the type, binds the fields of
 * the remaining one, and for phones fills two spinners whose listeners record the chosen text. The
 * add button builds a new non-primary mutable model from the field text and passes it, with the
 * type, to the host activity. The host must implement AddDetailFinaliseListener, which onAttach
 * checks. The type is saved in the instance state and restored in onCreate, so it survives
 * recreation.
 */
package com.paypal.android.carica.accountDetails.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.paypal.android.carica.R;
import com.paypal.android.carica.accountDetails.common.DetailType;
import com.paypal.android.carica.commonFromBase.AppHandles;
import com.paypal.android.foundation.core.model.MutableAddress;
import com.paypal.android.foundation.core.model.MutableEmail;
import com.paypal.android.foundation.core.model.MutableModelObject;
import com.paypal.android.foundation.core.model.MutablePhone;
import com.paypal.android.foundation.core.model.MutablePhoneType;
import com.paypal.android.foundation.paypalcore.model.AccountProfile;
import com.paypal.android.foundation.paypalcore.trackers.UsageData;
import com.paypal.android.foundation.paypalcore.trackers.UsageTracker;

public class AddDetailFragment extends Fragment {
    /**
     * Set from the host activity in onAttach and cleared in onDetach; the add button's handler
     * calls it.
     */
    private AddDetailFinaliseListener mListener;

    /**
     * Must be non-null by onViewCreated, from setDetailType or from the saved state; the switches
     * there and in the click handler dereference it.
     */
    private DetailType detailType;

    public void setDetailType(DetailType detailType){
        this.detailType=detailType;
        }

    private EditText addEmailDetail;

    private EditText city;

    private EditText state;

    private EditText zip;

    private EditText phoneNumber;

    private EditText nationality;

    private EditText fullName;

    private EditText line1;

    private EditText line2;

    private Button button;

    LinearLayout addEmailLayout;

    LinearLayout addPhoneLayout;

    LinearLayout addAddressLayout;

    Spinner countrySpinner;

    /**
     * Text of the last chosen country spinner entry, written by its listener and null until that
     * listener first fires.
     */
    String phoneCountryCode;

    Spinner phoneTypeSpinner;

    /**
     * Text of the last chosen phone type entry, which findPhoneType turns into a PhoneTypeName.
     */
    String phoneType;



    /**
     * Each click of the add button stores a newly built object here before handing it to the
     * listener.
     */
    MutableEmail mutableEmail = null;

    MutableAddress mutableAddress = null;

    MutablePhone mutablePhone = null;



    /**
     * The object's class follows the type: MutableEmail for EMAIL, MutablePhone for PHONE,
     * MutableAddress for ADDRESS.
     */
    public interface AddDetailFinaliseListener {
        void AddDetailFinalised(DetailType detailType, MutableModelObject mutableModelObject);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored only when the type is still null, so a value set with setDetailType on a fresh
        // instance is kept over any saved one.
        if (savedInstanceState != null && detailType == null) {
            detailType = (DetailType) savedInstanceState.getSerializable("detailType");
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // DetailType is an enum and so Serializable, which lets it go into the Bundle directly.
        outState.putSerializable("detailType", detailType);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        UsageTracker.getUsageTracker().trackWithKey("adddetailfragment:mainpage",new UsageData());

        AppHandles.getInstance(getContext());
        // The profile is used only by the address branch of the click handler, which takes its
        // country code.
        AccountProfile accountProfile = AppHandles.getProfileOrchestrator(getContext()).getAccountProfile(getContext());


        addEmailLayout = (LinearLayout) view.findViewById(R.id.add_details_email_layout);
        addPhoneLayout = (LinearLayout) view.findViewById(R.id.add_details_phone_layout);
        addAddressLayout = (LinearLayout) view.findViewById(R.id.add_details_address_layout);

        button = (Button) view.findViewById(R.id.add_detail_add_button);

        // Each case hides the other two layouts, leaving only the form for this type visible.
        switch (detailType) {
            case EMAIL:
                addPhoneLayout.setVisibility(View.GONE);
                addAddressLayout.setVisibility(View.GONE);

                addEmailDetail = (EditText) getView().findViewById(R.id.add_detail_email);

                break;
            case PHONE:
                addEmailLayout.setVisibility(View.GONE);
                addAddressLayout.setVisibility(View.GONE);

                phoneNumber = (EditText) getView().findViewById(R.id.add_detail_phone);
                countrySpinner = (Spinner) getView().findViewById(R.id.add_detail_phone_country_spinner);
                // Create an ArrayAdapter using the string array and a default spinner layout
                ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getContext(),
                        R.array.phone_number_country_code, android.R.layout.simple_spinner_item);

                // Specify the layout to use when the list of choices appears
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                countrySpinner.setAdapter(adapter);
                // Spinner click listener
                countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    public void onItemSelected(AdapterView<?> arg0, View arg1, int position,
                                               long id) {
                        // Stores the displayed text of the chosen entry from the
                        // phone_number_country_code array, later used unchanged as the calling
                        // code.
                        phoneCountryCode = (String) arg0.getItemAtPosition(position);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {

                    }
                });

                phoneTypeSpinner = (Spinner) getView().findViewById(R.id.add_detail_phone_type_spinner);
                // Create an ArrayAdapter using the string array and a default spinner layout
                ArrayAdapter<CharSequence> adapter1 = ArrayAdapter.createFromResource(getContext(),
                        R.array.phone_type, android.R.layout.simple_spinner_item);

                // Specify the layout to use when the list of choices appears
                adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                phoneTypeSpinner.setAdapter(adapter1);
                // Spinner click listener
                phoneTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    public void onItemSelected(AdapterView<?> arg0, View arg1, int position,
                                               long id) {
                        // Stores the displayed text of the phone_type entry, which findPhoneType
                        // compares against fixed labels.
                        phoneType = (String) arg0.getItemAtPosition(position);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {

                    }
                });


                break;
            case ADDRESS:
                addEmailLayout.setVisibility(View.GONE);
                addPhoneLayout.setVisibility(View.GONE);

                fullName = (EditText) getView().findViewById(R.id.add_details_address_fullName);
                line1 = (EditText) getView().findViewById(R.id.add_details_address_address);
                line2 = (EditText) getView().findViewById(R.id.add_details_address_neighborhood);
                city = (EditText) getView().findViewById(R.id.add_details_address_city);
                state = (EditText) getView().findViewById(R.id.add_details_address_state);
                zip = (EditText) getView().findViewById(R.id.add_details_address_zip);
                nationality = (EditText) getView().findViewById(R.id.add_details_address_nationality);
                break;
        }

        // The handler reads the fields bound above for the current type, so it depends on the same
        // detailType value used during setup.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UsageTracker.getUsageTracker().trackWithKey("adddetailfragment:mainpage|submitbutton",new UsageData());
                switch (detailType) {
                    case EMAIL:
                        UsageTracker.getUsageTracker().trackWithKey("adddetailfragment:mainpage|email",new UsageData());
                        mutableEmail = new MutableEmail();
                        mutableEmail.setEmailAddress(addEmailDetail.getText().toString());
                        // New emails always start as non-primary and unconfirmed; the host decides
                        // what happens next.
                        mutableEmail.setPrimary(false);
                        mutableEmail.setConfirmed(false);
                        mListener.AddDetailFinalised(detailType,mutableEmail);
                        break;
                    case PHONE:
                        UsageTracker.getUsageTracker().trackWithKey("adddetailfragment:mainpage|phone",new UsageData());
                        mutablePhone = new MutablePhone();
                        mutablePhone.setPhoneNumber(phoneNumber.getText().toString());
                        mutablePhone.setPrimary(false);
                        mutablePhone.setCountryCallingCode(phoneCountryCode);
                        MutablePhoneType MTYPE = new MutablePhoneType();
                        // The spinner text is mapped to the enum here, e.g. "Work" gives WORK, any
                        // unmatched text gives UNKNOWN.
                        MTYPE.setName(findPhoneType());
                        mutablePhone.setPhoneType(MTYPE);
                        mListener.AddDetailFinalised(detailType, mutablePhone);
                        break;
                    case ADDRESS:
                        UsageTracker.getUsageTracker().trackWithKey("adddetailfragment:mainpage|address",new UsageData());
                        mutableAddress = new MutableAddress();
                        mutableAddress.setPrimary(false);
                        mutableAddress.setFullName(fullName.getText().toString());
                        mutableAddress.setLine1(line1.getText().toString());
                        mutableAddress.setLine2(line2.getText().toString());
                        mutableAddress.setCity(city.getText().toString());
                        mutableAddress.setState(state.getText().toString());
                        mutableAddress.setPostalCode(zip.getText().toString());
                        // The country comes from the account profile rather than from a form
                        // field.
                        mutableAddress.setCountryCode(accountProfile.getCountryCode());
                        mListener.AddDetailFinalised(detailType, mutableAddress);
                        break;
                }

            }
        });

    }

    /**
     * Matching is exact and case-sensitive against "Home", "Work" and "Mobile"; any other text
     * falls through to UNKNOWN.
     */
    private MutablePhoneType.PhoneTypeName findPhoneType() {
        switch (phoneType) {
            case "Home":
                return MutablePhoneType.PhoneTypeName.HOME;
            case "Work":
                return MutablePhoneType.PhoneTypeName.WORK;
            case "Mobile":
                return MutablePhoneType.PhoneTypeName.MOBILE;
        }
        return MutablePhoneType.PhoneTypeName.UNKNOWN;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_add_detail, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast assumes the fragment is attached to an Activity.
        Activity activity = (Activity) context;
        try {
            mListener = (AddDetailFinaliseListener) activity;
        } catch (ClassCastException e) {
            // Rethrown with a message naming the interface the host must implement.
            throw new ClassCastException(activity.toString()
                    + " must implement AddDetailFinaliseListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference stops the fragment from holding its former activity after detach.
        mListener = null;
    }
}
