/*
 * Shows the contact screen with a call button and an email button, and runs the steps that lead
 * from the call button to a placed phone call. onCreate calls initComponents, which inflates the
 * layout, applies fonts, logs a page view and wires both buttons; the email button opens
 * ContactUsEmailActivity. The call path runs makeCallDialog, then the dialog's positive button,
 * then getPhoneCallPermission. That method either calls callPhone at once when CALL_PHONE is
 * already granted, or asks for it, and onRequestPermissionsResult then calls callPhone if it is
 * granted. Each step logs a key from ContactUsTrackerPlugin.
 */
package com.paypal.android.carica.contactUs.Activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.paypal.android.carica.R;
import com.paypal.android.carica.common.app.BaseActivity;
import com.paypal.android.carica.contactUs.Activity.usagetracker.ContactUsTrackerPlugin;
import com.paypal.android.carica.utils.AlertDialogSetFont;
import com.paypal.android.carica.utils.FontHelper;
import com.paypal.android.foundation.paypalcore.trackers.UsageData;
import com.paypal.android.foundation.paypalcore.trackers.UsageTracker;

/**
 * Contact Us
 *
 */
public class ContactUsActivity extends BaseActivity {
    /**
     * Ties the CALL_PHONE request to its answer: onRequestPermissionsResult handles only this code
     * and passes every other code to the superclass.
     */
    private static final int PERMISSIONS_REQUEST_CALL_PHONE_PAYPAL = 202;

    /**
     * The request is asynchronous and this method returns without dialling. The phoneNumber
     * argument is used only on the already-granted branch; after a request, the number dialled is
     * the literal in onRequestPermissionsResult, so the two literals must be kept equal.
     */
    private void getPhoneCallPermission(final String phoneNumber, final int requestCode) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            // No explanation needed, we can request the permission.

            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CALL_PHONE},
                    requestCode);

            // requestCode is an app-defined int constant. The callback method gets the
            // result of the request.
        } else {
            // permission had already allowed
            callPhone(phoneNumber);
        }
    }

    /**
     * Set the layout and toolbar and initialize the components
     */
    private void initComponents() {

        //fetch the layout
        setContentView(R.layout.activity_contact_us);
        //Render the toolbar
        useToolbar(getResources().getString(R.string.Settings_contact));
        TextView contactUsMain = (TextView) findViewById(R.id.contact_us_main);
        // Logged on every initComponents call, that is on every onCreate, so a recreated activity
        // logs the page view again.
        UsageTracker.getUsageTracker().trackWithKey(ContactUsTrackerPlugin.CONTACTUS_MAIN_PAGE, new UsageData());
        contactUsMain.setTypeface(FontHelper.getBigLight(this));
        TextView contactUsMessage = (TextView) findViewById(R.id.contact_us_message);
        contactUsMessage.setTypeface(FontHelper.getSmallRegular(this));
        Button contactUsCall = (Button) findViewById(R.id.contact_us_call);
        contactUsCall.setTypeface(FontHelper.getSmallMedium(this));
        contactUsCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // makeCallDialog logs its own dialog key, so one tap on this button records two
                // events.
                UsageTracker.getUsageTracker().trackWithKey(ContactUsTrackerPlugin.CONTACTUS_CALL_PAYPAL, new UsageData());
                makeCallDialog();

            }
        });
        Button contactUsMail = (Button) findViewById(R.id.contact_us_email);
        contactUsMail.setTypeface(FontHelper.getSmallMedium(this));
        contactUsMail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UsageTracker.getUsageTracker().trackWithKey(ContactUsTrackerPlugin.CONTACTUS_MAIL_PAYPAL, new UsageData());
                Intent intent = new Intent(ContactUsActivity.this, ContactUsEmailActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Make call dialog
     */
    private void makeCallDialog() {

        UsageTracker.getUsageTracker().trackWithKey(ContactUsTrackerPlugin.CONTACTUS_CALL_DIALOG, new UsageData());
        // The message resource must contain a placeholder for the number. The span offsets below
        // are found by searching for the same literal, so all occurrences must match; if the
        // literal is missing, indexOf returns -1 and setSpan rejects the negative start.
        String phoneNumberString = getString(R.string.ContactUs_CallUs_Message, "00000 0000 0000");
        Spannable phoneNumberSpannable = new SpannableString(phoneNumberString);
        // Colours exactly the number: the literal is 15 characters, so if it starts at index 11
        // the span covers [11, 26).
        phoneNumberSpannable.setSpan(
                new ForegroundColorSpan(Color.BLUE),
                phoneNumberString.indexOf("00000 0000 0000"),
                phoneNumberString.indexOf("00000 0000 0000") + "00000 0000 0000".length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        phoneNumberSpannable.setSpan(
                new UnderlineSpan(),
                phoneNumberString.indexOf("00000 0000 0000"),
                phoneNumberString.indexOf("00000 0000 0000") + "00000 0000 0000".length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // setCancelable(false) stops back presses and outside taps from closing the dialog, so the
        // Call and Cancel buttons are the only ways out.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        // set title
        alertDialogBuilder.setTitle(getResources().getString(R.string.ContactUs_CallUs_header));

        // set dialog message
        alertDialogBuilder
                .setMessage(phoneNumberSpannable)
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.ContactUs_CallUs_Call), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        UsageTracker.getUsageTracker().trackWithKey(ContactUsTrackerPlugin.CONTACTUS_CALL_DIALOG_CALL, new UsageData());
                        getPhoneCallPermission("800 000 000", PERMISSIONS_REQUEST_CALL_PHONE_PAYPAL);
                    }
                })
                .setNegativeButton(getResources().getString(R.string.ContactUs_CallUs_Cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        UsageTracker.getUsageTracker().trackWithKey(ContactUsTrackerPlugin.CONTACTUS_CALL_DIALOG_CANCEL, new UsageData());
                    }
                });

        // The message view, title view and buttons are looked up only after show() because they
        // exist only once the dialog content is installed; the title and buttons are null-checked.
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
        TextView messageText = (TextView) alertDialog.findViewById(android.R.id.message);

        // The spannable is set on the message view again before it is made selectable, which lets
        // the user copy the number.
        messageText.setText(phoneNumberSpannable);
        messageText.setTextIsSelectable(true);
        TextView titleText = (TextView) alertDialog.findViewById(android.support.v7.appcompat.R.id.alertTitle);
        if (titleText != null) {
            titleText.setTextColor(getResources().getColor(R.color.darklightGrey));
        }
        Button positiveButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        if (positiveButton != null) {
            positiveButton.setTextColor(getResources().getColor(R.color.green));
        }
        Button negativeButton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        if (negativeButton != null) {
            negativeButton.setTextColor(getResources().getColor(R.color.colorPrimaryError));
        }
        AlertDialogSetFont.setFont(alertDialog, getApplicationContext());


    }

    /**
     * Place a phone call.
     *
     * @param phoneNumber Phone number to dial.
     */
    private void callPhone(String phoneNumber) {
        // ACTION_CALL dials without showing the dialer and needs CALL_PHONE. The intent is pinned
        // to a system package chosen by API level: the telecom package from Lollipop on, the phone
        // package below it.
        Intent intent = new Intent(Intent.ACTION_CALL);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            intent.setPackage("com.android.server.telecom");
        } else {
            intent.setPackage("com.android.phone");
        }
        intent.setData(Uri.parse("tel:" + phoneNumber));

        // The permission is checked again here because starting ACTION_CALL without it fails. On
        // denial the method logs and returns without placing a call.
        if (ActivityCompat.checkSelfPermission(ContactUsActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            Log.e(getClass().getSimpleName(), "Phone Call permission denied by user");

            return;
        }
        startActivity(intent);
    }


    @Override
    public void onServiceConnected() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        initComponents();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // grantResults can be empty if the request was interrupted. Only the first entry is read
        // because a single permission was asked for; on denial nothing happens beyond the debug
        // log.
        if (requestCode == PERMISSIONS_REQUEST_CALL_PHONE_PAYPAL) {
            if (grantResults.length > 0) {
                Log.d("permission", String.valueOf(grantResults[0]));
            }
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                callPhone("800 000 000");
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

}
