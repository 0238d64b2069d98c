/*
 * Displays a single bank account. initComponents reads the static sBank to fill in the masked
 * account number, a localized account type, the confirmation status and the bank's image. onCreate
 * restores sBank from saved JSON before calling it, and onSaveInstanceState writes that JSON.
 */
package com.paypal.android.carica.fi.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;
import android.widget.TextView;

import com.paypal.android.carica.R;
import com.paypal.android.carica.common.app.BaseActivity;
import com.paypal.android.carica.commonFromBase.AppHandles;
import com.paypal.android.carica.fi.common.BankType;
import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.paypalcore.trackers.UsageData;
import com.paypal.android.foundation.paypalcore.trackers.UsageTracker;
import com.paypal.android.foundation.wallet.model.BankAccount;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one bank account handed over through the static setBank; it must be called before this
 * activity starts, or initComponents dereferences null. The bank is kept in the saved state, so an
 * activity recreated after the process was killed shows it again.
 */
public class BankDetailsActivity extends BaseActivity
{
    /**
     * Static, so it is shared by every instance, and the latest setBank call or restore wins.
     */
    private static BankAccount sBank;
    private static final String KEY_BANK = "bank";

    private void initComponents()
    {
        setContentView(R.layout.activity_bank_details);
        useToolbar(getResources().getString(R.string.WalletHome_bankAccounts));

        TextView partialNumber = (TextView) findViewById(R.id.bank_details_partialnumber);
        ImageView bank = (ImageView) findViewById(R.id.bank_details_image);
        TextView type = (TextView) findViewById(R.id.bank_details_account_type);
        TextView status = (TextView) findViewById(R.id.bank_details_status);

        // Four bullet characters stand in for the hidden digits, so a partial number "1234" shows
        // as "•••• 1234".
        String partialNumberWithPrefix = String.format("\u2022\u2022\u2022\u2022 %s", sBank.getAccountNumberPartial());
        partialNumber.setText(partialNumberWithPrefix);

        // Types are compared case-insensitively with the BankType values, and any other type is
        // shown exactly as received.
        if (sBank.getAccountType().getType().equalsIgnoreCase(BankType.CHECKING.value))
        {
            type.setText(BankType.CHECKING.translatedString);
        }
        else if (sBank.getAccountType().getType().equalsIgnoreCase(BankType.SAVINGS.value))
        {
            type.setText(BankType.SAVINGS.translatedString);
        }
        else
        {
            type.setText(sBank.getAccountType().getType());
        }

        if (sBank.isConfirmed())
        {
            status.setText(getString(R.string.BankStatusConfirmed));
        }
        else
        {
            // Only an unconfirmed account gets the error color, while a confirmed one keeps the
            // layout's default color.
            status.setText(getString(R.string.BankStatusUnconfirmed));
            status.setTextColor(ContextCompat.getColor(this, R.color.colorPrimaryError));
        }

        AppHandles.getInstance(this);
        AppHandles.getImageLoader(this).loadImage(sBank.getBank().getLargeImage().getUrl(), bank, R.drawable.card_bg_full);
    }


    static void setBank(BankAccount mBank)
    {
        BankDetailsActivity.sBank = mBank;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Restoring must happen before initComponents, which reads sBank. A fresh start keeps
        // whatever setBank stored.
        if (savedInstanceState != null)
        {
            try
            {
                sBank = DataObject.deserialize(BankAccount.class, new JSONObject(savedInstanceState.getString(KEY_BANK)), null);
            }
            catch (JSONException e)
            {
                // Not reached: the string is the JSON that onSaveInstanceState wrote.
            }
        }
        UsageTracker.getUsageTracker().trackWithKey("bankdetailactivity:mainpage", new UsageData());
        initComponents();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // sBank is written as a JSON string under KEY_BANK, which is the form onCreate parses
        // back.
        outState.putString(KEY_BANK, sBank.serialize(null).toString());
    }

    @Override
    public void onServiceConnected()
    {
    }
}
