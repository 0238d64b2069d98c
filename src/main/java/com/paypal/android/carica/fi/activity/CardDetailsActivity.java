/*
 * Displays one linked card's masked number, expiry, billing address and image, and lets the user
 * delete the card or make it the preferred offline card. Every handler reads the card from the
 * static sCard field, which setCard fills before launch and onCreate refills from the JSON written
 * by onSaveInstanceState. Deletion runs in stages: the toolbar remove button opens a confirmation
 * fragment, onDeleteCardConfirmed shows a progress dialog and asks mWalletService to delete the
 * card, and the outcome comes back as a DeleteCredebitAccountEvent. That event reaches the
 * activity only between onStart and onStop, while it is registered on the EventBus.
 */
package com.paypal.android.carica.fi.activity;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.paypal.android.carica.R;
import com.paypal.android.carica.common.app.BaseActivity;
import com.paypal.android.carica.common.app.TopupApplication;
import com.paypal.android.carica.common.fragment.TransitionProgressDialog;
import com.paypal.android.carica.commonFromBase.AppHandles;
import com.paypal.android.carica.commonFromBase.Events.DeleteCredebitAccountEvent;
import com.paypal.android.carica.fi.fragment.DeleteCredebitAccountFragment;
import com.paypal.android.carica.utils.FontHelper;
import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.MutableAddress;
import com.paypal.android.foundation.i18n.AddressFormatter;
import com.paypal.android.foundation.paypalcore.trackers.UsageData;
import com.paypal.android.foundation.paypalcore.trackers.UsageTracker;
import com.paypal.android.foundation.wallet.model.CredebitCard;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one linked card and lets the user delete it or make it the preferred offline card. The
 * card comes from sCard, not from the intent, and is kept in the saved state, so an activity
 * recreated after the process was killed shows it again.
 */
public class CardDetailsActivity extends BaseActivity implements DeleteCredebitAccountFragment.DeleteConfirmListener {

    /**
     * Static, so the card is shared by every instance of this activity; it must be non-null before
     * onCreate, because initComponents and onSaveInstanceState dereference it without a check.
     */
    private static CredebitCard sCard;
    private static final String KEY_CARD = "card";

    private void initComponents() {
        setContentView(R.layout.activity_card_details);
        Toolbar toolBar = getToolBar();
        useToolbar(getResources().getString(R.string.WalletHome_Wallet));

        ImageView removeButton = (ImageView) toolBar.findViewById(R.id.img_toolbar_right);
        removeButton.setImageResource(R.drawable.icon_remove);
        removeButton.setVisibility(View.VISIBLE);
        removeButton.setEnabled(true);
        removeButton.setImageResource(R.drawable.icon_remove);
        removeButton.setOnClickListener((new View.OnClickListener() {

            public void onClick(final View view) {
                UsageTracker.getUsageTracker().trackWithKey("carddetailactivity:mainpage:carddelete", new UsageData());
                DeleteCredebitAccountFragment deleteCredebitAccountFragment =
                        new DeleteCredebitAccountFragment();
                // This activity is passed as the fragment's DeleteConfirmListener, so the actual
                // delete starts only in onDeleteCardConfirmed, never directly from this click.
                deleteCredebitAccountFragment.setCredebitCardAndListener(sCard, CardDetailsActivity.this);
                deleteCredebitAccountFragment.show(getSupportFragmentManager(), "DELETE_CARD_CONFIRM");
            }
        }));

        TextView partialNumberText = (TextView) findViewById(R.id.cc_details_partialnumber);
        partialNumberText.setTypeface(FontHelper.getSmallRegular(getApplicationContext()));

        ImageView cardImage = (ImageView) findViewById(R.id.cc_details_cardimage);

        TextView expiryText = (TextView) findViewById(R.id.cc_details_expiry);
        expiryText.setTypeface(FontHelper.getSmallMedium(getApplicationContext()));

        TextView billingAddressText = (TextView) findViewById(R.id.cc_details_billingaddress);
        billingAddressText.setTypeface(FontHelper.getSmallMedium(getApplicationContext()));

        // Set fonts to the labels
        ((TextView)findViewById(R.id.text4)).setTypeface(FontHelper.getSmallRegular(getApplicationContext()));
        ((TextView)findViewById(R.id.primary)).setTypeface(FontHelper.getSmallMedium(getApplicationContext()));

        final SwitchCompat cardPrimaryToggle = (SwitchCompat) findViewById(R.id.add_card_primary);
        // Three cases: a card that cannot be preferred gets a toggle that cannot be clicked; a
        // preferable card gets a clickable toggle; a card that is already preferred is shown
        // checked and locked, overriding the first branch.
        if (!sCard.isUserOfflinePreferable()) {
            cardPrimaryToggle.setClickable(false);
        } else {
            cardPrimaryToggle.setClickable(true);
        }
        if (sCard.isUserOfflinePreferred()) {
            cardPrimaryToggle.setChecked(true);
            cardPrimaryToggle.setClickable(false);
        }
        // The listener is attached after the initial setChecked(true), so showing an already
        // preferred card neither logs a usage event nor opens the snackbar.
        cardPrimaryToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                UsageTracker.getUsageTracker().trackWithKey("carddetailactivity:mainpage:primary", new UsageData());
                // Only switching on is handled; switching off logs the usage event and nothing
                // else, so no request is sent.
                if (isChecked) {
                    cardPrimaryToggle.setChecked(true);
                    // The snackbar stays up until it is acted on or dismissed, and the preferred
                    // source is only changed when its OK action is tapped; the toggle is then
                    // locked, as for a card that is already preferred.
                    Snackbar.make(cardPrimaryToggle, getString(R.string.WalletHome_PreferredCard_SnackBar),
                            Snackbar.LENGTH_INDEFINITE).setAction(R.string.TopupErrorDialog_okButton, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mWalletService.updatePreferredFundingSource(sCard);
                            cardPrimaryToggle.setClickable(false);
                        }
                    }).show();
                }
            }
        });

        // Fill in the meta data on the fields
        partialNumberText.setText(String.format("\u2022\u2022\u2022\u2022 %s", sCard.getCardNumberPartial()));
        // Neither part is zero-padded, so month 3 is shown as "3", not "03".
        expiryText.setText(String.format("%d/%d", sCard.getExpirationMonth(), sCard.getExpirationYear()));
        // The billing address is copied to a MutableAddress because that is the type the formatter
        // is given here.
        MutableAddress mutableAddress = sCard.getBillingAddress().mutableCopy();
        billingAddressText.setText(AddressFormatter.getInstance().format(mutableAddress));

        // Load the card image from its URL
        AppHandles.getInstance(TopupApplication.getContext());
        AppHandles.getImageLoader(TopupApplication.getContext())
                .loadImage(sCard.getLargeImage().getFront().getUrl(), cardImage, R.drawable.card_bg_full);
    }

    static void setCard(CredebitCard card) {
        sCard = card;
    }

    /**
     * The progress dialog shown in onDeleteCardConfirmed is removed first in both outcomes; on
     * success the activity closes, because the card it shows no longer exists.
     */
    public void onEventMainThread(DeleteCredebitAccountEvent event) {
        TransitionProgressDialog.removeSimpleProgressDialog();
        if (event.isError) {
            showGenericError();
        } else {
            // close the activity
            finish();
        }
    }

    @Override
    public void onServiceConnected() {
    }

    //region Activity lifecycle calls
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored activity replaces whatever sCard holds with the card saved for this instance.
        if (savedInstanceState != null) {
            try {
                sCard = DataObject.deserialize(CredebitCard.class, new JSONObject(savedInstanceState.getString(KEY_CARD)), null);
            } catch (JSONException e) {
                // Not reached: the string is the JSON that onSaveInstanceState wrote.
            }
        }
        UsageTracker.getUsageTracker().trackWithKey("carddetailactivity:mainpage", new UsageData());
        initComponents();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The card is stored as its serialized JSON string, which is what the deserialize call in
        // onCreate parses back.
        outState.putString(KEY_CARD, sCard.serialize(null).toString());
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
    //endregion

    @Override
    public void onDeleteCardConfirmed() {
        // The dialog stays up until onEventMainThread receives the delete result.
        TransitionProgressDialog.showSimpleProgressDialog(this, "", getString(R.string
                .WaitLoader_OTPVerificationTransition), false);
        // The call only starts the delete; success or failure arrives later as a
        // DeleteCredebitAccountEvent.
        mWalletService.deleteCredebitAccount(sCard.getUniqueId());
    }
}
