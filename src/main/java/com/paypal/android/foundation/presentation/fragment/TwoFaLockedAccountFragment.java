/*
 * Shows the two-factor locked-account screen with a three-part "call us" message and an unlock
 * button. Both views share one SafeClickListener taken from the host activity, which must
 * implement TwoFALockedAccountFragmentListener; getListener checks this with
 * DesignByContract.ensure before casting. The message joins three string resources, each colored
 * over its full length, so the middle link part shows in dark blue between two black_80 parts.
 * onResume publishes the locked-account tracking event.
 */
package com.paypal.android.foundation.presentation.fragment;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.paypal.android.foundation.core.DesignByContract;
import com.paypal.android.foundation.presentation.R;
import com.paypal.android.foundation.presentation.instrumentation.UsageTrackerKeys;
import com.paypal.android.foundation.presentationcore.utils.safeclick.SafeClickListener;

public class TwoFaLockedAccountFragment extends FoundationBaseFragment
    {


	/**************************************controller code******************************************/
	public interface TwoFALockedAccountFragmentListener
		{
			void onCallUsClicked		();

			/**
			 * Supplies the one listener attached to both clickable views, so the host tells clicks
			 * apart by view.
			 */
			SafeClickListener getSafeClickListener();
		}

	/***********************************factory for creating fragment***********************************/
	public static TwoFaLockedAccountFragment newInstance()
		{
		return new TwoFaLockedAccountFragment();
		}

	/******************************************View code*******************************************/
	@Override
	public View onCreateView(
		LayoutInflater		inflater,
		ViewGroup			container,
		Bundle				savedInstanceState																							)
		{
        // Inflated with attachToRoot false; the fragment manager adds the returned view to the
        // container.
        View                    fragmentView            = inflater.inflate( R.layout.twofa_locked_account_fragment, container, false );
		bindDataToView( fragmentView );
		return fragmentView;
		}

	/******************************************internal methods********************************************/

	private void bindDataToView(final View fragmentView)
		{
		// getListener is called while the view is created, so the fragment must already be
		// attached to its activity.
		SafeClickListener                        safeClickListener=getListener().getSafeClickListener();
		TextView                                callUsMessageLabel=(TextView)fragmentView.findViewById( R.id.call_us_message_label );
		callUsMessageLabel.setText( getStringForCallUs() );
		callUsMessageLabel.setOnClickListener( safeClickListener );

        Button retryButton = (Button)fragmentView.findViewById( R.id.twofa_account_unlock );
		retryButton.setOnClickListener( safeClickListener );
		}

	private SpannableStringBuilder getStringForCallUs()
		{
		SpannableString s1=new SpannableString( getString( R.string.twofa_account_locked_call_us_message) );
		SpannableString s2=new SpannableString( getString( R.string.twofa_account_locked_call_us_link) );
		SpannableString s3=new SpannableString( getString( R.string.twofa_account_locked_call_us_help) );


		// Each span runs from 0 to the part's length; SPAN_EXCLUSIVE_EXCLUSIVE keeps it from
		// growing over text inserted at either end.
		s1.setSpan( new ForegroundColorSpan( getResources().getColor( R.color.black_80 ) ), 0, s1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
		s2.setSpan( new ForegroundColorSpan(  getResources().getColor( R.color.dark_blue ) ), 0, s2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
		s3.setSpan( new ForegroundColorSpan(  getResources().getColor( R.color.black_80 ) ), 0, s3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );

		// Create SpannableStringBuilder for the original spannable string
		SpannableStringBuilder ssb=new SpannableStringBuilder();
		// Add first spannable string to the SpannableStringBuilder
		ssb.append( s1 );
		// Add second spannable string to the SpannableStringBuilder
		ssb.append( s2 );
		// Add third spannable string to the SpannableStringBuilder
		ssb.append( s3 );

		// The builder keeps each appended part's span at its new offset; e.g. if the first part
		// has 10 characters, the dark blue span starts at 10.
		return ssb;
		}


	/***********************************fragment methods**********************************/
	@Override
	public void onResume()
		{
		super.onResume();
		UsageTrackerKeys.TWOFA_ACCTLOCKED.publish();
		}


	private TwoFALockedAccountFragmentListener getListener()
		{
		// Fails with the given message when the host activity lacks the interface, rather than
		// with a bare cast error.
		DesignByContract.ensure( TwoFALockedAccountFragmentListener.class.isAssignableFrom( getActivity().getClass() ), "The class does not implement the required interface TwoFALockedAccountFragmentListener" );
		return (TwoFALockedAccountFragmentListener)getActivity();
		}

    }
