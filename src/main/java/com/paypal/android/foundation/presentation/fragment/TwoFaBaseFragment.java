package com.paypal.android.foundation.presentation.fragment;

import android.app.Activity;

import com.paypal.android.foundation.presentationcore.utils.safeclick.SafeClickVerifier;

/**
 * The base fragment that provides the double click safety.
 */
public class TwoFaBaseFragment extends FoundationBaseFragment implements SafeClickVerifier {


    /**
     * Defers to the activity when it implements SafeClickVerifier. Otherwise a click counts as
     * safe only while the activity is not finishing. With no activity attached the result is
     * false.
     */
    @Override
    public boolean isSafeToClick(){
        boolean isSafeToClick = false;
        Activity activity = getActivity();

        if(activity != null){
            if(SafeClickVerifier.class.isAssignableFrom(activity.getClass())){
                isSafeToClick = ((SafeClickVerifier)activity).isSafeToClick();
            }else{
                //if the activity doesn't handle the safe click then make sure it's not finishing.
                isSafeToClick = !activity.isFinishing();
            }
        }

        return isSafeToClick;
    }
}
