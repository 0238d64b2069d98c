/*
 * Holds user details in memory and records in shared preferences when they were last set, so their
 * age can be checked later. setUserDetails stores the object and the current time,
 * isUserDetailsValid compares that saved time with now, and purge drops only the in-memory object.
 * The timestamp survives purge and process restarts while the object does not, so
 * isUserDetailsCached and isUserDetailsValid answer different questions and callers need both.
 */
package com.paypal.android.carica.commonFromBase;

import android.content.Context;
import android.content.SharedPreferences;

import com.paypal.android.carica.commonFromBase.valueObject.UserDetailsVO;

import java.util.Calendar;

public class UserDetailsOrchestrator {

    private static final String USER_DETAILS = "user_details";
    private static final String USER_DETAILS_TIME = "user_details_date";

    private UserDetailsVO mUserDetailsVO;

    /**
     * Two days in seconds, the most isUserDetailsValid allows between the saved time and now.
     */
    long secondsForTwoDays = 2*24*60*60;

    public static SharedPreferences getSharedPreference(Context context){
        return context.getSharedPreferences("version.6.shared.keys",context.MODE_PRIVATE);
    }

    public void setUserDetails(Context context, UserDetailsVO userDetailsVO) {
        mUserDetailsVO = userDetailsVO;

        SharedPreferences mPrefs = getSharedPreference(context);
        SharedPreferences.Editor editor = mPrefs.edit();

        long time_in_millis = Calendar.getInstance().getTimeInMillis();
        editor.putLong(USER_DETAILS_TIME, time_in_millis);
        editor.commit();
    }

    public UserDetailsVO getUserDetails(Context context){
        return mUserDetailsVO;
    }

    public long getUserDetailsTime(Context context){

        SharedPreferences mPrefs = getSharedPreference(context);
        long time_in_millis = mPrefs.getLong(USER_DETAILS_TIME, 0);
        return time_in_millis;
    }


    public boolean isUserDetailsCached(){
        return (null != mUserDetailsVO);
    }


    public boolean isUserDetailsValid(Context context){

        boolean retValue = false;
        long current_time_in_millis = Calendar.getInstance().getTimeInMillis();
        long data_time_in_millis = getUserDetailsTime(context);

        // Integer division drops leftover milliseconds, so 1999 ms counts as one second.
        long elapsedSeconds = (current_time_in_millis - data_time_in_millis) / 1000;

        // True only within two days, e.g. saved three days ago gives 259200 > 172800, so false. A
        // missing time of 0 also gives false.
        if(elapsedSeconds <= secondsForTwoDays)
            retValue = true;

        return retValue;
    }


    public void purge(){
        mUserDetailsVO = null;
    }



}
