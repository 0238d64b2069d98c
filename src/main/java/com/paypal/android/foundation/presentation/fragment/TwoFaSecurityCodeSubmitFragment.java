/*
 * Takes the security code the user types and passes it to the hosting activity. The submit button
 * is enabled only while the input holds at least five characters. Tapping try-again asks the
 * activity to resend, shows a "sent" label, and restores the label after a delay read from
 * manifest meta-data. While the view exists, a subscriber to PresentTwoFaFailureEvent clears the
 * input, and the text watcher then disables submit. setPhoneNumber must be called before the view
 * is created for the number to appear in the message.
 */
package com.paypal.android.foundation.presentation.fragment;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.paypal.android.foundation.core.DesignByContract;
import com.paypal.android.foundation.presentation.R;
import com.paypal.android.foundation.presentation.Utils.MiscUtils;
import com.paypal.android.foundation.presentation.event.EventSubscriber;
import com.paypal.android.foundation.presentation.event.PresentTwoFaFailureEvent;
import com.paypal.android.foundation.presentation.instrumentation.UsageTrackerKeys;
import com.paypal.android.foundation.presentationcore.utils.TextChangedListener;
import com.paypal.android.foundation.presentationcore.utils.safeclick.SafeClickListener;
import com.paypal.android.foundation.presentationcore.utils.safeclick.SafeClickVerifierListener;
import com.paypal.android.foundation.presentationcore.views.RobotoButton;

import java.lang.ref.WeakReference;

/**
 * To submit the security code received during 2FA flow.
 */
public class TwoFaSecurityCodeSubmitFragment extends TwoFaBaseFragment implements SafeClickVerifierListener {

	/**
	 * Callbacks that the hosting activity must implement.
	 */
	public interface TwoFaSecurityCodeSubmitFragmentListener {
		/**
		 * Receives the input text exactly as typed once submit is tapped.
		 */
		void onSecurityCodeSubmit( String securityCode ) ;
		/**
		 * Called on every try-again tap, whether or not the label-restore timer was scheduled.
		 */
		void onResend() ;
	}

	private RobotoButton mSubmitButton ;
	private TextView mTryAgainText ;
	/**
	 * Read only in onCreateView; null is shown as an empty string in the message.
	 */
	private String mPhoneNumber ;
	private EditText mSecurityCodeInputLabel ;

	/**
	 * Weak reference to the activity, used for keyboard dismissal and the resend timer; either may
	 * get null after the activity is gone.
	 */
	private WeakReference< Context > contextWeakReference = null ;
	/**
	 * Manifest meta-data key holding the delay in milliseconds before the try-again label is
	 * restored.
	 */
	private static final String SMS_TIME_RESEND_DELAY = "com.presentation.twoFa.sms.resend.time.millis" ;

	private EventSubscriber eventSubscriber ;

	public void setPhoneNumber( final String phoneNumber ) {
		mPhoneNumber = phoneNumber ;
	}

	public static TwoFaSecurityCodeSubmitFragment newInstance() {
		return new TwoFaSecurityCodeSubmitFragment() ;
	}

	@Override
	public View onCreateView( LayoutInflater inflater , ViewGroup container , Bundle savedInstanceState ) {
		// 填充布局
		View rootView = inflater.inflate( R.layout.twofa_security_code_submit_fragment , container , false ) ;
		// 监听click
		SafeClickListener clickListener = new SafeClickListener( this ) ;

		FragmentActivity activity = getActivity() ;
		contextWeakReference = new WeakReference<>( activity ) ;

		mSecurityCodeInputLabel = ( EditText ) rootView.findViewById( R.id.security_code_input_label ) ;
		mSecurityCodeInputLabel.setOnClickListener( clickListener ) ;
		mSecurityCodeInputLabel.addTextChangedListener( mTextChangedListener ) ;
		mSubmitButton = ( RobotoButton ) rootView.findViewById( R.id.submit_button ) ;
		// Starts disabled; validateSecurityCodeEntry enables it once the text reaches five
		// characters.
		mSubmitButton.setEnabled( false ) ;
		mSubmitButton.setOnClickListener( clickListener ) ;

		TextView messageLabel = ( TextView ) rootView.findViewById( R.id.message_label ) ;
		String mainMessage = getString( R.string.twofa_security_code_submit_main_message ) ;
		// The message string is a format pattern that takes the phone number as its argument.
		messageLabel.setText( String.format( mainMessage , mPhoneNumber == null ? "" : mPhoneNumber ) ) ;

		mTryAgainText = ( TextView ) rootView.findViewById( R.id.try_again_label ) ;
		mTryAgainText.setOnClickListener( clickListener ) ;

		// Unregisters any subscriber left from an earlier view creation, so only one listens at a
		// time.
		if ( eventSubscriber != null ) {
			eventSubscriber.unregister() ;
		}
		eventSubscriber = new EventSubscriber() {
			public void onEvent( PresentTwoFaFailureEvent presentTwoFaFailureEvent ) {
				// Clearing the input fires the text watcher, which disables submit again.
				showErrorBanner() ;
			}
		} ;

		// 注册事件订阅者
		eventSubscriber.register() ;

		return rootView ;
	}

	@Override
	public void onDestroy() {

		eventSubscriber.unregister() ;
		super.onDestroy() ;
	}

	@Override
	public void onResume() {
		super.onResume();
		UsageTrackerKeys.TWOFA_ENTERTWOFACODE.publish() ;
	}

	@Override
	public void onSafeClick( View view ) {
		int viewId = view.getId() ;
		if ( viewId == R.id.submit_button ) {
			MiscUtils.dismissKeyboard( contextWeakReference.get() , mSecurityCodeInputLabel ) ;
			UsageTrackerKeys.TWOFA_ENTERTWOFACODE_NEXT.publish() ;
			onSubmitPressed() ;
		}
		else if ( viewId == R.id.try_again_label ) {
			// The label keeps this "sent" text until the delayed runnable below restores it.
			mTryAgainText.setText( getResources().getString( R.string.twofa_security_code_submit_try_again_sent ) ) ;
			UsageTrackerKeys.TWOFA_ENTERTWOFACODE_SENDCODE.publish() ;
			onTryAgainPressed() ;
		}
	}

	public void showErrorBanner() {
		mSecurityCodeInputLabel.setText( "" ) ;
	}

	private void onSubmitPressed() {
		// Disabled before the callback so it stays off until the text changes again.
		mSubmitButton.setEnabled( false ) ;

		String securityCode = mSecurityCodeInputLabel.getText().toString() ;
		getListener().onSecurityCodeSubmit( securityCode ) ;
	}

	private void onTryAgainPressed() {

		final Context context = contextWeakReference.get() ;

		if ( context != null ) {
			// For example, a meta-data value of 30000 restores the label after 30 seconds; with no
			// value the delay is 0 and the restore is posted at once.
			int timeDelay = retrieveTimingMetaData( context ) ;
			Handler handler = new Handler( Looper.getMainLooper() ) ;

			// 延时后恢复 "重试" 文字
			handler.postDelayed( new Runnable() {
				@Override
				public void run() {
					// The runnable may run after the fragment is detached, when getResources
					// cannot be used, so the label is then left as it is.
					if ( isAdded() ) {
						mTryAgainText.setText( getResources().getString( R.string.twofa_security_code_submit_try_again ) ) ;
					}
				}
			} , timeDelay ) ;
		}

		getListener().onResend() ;
	}

	// 从 manifest meta-data 读取重发短信验证码的间隔时间
	private int retrieveTimingMetaData( Context context ) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo( context.getPackageName() , PackageManager.GET_META_DATA ) ;
			if ( ai.metaData != null ) {
				// Bundle.getInt gives 0 when the key is absent.
				return ai.metaData.getInt( SMS_TIME_RESEND_DELAY ) ;
			}
		}
		catch ( PackageManager.NameNotFoundException e ) {
			e.printStackTrace() ;
		}
		// Falls back to 0 when there is no meta-data or the package lookup fails.
		return 0 ;
	}

	private void validateSecurityCodeEntry() {
		String securityCode = mSecurityCodeInputLabel.getText().toString() ;
		// For example, "1234" keeps submit disabled and "12345" enables it; clearing the text
		// disables it again.
		mSubmitButton.setEnabled( securityCode.length() >= 5 ) ;
	}

	private TwoFaSecurityCodeSubmitFragmentListener getListener() {
		DesignByContract.ensure( TwoFaSecurityCodeSubmitFragmentListener.class.isAssignableFrom( getActivity().getClass() ) ,
				"The class does not implement the required interface TwoFaSecurityCodeSubmitFragmentListener" ) ;
		return ( TwoFaSecurityCodeSubmitFragmentListener ) (getActivity()) ;
	}

	/**
	 * Validates on every text change, including the programmatic clear in showErrorBanner.
	 */
	private TextChangedListener mTextChangedListener = new TextChangedListener() {
		@Override
		public void onTextChanged( final CharSequence s , final int start , final int before , final int count ) {
			validateSecurityCodeEntry() ;
		}
	} ;
}
