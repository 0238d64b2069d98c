/*
 * Shows one money activity's date, time, transaction id, credit or debit type, funding sources and
 * gross amount. onCreate reads the transaction id from the arguments and registers on the default
 * EventBus. onViewCreated shows a progress dialog and passes the id to the host through
 * FragmentSetupStatusListener. The reply arrives as an ActivityItemDetailsEvent: an error opens a
 * generic alert, otherwise the item is stored and bound to the views if they still exist.
 * onDestroy unregisters and removes the progress dialog.
 */
package com.paypal.android.carica.activityitems.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.paypal.android.carica.R;
import com.paypal.android.carica.activityitems.activity.ActivityItemsDetailsActivity;
import com.paypal.android.carica.activityitems.common.PPActivityType;
import com.paypal.android.carica.common.fragment.AlertDialogBoxFragment;
import com.paypal.android.carica.common.fragment.TransitionProgressDialog;
import com.paypal.android.carica.commonFromBase.Events.ActivityItemDetailsEvent;
import com.paypal.android.foundation.activity.model.ActivityItem;
import com.paypal.android.foundation.activity.model.ActivityItemHelper;
import com.paypal.android.foundation.activity.model.MoneyActivity;
import com.paypal.android.foundation.activity.model.PaymentActivityDetails;
import com.paypal.android.foundation.activity.model.PaymentFunding;
import com.paypal.android.foundation.i18n.CurrencyFormatter;
import com.paypal.android.foundation.i18n.DateFormatter;

import de.greenrobot.event.EventBus;

/**
 * This class shows the details of a given activity transaction.
 * This transaction ID is passed as a parameter to this Fragment.
 */
public class ActivityItemDetailsFragment extends Fragment {

    /**
     * Set only by onEvent, so it is null until a successful details event arrives.
     */
    ActivityItem mActivityItem;
    /**
     * Read from the arguments in onCreate. It stays null when no arguments were given, and
     * bindToTransactionID would then fail.
     */
    ActivityItem.Id mTransactionID;
    private Activity mActivity;

    /**
     * Shows a one-button alert built from the generic unknown-error strings, tagged with this
     * class name.
     */
    private void showGenericError(){
        DialogFragment dialog = new AlertDialogBoxFragment();
        final Bundle bundle = new Bundle();
        bundle.putString(AlertDialogBoxFragment.TITLE, getResources().getString(R.string.unknown_title));
        bundle.putString(AlertDialogBoxFragment.MESSAGE, getResources().getString(R.string.unknown_message));
        bundle.putString(AlertDialogBoxFragment.POSITIVE_BUTTON_TEXT, getResources().getString(R.string.dismiss));
        dialog.setArguments(bundle);
        dialog.show(getFragmentManager(), ActivityItemDetailsFragment.class.getName());
    }

    /**
     * Binds only when the item holds an object that ActivityItemHelper classifies as a
     * MoneyActivity. Any other item leaves the layout as inflated.
     */
    private void populateToUI(){
        if(null != mActivityItem && null != mActivityItem.getObject()) {
            if(ActivityItemHelper.isObjectMoneyActivity(mActivityItem)) {
                MoneyActivity moneyActivity = ActivityItemHelper.getMoneyActivityObject(mActivityItem);
                bindTransactionDateInformation();
                bindDataToDescription();
                bindToTransactionID();
                bindPaymentTypeText(moneyActivity);
                bindToPaymentInfo(moneyActivity);
                bindToAmount(moneyActivity);

            }
        }
    }

    /**
     * Formats the gross amount with CurrencyFormatter in symbol style.
     */
    private void bindToAmount(MoneyActivity moneyActivity) {
        TextView textView = (TextView)getView().findViewById(R.id.activity_details_fundingsource_amount);
        textView.setText(CurrencyFormatter.getInstance().format(moneyActivity.getGrossAmount(), CurrencyFormatter.CurrencyStyleEnum.SYMBOL_STYLE));
    }

    private void bindToPaymentInfo(MoneyActivity moneyActivity) {
        String fundingSourceTypeName = "";
        String fundingNumber = "";
        // Casts to PaymentActivityDetails, so a MoneyActivity of another subtype throws
        // ClassCastException. Type names of all fundings are appended with no separator, while
        // only the last funding's number is kept. For example, fundings A then B show A's type
        // text followed by B's, plus B's number after the dots. With no fundings, both views get
        // empty text.
        for (PaymentFunding fundingSource : ((PaymentActivityDetails) moneyActivity).getFundings()){
            fundingSourceTypeName = fundingSourceTypeName.concat(fundingSource.getSource().getType().getDisplayText());
            fundingNumber = String.format("•••• %s", fundingSource.getSource().getNumber());
        }
        TextView sourceTextView = (TextView)getView().findViewById(R.id.activity_details_fundingsource_value);
        TextView fundinNumberTextView = (TextView)getView().findViewById(R.id.activity_details_fundingsource_number);
        sourceTextView.setText(fundingSourceTypeName);
        fundinNumberTextView.setText(fundingNumber);
    }

    private void bindPaymentTypeText(MoneyActivity moneyActivity) {
        PaymentActivityDetails paymentActivityDetails = (PaymentActivityDetails) moneyActivity;
        TextView transactionTypeTextView = (TextView)getView().findViewById(R.id.activity_details_transaction_type_result);
        // Compares the display text with "Credit" and "Debit" ignoring case, to swap in the
        // translated resource. For example, "DEBIT" shows PPActivityType_Debit, and any other type
        // shows its raw display text.
        if(((PaymentActivityDetails) moneyActivity).getTransactionType().getDisplayText().equalsIgnoreCase(PPActivityType.CREDIT.value)) {
            transactionTypeTextView.setText(PPActivityType.CREDIT.translatedString);
        }
        else if (paymentActivityDetails.getTransactionType().getDisplayText().equalsIgnoreCase(PPActivityType.DEBIT.value)) {
            transactionTypeTextView.setText(PPActivityType.DEBIT.translatedString);
        }
        else{
        transactionTypeTextView.setText(paymentActivityDetails.getTransactionType().getDisplayText());
        }
    }

    private void bindToTransactionID() {
        TextView transactionIDTextView = (TextView)getView().findViewById(R.id.activity_details_transaction_id);
        // The helper always passes two format arguments, here the id value and null. The null only
        // shows if the resource has a second placeholder, since the formatter ignores unused
        // arguments.
        transactionIDTextView.setText(getStringResourceForConcatenation(getContext(),R.string.activity_details_transaction_id,mTransactionID.getValue(), null));
    }

    private void bindDataToDescription() {
        // Formats the creation time in the short time style and inserts it into the
        // transaction-time string resource. bindTransactionDateInformation shows the date part
        // separately.
        String transactionTime = getContext().getString(R.string.activity_details_transaction_time,
                DateFormatter.getInstance().format(mActivityItem.getTimeCreated(), DateFormatter.DateStyleEnum.TIME_SHORT_STYLE));
        TextView transactionTimeTextView = (TextView)getView().findViewById(R.id.activity_details_transaction_time);
        transactionTimeTextView.setText(transactionTime);
    }


    private void bindTransactionDateInformation() {
        String displayDate = DateFormatter.getInstance().format(mActivityItem.getTimeCreated(), DateFormatter.DateStyleEnum.DATE_yMd_STYLE);
        Log.e(this.getClass().getSimpleName(),"got date : " + mActivityItem.getTimeCreated());
        TextView dateTextView = (TextView)getView().findViewById(R.id.activity_details_date_result);
        dateTextView.setText(displayDate);

    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered before onViewCreated triggers the details request, and kept until onDestroy.
        // EventBus delivers to the public onEvent method by its parameter type.
        EventBus.getDefault().register(this);

        Bundle bundle = getArguments();
        if(null != bundle) {
            // The sender must put the id under this exact key, as a Parcelable.
            mTransactionID = bundle.getParcelable("trasactionID");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        mActivity = (Activity) context;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
        TransitionProgressDialog.removeSimpleProgressDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_activity_details,
                container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Assumes the host is ActivityItemsDetailsActivity, so any other host throws
        // ClassCastException here.
        FragmentSetupStatusListener fragmentSetupStatusListener = ((ActivityItemsDetailsActivity) mActivity);
        // The progress dialog shown here is removed when the event arrives or in onDestroy.
        TransitionProgressDialog.showSimpleProgressDialog(mActivity, "", getString(R.string.WaitLoader_OTPVerificationTransition), false);
        fragmentSetupStatusListener.onFragmentSetupCompleted(mTransactionID);
    }

    /**
     * Handles the activity item details retrieved from the SDK.
     * @param event
     */
    public void onEvent(ActivityItemDetailsEvent event) {
        // Removes the progress dialog for both error and success before branching.
        TransitionProgressDialog.removeSimpleProgressDialog();
        if(event.isError) {
            Log.e(this.getClass().getSimpleName(), "Error in retrieving the details");
            showGenericError();
        }
        else{
            mActivityItem = event.getActivityItem();
            // If the event arrives after the view is gone, the item is kept but nothing is bound.
            if (null != getView()) {
                populateToUI();
            }
        }
    }

    /**
     * Interface to notify
     * hosting activity of F/E setup
     * completion
     */
    public interface FragmentSetupStatusListener {
        void onFragmentSetupCompleted(ActivityItem.Id transactionID);
    }

    /**
     * Formats a string resource with two substitution values through Resources.getString.
     */
    protected String getStringResourceForConcatenation(Context context, int stringResourceId, String substitutionOne, String substitutionTwo) {
        return context.getResources().getString(stringResourceId,substitutionOne, substitutionTwo);
    }
}
