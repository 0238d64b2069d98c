/*
 * Asks the user whether to leave the app. The positive button finishes the host activity together
 * with the activities below it in its affinity, and the negative one cancels the dialog. The
 * title, icon and labels come from resources, and the buttons are recolored once the dialog is
 * shown.
 */
package com.paypal.android.carica.common.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.Button;

import com.paypal.android.carica.R;

public class AppExitDialogFragment extends DialogFragment
{
    public AppExitDialogFragment()
    {
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        AlertDialog logoutDialog =   new AlertDialog.Builder(getActivity())
                .setTitle(R.string.PPOnboarding_AppExitQuestion)
                .setIcon(R.drawable.icon_info_med)
                .setPositiveButton(R.string.LogoutDialog_logout, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int whichButton)
                    {
                        // finishAffinity finishes this activity and every activity below it in the
                        // current task that shares its affinity.
                        getActivity().finishAffinity();
                    }
                })
                .setNegativeButton(R.string.LogoutDialog_cancel, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int whichButton)
                    {
                        // getDialog() is the dialog this fragment shows, so cancel only closes it
                        // and leaves the activity running.
                        getDialog().cancel();
                    }
                })
                .create();

        // Colors are applied in an OnShowListener because AlertDialog creates its button views
        // only when it is shown; before that, getButton can return null.
        logoutDialog.setOnShowListener(new DialogInterface.OnShowListener()
        {
            @Override
            public void onShow(DialogInterface dialog)
            {
                AlertDialog shownDialog = (AlertDialog) dialog;
                Button btnPositive = shownDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                if(btnPositive != null) {
                    btnPositive.setTextColor(getResources().getColor(R.color.occean_blue));
                }

                Button btnNegative = shownDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                if(btnNegative != null) {
                    btnNegative.setTextColor(getResources().getColor(R.color.battleshipGrey));
                }
            }
        });

        return logoutDialog;
    }

}
