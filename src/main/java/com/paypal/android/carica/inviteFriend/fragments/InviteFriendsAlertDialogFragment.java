/*
 * Shows a dialog of invite share buttons and passes each tap to the hosting activity as a channel
 * key ("whatsapp", "facebook" or "mms") through the ShareClick callback. onAttach stores the
 * activity as that callback, so the host must implement ShareClick. onCreateView wires the
 * buttons. It also asks the package manager which installed activities accept plain-text sends,
 * and for each match it shows the corresponding button with that app's icon.
 */
package com.paypal.android.carica.inviteFriend.fragments;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.paypal.android.carica.R;
import com.paypal.android.carica.utils.FontHelper;

import java.util.List;

public class InviteFriendsAlertDialogFragment extends DialogFragment {

    /**
     * Set to the hosting activity in onCreateView; used only to reach the package manager when
     * loading icons.
     */
    Context context;
    private ImageButton messagingbtn;
    private ImageButton whatappbtn;
    private ImageButton facebookbtn;
    TextView invitefriend_text;
    /**
     * Set in onAttach; every button tap goes through it, so it must be set before any tap arrives.
     */
    ShareClick shareClick;
    public interface ShareClick {
        void onShareClick(String method);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.invitefrienddialog, container);
        invitefriend_text = (TextView) view.findViewById(R.id.invitefriend_text);
        invitefriend_text.setTypeface(FontHelper.getBigLight(getActivity().getApplicationContext()));
        context = getActivity();
        ImageView cross_img = (ImageView) view.findViewById(R.id.close);

        // Closing finishes the whole hosting activity rather than only dismissing this dialog.
        cross_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("Details-->close","close");
                getActivity().finish();
            }
        });

        whatappbtn=(ImageButton)view.findViewById(R.id.whatapp_btn);
        whatappbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               shareClick.onShareClick("whatsapp");
            }
        });


        facebookbtn=(ImageButton)view.findViewById(R.id.facebook_btn);
        facebookbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareClick.onShareClick("facebook");
            }
        });

        messagingbtn=(ImageButton)view.findViewById(R.id.messaing_btn);
        messagingbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareClick.onShareClick("mms");

            }
        });



        // Show the share buttons of installed apps that accept plain-text sharing
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        final PackageManager pm = getActivity().getPackageManager();
        final List<ResolveInfo> matches = pm.queryIntentActivities(sendIntent, 0);
        // Matching is by substring of the package name, checked in the order "mms", "whatsapp",
        // "facebook", so a package containing both "mms" and "whatsapp" counts only as messaging.
        // If several packages match one key, the last one in the query's order sets that button's
        // icon.
        if (!matches.isEmpty()) {
            for (final ResolveInfo info : matches) {
                Log.d("src", "ResolveInfo=========" + info.activityInfo.packageName);
                Log.d("src", "ResolveInfo=====name====" + info.activityInfo.name);
                if (info.activityInfo.packageName.contains("mms")) {
                    // Buttons are only ever made visible here, never hidden, so a channel with no
                    // match keeps whatever visibility the layout gives it.
                    messagingbtn.setVisibility(View.VISIBLE);
                    messagingbtn.setBackground(info.activityInfo.applicationInfo.loadIcon(context.getPackageManager()));


                } else if (info.activityInfo.packageName.contains("whatsapp")) {
                    whatappbtn.setVisibility(View.VISIBLE);
                    whatappbtn.setBackground(info.activityInfo.applicationInfo.loadIcon(context.getPackageManager()));


                } else if (info.activityInfo.packageName.contains("facebook")) {
                    facebookbtn.setVisibility(View.VISIBLE);
                    facebookbtn.setBackground(info.activityInfo.applicationInfo.loadIcon(context.getPackageManager()));

                }

            }
        }


        return view;
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The cast throws ClassCastException when the context is not an Activity implementing
        // ShareClick.
        shareClick=(ShareClick)((Activity)context);
    }
}
