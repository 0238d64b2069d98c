/*
 * Contract for starting the add-email flow from an Activity.
 */
package com.paypal.android.foundation.presentation.activity;

import android.app.Activity;

public interface AddEmail {

    void presentAddEmailFlow(Activity activity);
}
