/*
 * Adapts a list of OnboardingOption to a spinner, showing each option's label. Position 0 works as
 * a hint: in the closed spinner it is drawn light gray, or red while setErrorFlag(true) is in
 * force, and every other position is black. Drop-down rows are always black. A change to the error
 * flag shows up only the next time getView runs.
 */
package com.paypal.android.carica.onboarding.common;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import vo.OnboardingOption;

import java.util.List;

@Deprecated
public class StateArrayAdapter extends ArrayAdapter<OnboardingOption> {

    private final Activity context;
    private List<OnboardingOption> options;
    private boolean mErrorFlag;

    public StateArrayAdapter(Activity context, List<OnboardingOption> options) {
        // Resource id 0 is passed because getView inflates simple_spinner_item itself.
        super(context, 0, options);
        // The same list given to super is kept, so getItem and the labels read the items that
        // getCount counts.
        this.options = options;
        this.context = context;
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView dropDownView = (TextView) super.getDropDownView(position, convertView, parent);
        if (dropDownView == null)
            dropDownView = new TextView(context);
        dropDownView.setTextColor(Color.BLACK);
        dropDownView.setText(options.get(position).getLabel());
        return dropDownView;
    }

    @Override
    public OnboardingOption getItem(int position) {
        // Reads straight from the held list, so a position outside 0..size-1 throws
        // IndexOutOfBoundsException.
        return options.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        if (view == null) {
            LayoutInflater inflater = context.getLayoutInflater();
            view = inflater.inflate(
                    android.R.layout.simple_spinner_item, null);
        }

        TextView tv = (TextView) view.findViewById(android.R.id.text1);
        String value = options.get(position).getLabel();
        // the first item acts as the hint
        if (position == 0) {
            if(mErrorFlag) {
                // Fully opaque red (alpha 255, red 213) marks the hint row when the selection is
                // in error.
                tv.setTextColor(Color.argb(255, 213, 0, 0));
            }
            else {
                tv.setTextColor(Color.LTGRAY);
            }
        } else {
            tv.setTextColor(Color.BLACK);
        }

        tv.setText(value);
        return view;
    }

    public void setErrorFlag(boolean isError) {
        this.mErrorFlag = isError;
    }
}
