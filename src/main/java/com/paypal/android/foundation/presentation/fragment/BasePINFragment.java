/*
 * Shared base for the PIN entry fragments. It holds the PIN length constants and a helper that
 * shows the length-choice dialog under a fixed tag. It also answers the click-safety check that
 * SafeClickListener asks of a SafeClickVerifierListener.
 */
package com.paypal.android.foundation.presentation.fragment;

import android.app.Activity;

import com.paypal.android.foundation.presentationcore.fragment.CommonDialogFragment;
import com.paypal.android.foundation.presentationcore.utils.safeclick.SafeClickVerifier;
import com.paypal.android.foundation.presentationcore.utils.safeclick.SafeClickVerifierListener;

public abstract class BasePINFragment extends FoundationBaseFragment implements SafeClickVerifierListener {

    protected static final int M_INPUT_PIN_MIN_LENGTH = 4;
    protected static final int SIX_DIGIT_MIN_LENGTH   = 6;
    protected static final int FOUR_DIGIT_MIN_LENGTH  = 4;

    public static final  String MIN_PIN_DIALOG_FRAGMENT_TAG = "min_pin_dialog";

    /**
     * Returns false when the fragment is detached. If the activity implements SafeClickVerifier,
     * its answer is used; otherwise clicks are allowed while the activity is not finishing.
     */
    @Override
    public boolean isSafeToClick()
    {
        Activity activity = getActivity();
        boolean isSafeToClick = activity != null;

        if(isSafeToClick) {
            Class<? extends Activity> activityClass = activity.getClass();
            if(SafeClickVerifier.class.isAssignableFrom(activityClass)) {
                SafeClickVerifier safeClickVerifier = (SafeClickVerifier)activity;
                isSafeToClick = safeClickVerifier.isSafeToClick();
            } else {
                isSafeToClick = !activity.isFinishing();
            }
        }

        return isSafeToClick;
    }

    protected void showMinPinLengthDialog(int dialogViewId) {
        CommonDialogFragment commonDialogFragment = CommonDialogFragment.newInstance(dialogViewId);
        // The fixed tag lets the fragment manager find this dialog later.
        commonDialogFragment.show(getFragmentManager(),MIN_PIN_DIALOG_FRAGMENT_TAG);
    }
}
