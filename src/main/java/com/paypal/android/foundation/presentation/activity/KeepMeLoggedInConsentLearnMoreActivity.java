/*
 * Fills a shared full-screen layout (title, subtitle, footer link, split button) with the
 * keep-me-logged-in text. It drops the footer link and wires the two halves of the split button to
 * the activity result. Each button sets a result and closes the screen, so the result is the
 * screen's only output.
 */
package com.paypal.android.foundation.presentation.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.paypal.android.foundation.presentation.R;
import com.paypal.android.foundation.presentationcore.views.SplitButton;

/**
 * Explains keep-me-logged-in and lets the user choose: turning it on returns RESULT_OK, not now
 * or back returns RESULT_CANCELED.
 */
public class KeepMeLoggedInConsentLearnMoreActivity extends FoundationBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((TextView) findViewById(R.id.full_screen_title)).setText(getString(R.string.kmli_learn_more_title));
        ((TextView) findViewById(R.id.full_screen_subtitle)).setText(getString(R.string.kmli_learn_more_message));
        // The link is removed from its parent rather than left blank, so it takes no space on the
        // screen.
        TextView footerLinkView = (TextView) findViewById(R.id.full_screen_footer_link);
        ((ViewGroup) footerLinkView.getParent()).removeView(footerLinkView);

        SplitButton buttons = (SplitButton) findViewById(R.id.full_screen_split_button);
        // The left half is the decline choice.
        Button notNow = buttons.getLeftButton();
        notNow.setText(getString(R.string.not_now_label));
        notNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result is set before finish() so the calling activity receives it.
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        Button turnOn = buttons.getRightButton();
        turnOn.setText(getString(R.string.activate_label));
        turnOn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        // The layout is a shared one; this screen adapts it only through its text and by removing
        // the link.
        return R.layout.full_title_screen_two_button_with_footer_link;
    }
}
