package com.paypal.android.carica.eci.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.paypal.android.carica.R;
import com.paypal.android.carica.common.app.BaseActivity;
import com.paypal.android.carica.common.fragment.AlertDialogBoxFragment;
import com.paypal.android.carica.commonFromBase.Events.EciGetStoresEvent;
import com.paypal.android.carica.commonFromBase.Events.EciPaymentAgreementEvent;
import com.paypal.android.carica.home.Common.EciStoresAdapter;
import com.paypal.android.foundation.core.message.FailureMessage;
import com.paypal.android.foundation.core.model.GeoLocation;
import com.paypal.android.foundation.core.model.Image;
import com.paypal.android.foundation.core.model.MutableGeoLocation;
import com.paypal.android.foundation.core.operations.ChallengePresenter;
import com.paypal.android.foundation.core.operations.OperationListener;
import com.paypal.android.foundation.ecistore.model.store.Store;
import com.paypal.android.foundation.ecistore.model.store.StoreCategory;
import com.paypal.android.foundation.ecistore.model.store.StoreExperience;
import com.paypal.android.foundation.ecistore.model.store.StoreRelevance;
import com.paypal.android.foundation.paypalcore.trackers.UsageData;
import com.paypal.android.foundation.paypalcore.trackers.UsageTracker;
import com.paypal.android.foundation.presentation.AuthChallengePresenterFactory;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the ECI stores for one category. With exactly one store, the list is skipped and the
 * payment agreement is requested at once. Results arrive as EventBus events, so the onEvent
 * handlers run only while the activity is registered, between onStart and onStop.
 */
public class EciStoresActivity extends BaseActivity
  implements EciStoresAdapter.IViewHolderClicks, AlertDialogBoxFragment.OnClickAlertBox {
  /**
   * The progress dialog shown while data is being loaded
   */
  private ProgressDialog mDialog;
  /**
   * the recycler adapter that displays the list of ECI merchant locations
   */
  private EciStoresAdapter mListAdapter;
  /**
   * We hold onto the loaded list of partners so the selected entry can be looked up by index.
   */
  private List<StoreRelevance> mStoreRelevanceList;

  /**
   * Initialize the ui elements of the activity
   */
  private void initComponents() {
    setContentView(R.layout.activity_eci_stores);
    useToolbar(getIntent().getStringExtra("STORE_CATEGORY_TITLE"));
    RecyclerView rvLocations = (RecyclerView) findViewById(R.id.recycle_view_activity_eci_locations);
    mListAdapter = new EciStoresAdapter(this, this);
    if (rvLocations != null) {
      rvLocations.setAdapter(mListAdapter);
      rvLocations.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    }
  }

  /**
   * Make the request to Foundation to retrieve the ECI merchant locations. On async load
   * the data is loaded to the UI using the event bus
   */
  private void updateStoreList() {
    ChallengePresenter presenter = AuthChallengePresenterFactory.createDefaultAuthChallenge(this);
    /* Construct the storeCategory list*/
    List<StoreCategory.CategoryId> storeCategoriesList = new ArrayList<>();
    // The category comes from the "STORE_CATEGORY_ID" extra, so every request carries exactly one
    // category.
    storeCategoriesList.add(getIntent().getParcelableExtra("STORE_CATEGORY_ID"));
    //
    //// Call Foundation
    //
    mWalletService.getStores(storeCategoriesList, presenter);
  }

  /**
   * get the store from relevence, index is from Adapter
   *
   * @param index index into the relevance list
   * @return the Store model from StoreRelevance.
   */
  private Store getStore(int index) throws EciException {

    // index must be a position in the list last stored by onEvent(EciGetStoresEvent). Adapter
    // positions match it because the entries are added in the same order.
    StoreRelevance storeRelevance = mStoreRelevanceList.get(index);
    if (storeRelevance == null) {
      throw new EciException("Relevence is null");
    }
    return storeRelevance.getStore();
  }

  /**
   * Common function to initiate launch of WebView activity.
   * For case when only one Partner entry is present in the Relevence,
   * there are no StorIdx needed and can just start new Activity with this startWebViewActivity(0);
   * these exceptions are captured and a generic partner error is shown
   *
   * @param storeIdx Index to the Relevence array for StoreLink in question
   */
  private void startStoreWebViewActivity(int storeIdx) {
    try {
      Store store = getStore(storeIdx);
      if (store == null) {
        throw new EciException("Store is null");
      }

      // Kept in a field because onEvent(EciPaymentAgreementEvent) passes it on as the web page
      // title.
      mSelStoreName = store.getName();
      if (mSelStoreName == null) {
        throw new EciException("Store name is null");
      }

      GeoLocation storeGeoLocation = store.getGeoLocation();
      if (storeGeoLocation == null) {
        throw new EciException("GeoLocation is null");
      }
      MutableGeoLocation mutableGeoLocation = new MutableGeoLocation(storeGeoLocation);

      // Only the first experience that has an enhanced checkin experience is used. A null result
      // means none had one.
      StoreExperience storeExperience = getStoreExperienceWithEnhancedCheckin(store);
      if (storeExperience == null) {
        throw new EciException("EnhancedCheckinExperience is null");
      }

      // getEnhancedCheckinExperience() is not null here, because the helper only returns
      // experiences where it is set.
      String url = storeExperience.getEnhancedCheckinExperience().getUrl();
      if (url == null || url.length() == 0) {
        throw new EciException("Store URL is null or empty");
      }

      // set usagetracker call
      UsageData data = new UsageData();
      data.put("storeName", store.getName());
      data.put("storeCategories", store.getStoreCategories());
      UsageTracker.getUsageTracker().trackWithKey("ecistoreactivity:mainpage:storelink", data);

      // Kept in a field because the location id is forwarded to EciWebActivity when the agreement
      // response arrives.
      mSelStoreLocId = storeExperience.getLocationId();
      ChallengePresenter presenter = AuthChallengePresenterFactory.createDefaultAuthChallenge(this);
      // Dismissed in both the success and error branches of onEvent(EciPaymentAgreementEvent).
      mDialog.show();
      //
      //// Call Foundation
      //
      mWalletService.getPaymentAgreement(mSelStoreLocId, mutableGeoLocation, presenter);
    } catch (EciException ex) {
      // Any missing piece above leads to the same generic partner error, and no agreement request
      // is sent.
      ex.printStackTrace();
      showGenericPartnerError();
    }
  }

  /**
   * Return the StoreExperience which contains EnhancedCheckinExperience from Store
   *
   * @param store Store model from Foundation
   * @return StoreExeprience model
   */
  private StoreExperience getStoreExperienceWithEnhancedCheckin(Store store) throws EciException {
    StoreExperience returnValue = null;
    List<StoreExperience> storeExperienceList = store.getStoreExperiences();
    if (storeExperienceList == null || storeExperienceList.size() == 0) {
      throw new EciException("StoreExperience list is null or size  is 0");
    }

    for (StoreExperience tempStoreExperience : storeExperienceList) {
      if (tempStoreExperience.getEnhancedCheckinExperience() != null) {
        return tempStoreExperience;
      }

    }
    // returnValue is never reassigned, so this returns null when no experience has an enhanced
    // checkin experience.
    return returnValue;

  }

  /**
   * Handles the response from Foundation with the list of ECI merchant locations.
   *
   * @param eventData a wrapper for the response data for the list of ECI merchant locations
   */
  public void onEvent(EciGetStoresEvent eventData) {
    // Dismissed first, so the dialog closes on the error path as well as the success path.
    mDialog.dismiss();
    try {

      if (eventData.isError()) {
        throw new EciException(eventData.errorMessage);
      }

      mStoreRelevanceList = eventData.getStoreRelevance();
      if (mStoreRelevanceList == null || mStoreRelevanceList.size() == 0) {

        throw new EciException("StoreRelevence list is null or size 0 [" + getTitle() + "]");
      } else if (mStoreRelevanceList.size() == 1) {
        // With a single store, no list is shown and the agreement request is made for index 0.
        startStoreWebViewActivity(0);
      } else {
        List<Pair<String, Image>> entryPairList = new ArrayList<>();

        // Entries are added in relevance order, so a clicked adapter index maps back to the same
        // StoreRelevance in getStore. One null store aborts the whole loop, and nothing is added
        // to the adapter.
        for (StoreRelevance storeRelevance : mStoreRelevanceList) {
          Store store = storeRelevance.getStore();
          if (store == null) {
            throw new EciException("Store is null");
          }

          String name = store.getName();
          Image image = store.getLogoUrl();
          Pair<String, Image> pair = new Pair(name, image);
          entryPairList.add(pair);
        }
        mListAdapter.addListItems(entryPairList);
      }
    } catch (EciException ex) {
      ex.printStackTrace();
      showGenericPartnerError();
    }
  }

  /**
   * Callback method to receive a webpage url once call to getPaymentAgreement was successful
   * <p>
   * An Intent is then created and the activity context is moved to the WebView Activity
   */
  public void onEvent(EciPaymentAgreementEvent eventData) {
    mDialog.dismiss();

    if (!eventData.isError()) {
      Intent intent = new Intent(this, EciWebActivity.class);
      // create an intent and put Url, Activity title, PA_Type and PA_Value into the Intent so EciWebActivity can access it
      intent.putExtra("WEBVIEW_URL", eventData.getPaymentAgreement().getValue());
      intent.putExtra("WEBVIEW_TITLE", mSelStoreName);
      // The type is sent as its enum ordinal, so the receiver must read it with the same enum
      // order.
      intent.putExtra("PA_TYPE", eventData.getPaymentAgreement().getType().ordinal());
      intent.putExtra("PA_ID", eventData.getPaymentAgreement().getId());
      intent.putExtra("PA_STORE_LOC_ID", mSelStoreLocId);
      // FORWARD_RESULT hands any result this activity was started for on to EciWebActivity.
      // finish() then removes the store list from the back stack.
      intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
      startActivity(intent);
      finish();
    } else {
      showGenericPartnerError();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    UsageTracker.getUsageTracker().trackWithKey("ecistoreactivity:mainpage", new UsageData());
    initComponents();

  }

  @Override
  protected void onStart() {
    super.onStart();

    // Events posted while the activity is stopped are not delivered to it.
    EventBus.getDefault().register(this);

  }

  @Override
  protected void onStop() {
    super.onStop();
    EventBus.getDefault().unregister(this);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (mDialog != null) {
      mDialog.dismiss();
    }
  }

  /**
   * Shows the progress dialog and requests the store list once a valid client access token is available
   */
  @Override
  public void onServiceConnected() {
    // The service is only guaranteed to be connected at this point. Make the service call to
    // request data; the async results arrive through the event bus.
    doWithValidClientAccessToken(new OperationListener() {
                                   @Override
                                   public void onSuccess(Object response) {
                                     // The dialog is created here, once the client access token is
                                     // valid. The event handlers and startStoreWebViewActivity use
                                     // this same instance.
                                     mDialog = ProgressDialog.show(EciStoresActivity.this, "",
                                       getString(R.string.WaitLoader_OTPVerificationTransition), true);
                                     mDialog.show();
                                     updateStoreList();
                                   }

                                   @Override
                                   public void onFailure(FailureMessage failureMessage) {
                                     showGenericPartnerError();
                                   }
                                 }
    );
  }

  /**
   * Callback on click for ECI merchant list(store)
   *
   * @param idx   idx of Relevence array
   */
  @Override
  public void onListItemClick(int idx) {
    startStoreWebViewActivity(idx);
  }

  /**
   * Callback on click for Error Alert Box
   * Just closes the current activity
   */
  @Override
  public void onPositiveClick() {
    finish();
  }

  /**
   * Callback on click for Error Alert Box
   * Just closes the current activity
   */
  @Override
  public void onNegativeClick() {
    finish();
  }

  /**
   * @see #startStoreWebViewActivity(int)
   * <p>
   * Internal Exception class used to throw Exceptions
   */
  private static class EciException extends Exception {
    private EciException(String message) {
      super(message);
    }
  }

  /**
   * Selection state for the pending payment agreement request. It is set in
   * startStoreWebViewActivity and read when the response event arrives.
   */
  private String mSelStoreName;
  private StoreExperience.LocationId mSelStoreLocId;
}
