/*
 * Lets the user pick a mobile carrier from a list shown in CarriersFragment. Once the wallet
 * service connects, the activity reuses the carrier list cached in shared preferences if it is at
 * most an hour old. Otherwise it shows a progress dialog, gets a client access token and requests
 * carriers. The GetCarriersEvent handler then refreshes the cache, starts one background image
 * download per carrier and refills the fragment. A selection is stored either as the user's own
 * carrier or as the top-up carrier, a usage event keyed by the launching screen is tracked, and
 * the activity finishes.
 */
package com.paypal.android.carica.Operators.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.paypal.android.carica.Operators.fragments.CarriersFragment;
import com.paypal.android.carica.R;
import com.paypal.android.carica.common.app.BaseActivity;
import com.paypal.android.carica.common.fragment.TransitionProgressDialog;
import com.paypal.android.carica.commonFromBase.Events.GetCarriersEvent;
import com.paypal.android.carica.commonFromBase.valueObject.Carriers;
import com.paypal.android.carica.commonFromBase.valueObject.GetCarriersResponseVO;
import com.paypal.android.carica.topUp.common.CarriersrecyclerViewAdapter;
import com.paypal.android.carica.utils.SharedPrefsUtils;
import com.paypal.android.foundation.core.message.FailureMessage;
import com.paypal.android.foundation.core.operations.OperationListener;
import com.paypal.android.foundation.paypalcore.trackers.UsageData;
import com.paypal.android.foundation.paypalcore.trackers.UsageTracker;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Calendar;
import java.util.List;

/**
 * Implements the adapter's CarriersChangeListener, so a tap in the list arrives here as
 * carriersSelected with the carrier's name and id.
 */
public class CarrierActivity extends BaseActivity implements CarriersrecyclerViewAdapter.CarriersChangeListener {

    private CarriersFragment carriersFragment;
    /**
     * Value of the "CallingActivity" extra. It picks the tracking keys in onCreate and
     * carriersSelected, and for "RequestTopUpActivity" it also triggers an extra save and a
     * result.
     */
    String callingActivity;
    Context context;
    GetCarriersResponseVO getCarriersResponseVO = null;
    private List<Carriers> carrList;
    /**
     * When true, a selection is saved as the user's own carrier; when false, it is saved as the
     * top-up carrier.
     */
    boolean savetopref;
    /**
     * Cached list read in onServiceConnected; onEvent falls back to it when the fetch reports an
     * error.
     */
    private List<Carriers> carriersList;
    /**
     * Compared with milliseconds since the stored fetch time: 60 × 60 × 1000 = 3600000.
     */
    private long wait_for = 3600000L;  // cached operators are refreshed after 1 hour
    /**
     * Static, so other classes can read it without an instance. It is reset to false on every
     * onCreate and set true only when a top-up carrier is chosen.
     */
    public static boolean savetopreffortopup;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        // Cleared here so a value from an earlier instance does not leak into this one.
        savetopreffortopup=false;
        long currentTime= Calendar.getInstance().getTimeInMillis();
        carriersFragment = new CarriersFragment();
        Intent intent = getIntent();
        if (intent != null) {
            callingActivity = intent.getStringExtra("CallingActivity");
            savetopref = intent.getBooleanExtra("SaveToPref", false);
            if (callingActivity != null) {
                switch (callingActivity) {
                    case "UserInfoActivity":
                        //save the time for operators refresh
                        SharedPrefsUtils.setOperatorFirstTime(this,currentTime);
                        UsageTracker.getUsageTracker().trackWithKey("onboarding:operator:mainpage",new UsageData());
                        break;
                    case "AppOnboardingActivity":
                        UsageTracker.getUsageTracker().trackWithKey("phoneverification:operator:mainpage",new UsageData());
                        break;
                    case "TopupChoosePlanActivity":
                        // A "Self" top-up overrides SaveToPref, so choosing a carrier for oneself
                        // also updates the user's own carrier.
                        if (intent.getBooleanExtra("Self", false)) {
                            savetopref = true;
                            UsageTracker.getUsageTracker().trackWithKey("topupchooseeplan:carrier:mainpage:self",new UsageData());
                        } else {
                            UsageTracker.getUsageTracker().trackWithKey("topupchooseeplan:carrier:mainpage:other",new UsageData());
                        }
                        break;
                }
            }

        }
        context = this;

        /* Show carriers fragment */
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(CarriersFragment.class.getName());
        // The tag lookup keeps a restored fragment from being added a second time.
        if (fragment == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.activity_container_fragment, carriersFragment, CarriersFragment.class.getName()).commit();
        }
    }

    @Override
    protected boolean useToolbar() {
        return false;
    }

    @Override
    protected boolean useNavigationDrawer() {
        return false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onEvent is delivered only while registered, that is between onStart and onStop.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reads the asset "test.json" into a UTF-8 string, sizing the buffer with available(), and
     * returns null on any IOException.
     */
    public String loadJSONFromAsset() {
        String json = null;
        try {
            InputStream is;
            is = getAssets().open("test.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            Log.d("Details-->",""+ex.getMessage());
            ex.printStackTrace();
            return null;
        }
        return json;

    }

    //event raised when service is connected
    @Override
    public void onServiceConnected() {
            long elapsed_time;
            carriersList= SharedPrefsUtils.getCarriersList(CarrierActivity.this);
            long currenttime=Calendar.getInstance().getTimeInMillis();
            // Example: a stored time of 1000 ms and a current time of 3601000 ms give an elapsed
            // 3600000, which still equals wait_for, so the cache is used; one millisecond later a
            // fetch is made.
            elapsed_time=currenttime-SharedPrefsUtils.getOperatorFirstTime(this);

            // A missing cache or an expired timestamp leads to a network fetch.
            if(carriersList!=null && wait_for>=elapsed_time){

                Log.d("carrierlist",carriersList.toString());
                TransitionProgressDialog.removeSimpleProgressDialog();
                carriersFragment.updateCarriers(carriersList);
            }
            else{
                Log.d("carrierlist","null");
                // The dialog stays up until onFailure below or onEvent removes it.
                TransitionProgressDialog.showSimpleProgressDialog(this, "", getString(R.string.WaitLoader_OTPVerificationTransition), false);
                doWithValidClientAccessToken(new OperationListener() {
                    @Override
                    public void onSuccess(Object creds) {
                        // The token from the listener is sent as a bearer authorization value.
                        mWalletService.getCarriers("Bearer " + (String) creds, context);
                    }

                    @Override
                    public void onFailure(FailureMessage failureMessage) {
                        Log.e(CarrierActivity.class.getName(), "doWithValidClientAccessToken failed");
                        TransitionProgressDialog.removeSimpleProgressDialog();
                    }
                });
            }
        }



    /**
     * Handles the carrier fetch result on the bus.
     */
    public void onEvent(final GetCarriersEvent getCarriersEvent) {
        //save the time for operators refresh
        long currentTime= Calendar.getInstance().getTimeInMillis();
        String carrierImage = null;

        if (!getCarriersEvent.isError()) {
            // The refresh time is reset only on success, so a failed fetch never extends the
            // cache's life.
            SharedPrefsUtils.setOperatorFirstTime(this,currentTime);
            carrList=getCarriersEvent.getCarriersResponseVO().getCarriers();
            SharedPrefsUtils.setCarrierList(carrList,this);

            for(int i=0;i<carrList.size();i++) {
                carrierImage= carrList.get(i).getCarrierImage();
                // One AsyncTask per carrier, passed the carrier id and the image URL; the images
                // are stored under the id.
                new ImageLoader().execute(carrList.get(i).getCarrierId(),carrierImage);
            }

            carriersFragment.updateCarriers(carrList);
            TransitionProgressDialog.removeSimpleProgressDialog();
        }

        else{
            // On error, the list read in onServiceConnected is shown even if its hour has passed;
            // if that list is null or empty, the generic partner error is shown instead.
            if(carriersList!=null && carriersList.size()>0) {
                TransitionProgressDialog.removeSimpleProgressDialog();
                carriersFragment.updateCarriers(carriersList);
            }
            else{
                showGenericPartnerError();
            }
        }
    }

    /**
     * Parameter 0 is the carrier id and parameter 1 the image URL. The download runs in
     * doInBackground, off the main thread, and the bitmap is saved even when getBitmap returned
     * null.
     */
    class ImageLoader extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... f_url) {
            Bitmap bitmap2=getBitmap(f_url[1]);
            SharedPrefsUtils.setCarrierSImages(f_url[0],bitmap2,CarrierActivity.this);
            return null;
        }
    }

    public interface CarriersChangeListener {
        void carriersSelected(int position);
    }


    @Override
    public void carriersSelected(String currentCarrierName,String currentCarrierId) {
        UsageData usageData = new UsageData();
        if(savetopref) {
            SharedPrefsUtils.setCarriers(CarrierActivity.this,currentCarrierName);
            SharedPrefsUtils.setCarriersId(CarrierActivity.this,currentCarrierId);
            usageData.put("mcar",currentCarrierName);
        }
        else{
            savetopreffortopup=true;
            SharedPrefsUtils.setTopupCarriersId(CarrierActivity.this,currentCarrierId);
            SharedPrefsUtils.setTopupCarriersName(CarrierActivity.this,currentCarrierName);
            usageData.put("mcar",currentCarrierName);
        }

        if (callingActivity != null) {
            switch (callingActivity) {
                case "UserInfoActivity":
                    UsageTracker.getUsageTracker().trackWithKey("onboarding:operator:mainpage:confirm" ,usageData);
                    break;
                case "AppOnboardingActivity":
                    UsageTracker.getUsageTracker().trackWithKey("phoneverification:operator:mainpage:confirm",usageData);
                    break;
                case "TopupChoosePlanActivity":
                    UsageTracker.getUsageTracker().trackWithKey("topupchooseeplan:carrier:mainpage:confirm",usageData);
                    break;
                // This caller also gets the user's own carrier keys, whatever savetopref says, and
                // it is the only case that sets RESULT_OK.
                case "RequestTopUpActivity":
                    SharedPrefsUtils.setCarriers(CarrierActivity.this,currentCarrierName);
                    SharedPrefsUtils.setCarriersId(CarrierActivity.this,currentCarrierId);
                    setResult(RESULT_OK);
                    break;
            }
        }
        // Every selection closes the picker, including when callingActivity is null or matches no
        // case.
        finish();
    }

    /**
     * Blocking download-and-decode of one image. It returns null when the connection or read
     * throws IOException or when BitmapFactory cannot decode the data. Try-with-resources closes
     * the stream either way.
     */
    public Bitmap getBitmap(String url) {
        Bitmap bm = null;
        try (InputStream is = new URL(url).openConnection().getInputStream()) {
            bm = BitmapFactory.decodeStream(is);
        } catch (IOException e) {
            System.out.println(e);
        }
        return bm;
    }
}
