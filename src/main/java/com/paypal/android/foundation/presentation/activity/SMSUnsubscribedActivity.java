/*
 * Sets the title and subtitle of the shared two-button screen, removes its footer link and wires
 * the two buttons. Not now ends the screen at once. Add email first asks the presenter registered
 * with FoundationPresentation, if there is one, to present the add-email flow. Back does the same
 * as not now. Every exit goes through onAddEmailFlowCompleted, which posts the event and finishes.
 */
package com.paypal.android.foundation.presentation.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.paypal.android.foundation.presentation.FoundationPresentation;
import com.paypal.android.foundation.presentation.R;
import com.paypal.android.foundation.presentation.event.CompletedAddEmailFlowEvent;
import com.paypal.android.foundation.presentationcore.views.SplitButton;

/**
 * Shown after login when the user has stopped our text messages: offers to add an e-mail address
 * instead, through the add-email flow the host app registered with FoundationPresentation.
 * Every way out posts CompletedAddEmailFlowEvent so the login flow goes on.
 */
public class SMSUnsubscribedActivity extends FoundationBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((TextView) findViewById(R.id.full_screen_title)).setText(getString(R.string.sms_unsubscribed_title));
        ((TextView) findViewById(R.id.full_screen_subtitle)).setText(getString(R.string.sms_unsubscribed_sub_title));
        // The layout carries a footer link this screen does not use, and removing it from its
        // parent keeps it from showing or taking space.
        TextView footerLinkView = (TextView) findViewById(R.id.full_screen_footer_link);
        ((ViewGroup) footerLinkView.getParent()).removeView(footerLinkView);

        SplitButton buttons = (SplitButton) findViewById(R.id.full_screen_split_button);
        Button notNow = buttons.getLeftButton();
        notNow.setText(getString(R.string.not_now_label));
        notNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAddEmailFlowCompleted();
            }
        });

        Button addEmail = buttons.getRightButton();
        addEmail.setText(getString(R.string.add_email_label));
        addEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddEmail addEmailFlowPresenter = FoundationPresentation.getInstance().getAddEmailFlowPresenter();
                // With no presenter registered, this button acts like not now.
                if (addEmailFlowPresenter != null) {
                    addEmailFlowPresenter.presentAddEmailFlow(SMSUnsubscribedActivity.this);
                }
                // Runs as soon as presentAddEmailFlow returns, so this screen posts the event and
                // finishes without waiting on the flow's outcome.
                onAddEmailFlowCompleted();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.full_title_screen_two_button_with_footer_link;
    }

    @Override
    public void onBackPressed() {
        onAddEmailFlowCompleted();
    }

    private void onAddEmailFlowCompleted() {
        post(new CompletedAddEmailFlowEvent());
        finish();
    }
}
