/*
 * Shows a dialog of four radio buttons for picking an activity filter. The selection starts from
 * the "ACTIVITY_FILTER" argument, or SELFTOPUP when there is none. Checking a button updates
 * mFilter. The confirm button logs the choice with the usage tracker and hands it to the listener,
 * while the back key reports a cancel. The host receives these callbacks only if it implements
 * ActivityFilterListener; otherwise the dialog just closes.
 */
package com.paypal.android.carica.activityitems.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.paypal.android.carica.R;
import com.paypal.android.carica.activityitems.common.ActivityFilterSelector;
import com.paypal.android.carica.utils.FontHelper;
import com.paypal.android.foundation.paypalcore.trackers.UsageData;
import com.paypal.android.foundation.paypalcore.trackers.UsageTracker;

public class ActivitiesFilterFragment extends DialogFragment {

    /**
     * Stays null when the host activity does not implement ActivityFilterListener, and every
     * callback below checks for that.
     */
    private ActivityFilterListener mListener;
    /**
     * Holds the current choice: it is set in onCreateDialog, replaced on each radio check, and
     * read when confirming.
     */
    private ActivityFilterSelector mFilter = null;

    public interface ActivityFilterListener {
        void setSelectedFilter(ActivityFilterSelector filterSelector);
        void setFilterCancelled();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Attaching to a context that is not an Activity throws ClassCastException here. The
        // instanceof test means a host without the interface is left without a listener rather
        // than rejected.
        Activity activity = (Activity) context;
        if (activity instanceof ActivityFilterListener) {
            try {
                mListener = (ActivityFilterListener) activity;
            } catch (ClassCastException e) {
                throw new ClassCastException(activity.toString()
                        + " must implement FrequencyPickerListener");
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.fragment_activity_filter_dialog, null);
        UsageTracker.getUsageTracker().trackWithKey("activitydetails:viewoption", new UsageData());
        TextView chooseText = (TextView) view.findViewById(R.id.chooseText);

        chooseText.setTypeface(FontHelper.getSmallMedium(getActivity().getApplicationContext()));

        Button confirmButton = (Button) view.findViewById(R.id.confirmButton);

        RadioGroup rdoGrp = (RadioGroup) view.findViewById(R.id.rdoGrp_activity_filter);

        RadioButton rdoSelf = (RadioButton) view.findViewById(R.id.rdo_self);
        RadioButton rdoSent = (RadioButton) view.findViewById(R.id.rdo_sent);
        RadioButton rdoApproved = (RadioButton) view.findViewById(R.id.rdo_approved);
        RadioButton rdoAll = (RadioButton) view.findViewById(R.id.rdo_all);

        rdoSelf.setTypeface(FontHelper.getBigLight(getActivity().getApplicationContext()));
        rdoSent.setTypeface(FontHelper.getBigLight(getActivity().getApplicationContext()));
        rdoApproved.setTypeface(FontHelper.getBigLight(getActivity().getApplicationContext()));
        rdoAll.setTypeface(FontHelper.getBigLight(getActivity().getApplicationContext()));

        // An unknown key makes getFilter return null, and the switch on mFilter below then throws
        // NullPointerException. An absent argument falls back to SELFTOPUP instead.
        if (getArguments() != null && getArguments().containsKey("ACTIVITY_FILTER")) {
            mFilter = ActivityFilterSelector.getFilter(getArguments().getString("ACTIVITY_FILTER"));
        } else {
            mFilter = ActivityFilterSelector.SELFTOPUP;
        }

        switch (mFilter) {
            case SELFTOPUP:
                rdoSelf.setChecked(true);
                break;
            case REQUESTS_RECEIVED:
                rdoApproved.setChecked(true);
                break;
            case REQUESTS_SENT:
                rdoSent.setChecked(true);
                break;
            case ALL:
                rdoAll.setChecked(true);
                break;
            default:
                break;
        }

        // Maps the checked radio id back to its constant. Ids other than the four buttons leave
        // mFilter unchanged.
        rdoGrp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rdo_self:
                        mFilter = ActivityFilterSelector.SELFTOPUP;
                        break;
                    case R.id.rdo_sent:
                        mFilter = ActivityFilterSelector.REQUESTS_SENT;
                        break;
                    case R.id.rdo_approved:
                        mFilter = ActivityFilterSelector.REQUESTS_RECEIVED;
                        break;
                    case R.id.rdo_all:
                        mFilter = ActivityFilterSelector.ALL;
                        break;
                    default:
                        break;
                }
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // With no listener the choice is neither tracked nor reported, and the dialog is
                // dismissed either way.
                if (mListener != null) {
                    UsageData data = new UsageData();
                    data.put("filter", mFilter.filterString);
                    UsageTracker.getUsageTracker().trackWithKey("activitydetails:viewoption:continue", data );
                    mListener.setSelectedFilter(mFilter);
                    ActivitiesFilterFragment.this.dismiss();
                }
                ActivitiesFilterFragment.this.dismiss();
            }
        });

        // Builds a plain Dialog with its own theme and no title bar, so the inflated layout is its
        // whole content.
        Dialog dialog = new Dialog(getActivity(), R.style.AppTheme_ToolbarTitle);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.show();
        // Returns true for every key, so no key reaches the default handling. Back also notifies
        // the listener of a cancel when there is one, then dismisses.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (mListener != null) {
                        mListener.setFilterCancelled();
                    }
                    ActivitiesFilterFragment.this.dismiss();
                }
                return true;
            }

        });
        return dialog;

    }

}
