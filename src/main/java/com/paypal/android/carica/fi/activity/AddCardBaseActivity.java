/*
 * Lists the card brands that can be added and forwards the chosen one to NewAddCreditCard.
 * onCreate records where the user came from, shows a progress dialog and prepares the list.
 * onServiceConnected then asks the wallet service for card-add metadata: on success it fills the
 * list and removes the dialog, and on failure it removes the dialog and shows a generic error. The
 * chosen definition is handed over through AppHandles, and the next screen's result is forwarded
 * to this activity's caller.
 */
package com.paypal.android.carica.fi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.paypal.android.carica.R;
import com.paypal.android.carica.common.app.BaseActivity;
import com.paypal.android.carica.common.fragment.AlertDialogBoxFragment;
import com.paypal.android.carica.common.fragment.TransitionProgressDialog;
import com.paypal.android.carica.commonFromBase.AppHandles;
import com.paypal.android.carica.fi.common.AddCardListRVAdapter;
import com.paypal.android.foundation.core.message.FailureMessage;
import com.paypal.android.foundation.core.operations.OperationListener;
import com.paypal.android.foundation.paypalcore.trackers.UsageData;
import com.paypal.android.foundation.paypalcore.trackers.UsageTracker;
import com.paypal.android.foundation.wallet.model.FinancialInstrumentActionType;
import com.paypal.android.foundation.wallet.model.FinancialInstrumentMetadataCollection;
import com.paypal.android.foundation.wallet.model.FinancialInstrumentMetadataDefinition;
import com.paypal.android.foundation.wallet.model.FinancialInstrumentType;

import java.util.List;

@Deprecated
public class AddCardBaseActivity extends BaseActivity
{

    public static final String CARD_TYPE = "CARD_TYPE";
    private FinancialInstrumentMetadataCollection mFinancialInstrumentMetadataCollection;
    /**
     * Assigned in onCreate and dereferenced by the success callback when it installs the adapter.
     */
    private RecyclerView cardTypeRV;
    /**
     * True only when started from LinkCardEduActivity, and passed on to the next screen as the
     * isOnboardingflow extra.
     */
    boolean onBoardingflow = false;

    @Override
    public void onServiceConnected()
    {
        // Requests metadata for adding a card, with a hard-coded first argument. The listener then
        // receives either the collection or a failure message.
        mWalletService.retrieveFinancialInstrumentMetadataCollectionWithCallback("IT", FinancialInstrumentType.Type.CARD, FinancialInstrumentActionType.Type.ADD,
                new OperationListener()
                {
                    @Override
                    public void onSuccess(Object result)
                    {
                        mFinancialInstrumentMetadataCollection = (FinancialInstrumentMetadataCollection) result;
                        // Narrows the collection to the definitions for adding a card, and this
                        // list drives both the adapter rows and the click lookup.
                        final List<FinancialInstrumentMetadataDefinition> list = mFinancialInstrumentMetadataCollection
                                .getFinancialInstrumentMetadata(FinancialInstrumentType.Type.CARD, FinancialInstrumentActionType.Type.ADD);

                        for (final FinancialInstrumentMetadataDefinition definition : list)
                        {
                            Log.d("Card", definition.getLocalizedBrandName());
                        }
                        // The click handler indexes this same list with the clicked row position,
                        // so the adapter must show the definitions in list order.
                        AddCardListRVAdapter adapter = new AddCardListRVAdapter(list, AddCardBaseActivity.this, new AddCardListRVAdapter.IViewHolderClicks()
                        {
                            @Override
                            public void onClick(View childView, int childPosition)
                            {
                                UsageTracker.getUsageTracker().trackWithKey("cardlinkactivity:selectcardforadding:mainpage:selectcard", new UsageData());
                                final FinancialInstrumentMetadataDefinition definition = list.get(childPosition);
                                Intent intent = new Intent(AddCardBaseActivity.this, NewAddCreditCard.class);
                                intent.putExtra("isOnboardingflow", onBoardingflow);
                                // The chosen definition is stored in AppHandles instead of in the
                                // intent extras.
                                AppHandles.setSelectedFinancialMetadataDefinition(getApplicationContext(), definition);
                                // FLAG_ACTIVITY_FORWARD_RESULT hands this activity's result target
                                // to NewAddCreditCard, so its result goes straight to whoever
                                // started this screen. Finishing right after removes this list
                                // from the back stack.
                                intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                                startActivity(intent);
                                finish();
                            }
                        });
                        cardTypeRV.setAdapter(adapter);
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(AddCardBaseActivity.this, LinearLayoutManager.VERTICAL, false);
                        cardTypeRV.setLayoutManager(linearLayoutManager);

                        // The progress dialog is removed only once the list is in place, so it
                        // covers the whole load.
                        TransitionProgressDialog.removeSimpleProgressDialog();
                    }

                    @Override
                    public void onFailure(FailureMessage failureMessage)
                    {
                        // Builds a one-button alert with the generic unknown-error title and
                        // message.
                        DialogFragment alertDialogBoxFragment = new AlertDialogBoxFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString(AlertDialogBoxFragment.TITLE, getResources().getString(R.string.unknown_title));
                        bundle.putString(AlertDialogBoxFragment.MESSAGE, getResources().getString(R.string.unknown_message));
                        bundle.putString(AlertDialogBoxFragment.POSITIVE_BUTTON_TEXT, getResources().getString(R.string.dismiss));
                        alertDialogBoxFragment.setArguments(bundle);
                        // The progress dialog is removed before the alert is shown, so the two are
                        // never on screen together.
                        TransitionProgressDialog.removeSimpleProgressDialog();
                        alertDialogBoxFragment.show(getSupportFragmentManager(), "otpCreateFailure");
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes only the result code on to the caller, without the data intent, and then closes
        // this screen.
        setResult(resultCode);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        useToolbar(getResources().getString(R.string.WalletHome_addCard));
        Intent calledActivity = getIntent();
        String callingActivity = null;

        // getStringExtra returns null when the extra is absent, which leaves callingActivity null
        // so that no entry event is tracked. A caller name other than the two checked below is
        // ignored as well.
        if (calledActivity != null)
        {
            callingActivity = calledActivity.getStringExtra("callingActivity");

        }

        if (callingActivity != null)
        {
            if (callingActivity.equals("LinkCardEduActivity"))
            {
                onBoardingflow = true;
                UsageTracker.getUsageTracker().trackWithKey("cardlinkactivity:selectcardforadding:mainpage:onboarding", new UsageData());
            }
            else if (callingActivity.equals("WalletHomeActivity"))
            {
                UsageTracker.getUsageTracker().trackWithKey("cardlinkactivity:selectcardforadding:mainpage:settings", new UsageData());
            }
        }

        // The dialog is shown before the layout is set, and it stays up until the metadata
        // callback removes it.
        TransitionProgressDialog.showSimpleProgressDialog(this, "", getString(R.string.WaitLoader_OTPVerificationTransition), false);

        setContentView(R.layout.add_card_select_type);
        cardTypeRV = (RecyclerView) findViewById(R.id.card_list);
        // setHasFixedSize tells RecyclerView that item changes do not alter its own size, which
        // lets it skip a layout pass.
        cardTypeRV.setHasFixedSize(true);
    }
}
