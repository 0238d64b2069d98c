/*
 * Adapts a list of OnboardingOption for a spinner. The base ArrayAdapter inflates
 * simple_spinner_item rows, and each row's text is then set to the option's label.
 */
package com.paypal.common;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import vo.OnboardingOption;

/**
 * Spinner adapter showing the labels of {@link OnboardingOption}s. Row 0 is the hint and is drawn
 * grey in the closed spinner.
 */
public class StateArrayAdapter extends ArrayAdapter<OnboardingOption> {

    public StateArrayAdapter(Context context, List<OnboardingOption> options) {
        super(context, android.R.layout.simple_spinner_item, options);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        // Replaces the text that ArrayAdapter set from the item's toString.
        view.setText(getItem(position).getLabel());
        // Only the closed view is recoloured; getDropDownView sets no colour, so dropdown rows
        // keep the layout's default.
        view.setTextColor(position == 0 ? Color.GRAY : Color.BLACK);
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getDropDownView(position, convertView, parent);
        view.setText(getItem(position).getLabel());
        return view;
    }
}
