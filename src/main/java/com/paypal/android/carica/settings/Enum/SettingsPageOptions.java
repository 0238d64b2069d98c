/*
 * Pairs each settings entry with a string resource for its label and the activity class it opens.
 * getValue resolves the label through the given Context at call time, so the text follows the
 * current resources. getRedirectedClass returns the stored class as it is.
 */
package com.paypal.android.carica.settings.Enum;

import android.content.Context;

import com.paypal.android.carica.R;
import com.paypal.android.carica.accountDetails.activity.PersonalInformationActivity;
import com.paypal.android.carica.notifications.activities.NotificationPreferencesActivity;

public enum SettingsPageOptions {

    PersonalInfo(R.string.Settings_personalInfo, PersonalInformationActivity.class),
    Notifications(R.string.Settings_notifications, NotificationPreferencesActivity.class);

    private int mValue;
    private Class mRedirectedClass;

    SettingsPageOptions(int value, Class redirectedClass) {
        mValue = value;
        mRedirectedClass = redirectedClass;
    }

    public String getValue(Context context) {
        return context.getString(mValue);
    }

    public Class getRedirectedClass(){return mRedirectedClass;}
}
