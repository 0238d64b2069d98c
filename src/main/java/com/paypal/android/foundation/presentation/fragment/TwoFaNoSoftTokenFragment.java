/*
 * Shows the two-factor screen for a user without a soft token, with a single register-phone
 * button. Clicks reach onSafeClick through a SafeClickListener built with this fragment, and the
 * base class supplies isSafeToClick, which defers to the activity when it is a SafeClickVerifier
 * and otherwise allows clicks only while the activity is not finishing. onSafeClick publishes a
 * tracking event and calls the host's onRegisterPhone. The host activity must implement
 * TwoFANoSoftTokenFragmentListener, checked in getListener.
 */
package com.paypal.android.foundation.presentation.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.paypal.android.foundation.core.DesignByContract;
import com.paypal.android.foundation.presentation.R;
import com.paypal.android.foundation.presentation.instrumentation.UsageTrackerKeys;
import com.paypal.android.foundation.presentationcore.utils.safeclick.SafeClickListener;
import com.paypal.android.foundation.presentationcore.utils.safeclick.SafeClickVerifierListener;

public class TwoFaNoSoftTokenFragment extends TwoFaBaseFragment implements SafeClickVerifierListener
    {


	/**************************************controller code******************************************/
	public interface TwoFANoSoftTokenFragmentListener
		{
		void onRegisterPhone        		();
		}

	/***********************************factory for creating fragment***********************************/
	public static TwoFaNoSoftTokenFragment newInstance()
		{
		return new TwoFaNoSoftTokenFragment();
		}

	/******************************************View code*******************************************/
	@Override
	public View onCreateView(
		LayoutInflater		inflater,
		ViewGroup			container,
		Bundle				savedInstanceState																							)
		{
		View							fragmentView		= inflater.inflate( R.layout.twofa_no_soft_token_fragment, container, false );
		// A new listener is built each time the view is created, bound to this fragment as its
		// click handler.
		SafeClickListener				safeClickListener	= new SafeClickListener( this );
		Button retryButton	= (Button)fragmentView.findViewById( R.id.register_phone_button );
		retryButton.setOnClickListener( safeClickListener );
		return fragmentView;
		}

	/******************************************internal methods********************************************/
	@Override
	public void onSafeClick(
		View	argView																					)
		{
		int		id;

		id=argView.getId();
		// Only the register-phone button is wired to the listener; any other id is ignored.
		if( id==R.id.register_phone_button )
			{
            UsageTrackerKeys.TWOFA_NOSOFTKEY_GETNEWSECURITYKEY.publish();
			getListener().onRegisterPhone();
			}
		}

	/***********************************fragment methods**********************************/
	@Override
	public void onResume()
		{
		super.onResume();
        UsageTrackerKeys.TWOFA_NOSOFTKEY.publish();
		}


	private TwoFANoSoftTokenFragmentListener getListener()
		{
		// Checks that the host implements the listener before casting, so a wrong host fails with
		// this message instead of a bare cast error.
		DesignByContract.ensure( TwoFANoSoftTokenFragmentListener.class.isAssignableFrom( getActivity().getClass() ), "The class does not implement the required interface TwoFANoSoftTokenFragmentListener" );
		return (TwoFANoSoftTokenFragmentListener)getActivity();
		}

    }
