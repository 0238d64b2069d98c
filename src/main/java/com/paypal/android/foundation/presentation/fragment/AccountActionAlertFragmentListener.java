package com.paypal.android.foundation.presentation.fragment;

// Callbacks from the account action alert fragment to its host activity.
public interface AccountActionAlertFragmentListener {

    //fragment's approve callback.
    void onClickApprove(String docId);

    //fragment's deny detection.
    void onClickDeny(String docId);
    
    //fragment's cancel callback
    void onClickCancel(String docId);
}
