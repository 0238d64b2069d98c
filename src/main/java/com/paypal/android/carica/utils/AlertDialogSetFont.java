/*
 * Applies the app's typefaces to the parts of an AppCompat alert dialog: the title gets the big
 * regular face, and the message and the two buttons button1 and button2 get the small regular
 * face.
 */
package com.paypal.android.carica.utils;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.widget.Button;
import android.widget.TextView;

public class AlertDialogSetFont {

    public static void setFont(AlertDialog dialog, Context context){
        // findViewById returns null for any part the dialog lacks, such as a dialog built without
        // a title, so each view is checked before its typeface is set.
        TextView titleTextView = (TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle);
        if(titleTextView != null){
            titleTextView.setTypeface(FontHelper.getBigRegular(context));
        }
        TextView messageTextView = (TextView) dialog.findViewById(android.R.id.message);
        if(messageTextView != null){
            messageTextView.setTypeface(FontHelper.getSmallRegular(context));
        }
        Button button1 = (Button) dialog.findViewById(android.R.id.button1);
        if(button1 != null){
            button1.setTypeface(FontHelper.getSmallRegular(context));
        }
        Button button2 = (Button) dialog.findViewById(android.R.id.button2);
        if(button2 != null){
            button2.setTypeface(FontHelper.getSmallRegular(context));
        }
    }
}
