/*
 * Serves store-search and payment-agreement data parsed from JSON raw resources through one shared
 * instance. processJSON must run first: it keeps the Context and pre-parses the category list and
 * several search results, and the paged search later uses both when it loads a result for each
 * call. Payment agreements live as one mutable JSONObject per type (TAB or PAYCODE). get, create
 * and cancel write a status into that object and rebuild the agreement through
 * getPaymentAgreementFromJsonObject, which also caches the new object and its JSON, so status
 * changes carry over between calls.
 */
package com.paypal.android.carica.eci.Class;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.paypal.android.carica.R;
import com.paypal.android.carica.home.Activity.JSONUtils;
import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.core.model.IDataObject;
import com.paypal.android.foundation.ecistore.model.agreement.PaymentAgreement;
import com.paypal.android.foundation.ecistore.model.agreement.PaymentAgreementType;
import com.paypal.android.foundation.ecistore.model.store.StoreCategoryListResult;
import com.paypal.android.foundation.ecistore.model.store.StoreSearchRequest;
import com.paypal.android.foundation.ecistore.model.store.StoreSearchResult;
import com.paypal.android.foundation.wallet.model.FundingInstruments;

import org.json.JSONException;
import org.json.JSONObject;

public class EciStoreDataMock {
    /**
     * Context kept by processJSON and used by the paged search to load resources later; null until
     * processJSON has run.
     */
    private Context mContext;

    private FundingInstruments mFundingInstruments;
    private PaymentAgreement mTabPaymentAgreement;
    /**
     * Raw JSON behind the TAB agreement; get, create and cancel mutate it in place, so its status
     * field carries over from one call to the next.
     */
    private JSONObject mTabPaymentAgreementJSONObj;

    private PaymentAgreement mPaycodePaymentAgreement;
    private JSONObject mPaycodePaymentAgreementJSONObj;

    private StoreCategoryListResult mStoreCategorySearchResult;
    private StoreSearchResult mStoreSearchResult;
    private StoreSearchResult mStoreSearchResultOne;
    /**
     * Parsed once in processJSON and used only as the reference whose first store name is matched
     * against search text.
     */
    private StoreSearchResult mStoreSearchResultByName;

    private StoreSearchResult mInStoreSearchResult;
    private StoreSearchResult mOrderAheadSearchResult;

    private final String LOG_TAG = EciStoreDataMock.class.getName();

    /**
     * Holder idiom: the JVM builds INSTANCE on the first access to this nested class, lazily and
     * only once, without explicit locking.
     */
    private static class InstanceHolder {
        private static final EciStoreDataMock INSTANCE = new EciStoreDataMock();
    }

    public static EciStoreDataMock getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Must run before the paged getStoreSearchResult, which reads mContext and
     * mStoreSearchResultByName. Calling it again reparses every cached search result and replaces
     * the stored Context.
     */
    public void processJSON(Context context) throws IllegalStateException {
        mContext = context;

        mStoreCategorySearchResult = (StoreCategoryListResult) convertFromJSONToDataObject(R.raw.store_category_search_result, StoreCategoryListResult.class, context);
        // Each of these three fields gets the result of its own separate parse of
        // store_search_result.
        mInStoreSearchResult = (StoreSearchResult) convertFromJSONToDataObject(R.raw.store_search_result, StoreSearchResult.class, context);
        mOrderAheadSearchResult = (StoreSearchResult) convertFromJSONToDataObject(R.raw.store_search_result, StoreSearchResult.class, context);
        mStoreSearchResult = (StoreSearchResult) convertFromJSONToDataObject(R.raw.store_search_result, StoreSearchResult.class, context);
        mStoreSearchResultOne = (StoreSearchResult) convertFromJSONToDataObject(R.raw.store_search_result_one, StoreSearchResult.class, context);
        mStoreSearchResultByName = (StoreSearchResult) convertFromJSONToDataObject(R.raw.store_search_result_by_name, StoreSearchResult.class, context);
    }

    public StoreCategoryListResult getStoreCategorySearchResult() {
        return mStoreCategorySearchResult;
    }

    /**
     * Returns the in-store result, not mStoreSearchResult, although both are parsed from the same
     * resource.
     */
    public StoreSearchResult getStoreSearchResult() {
        return mInStoreSearchResult;
    }

    public StoreSearchResult getStoreSearchResultOne() {
        return mStoreSearchResultOne;
    }

    /**
     * Picks a resource by context, page and text and parses it again on every call; a null context
     * returns null. Example: instore with empty text and page 1 gives
     * store_search_result_next_page, while page 2 or -1 gives store_search_result_empty.
     */
    public StoreSearchResult getStoreSearchResult(StoreSearchRequest.StoreSearchContext storeSearchContext, int pageNumber, String searchText) {
        StoreSearchResult storeSearchResult = null;

        if (storeSearchContext != null) {
            switch (storeSearchContext) {
                case instore:
                    // TextUtils.isEmpty treats null and "" alike, so both take the paging branch.
                    if (TextUtils.isEmpty(searchText)) {
                        switch (pageNumber) {
                            case 0:
                                storeSearchResult = (StoreSearchResult) convertFromJSONToDataObject(R.raw.store_search_result, StoreSearchResult.class, mContext);
                                break;

                            case 1:
                                storeSearchResult = (StoreSearchResult) convertFromJSONToDataObject(R.raw.store_search_result_next_page, StoreSearchResult.class, mContext);
                                break;

                            default:
                                storeSearchResult = (StoreSearchResult) convertFromJSONToDataObject(R.raw.store_search_result_empty, StoreSearchResult.class, mContext);
                                break;
                        }
                    } else {
                        // Case-sensitive substring match against the first store of the by-name
                        // result only. For example, if that name were "Bar Roma", the text "Roma"
                        // matches and "roma" does not. Fails if processJSON has not run or that
                        // result's store list is empty.
                        if (mStoreSearchResultByName.getStoreRelevances().get(0).getStore().getName().contains(searchText)) {
                            storeSearchResult = (StoreSearchResult) convertFromJSONToDataObject(R.raw.store_search_result_by_name, StoreSearchResult.class, mContext);
                        } else {
                            storeSearchResult = (StoreSearchResult) convertFromJSONToDataObject(R.raw.store_search_result_empty, StoreSearchResult.class, mContext);
                        }
                    }
                    break;

                // Order-ahead ignores page and text and always gets the first page.
                case order_ahead:
                    storeSearchResult = (StoreSearchResult) convertFromJSONToDataObject(R.raw.store_search_result, StoreSearchResult.class, mContext);
                    break;

                // Any other non-null context is treated like order-ahead.
                default:
                    storeSearchResult = (StoreSearchResult) convertFromJSONToDataObject(R.raw.store_search_result, StoreSearchResult.class, mContext);
                    break;
            }
        }

        return storeSearchResult;
    }

    /**
     * Only TAB and PAYCODE are served; any other type throws. The cached JSON for the type must
     * already be set, because its status is overwritten in place with ACTIVE before the agreement
     * is rebuilt from it. On a JSONException the failure is logged and null is returned.
     */
    public PaymentAgreement getPaymentAgreement(PaymentAgreement.PaymentAgreementId paymentAgreementId, PaymentAgreementType paymentAgreementType) {
        JSONObject paymentAgreementJSONObj;
        PaymentAgreement paymentAgreement = null;

        switch (paymentAgreementType) {
            case TAB:
                paymentAgreementJSONObj = mTabPaymentAgreementJSONObj;
                break;

            case PAYCODE:
                paymentAgreementJSONObj = mPaycodePaymentAgreementJSONObj;
                break;

            default:
                throw new RuntimeException("item type not supported here.");
        }

        try {
            paymentAgreementJSONObj.put("status", "ACTIVE");
            paymentAgreement = getPaymentAgreementFromJsonObject(paymentAgreementJSONObj, paymentAgreementType);
        } catch (JSONException e) {
            Log.e(LOG_TAG, "Get Payment Agreement failed");
            Log.getStackTraceString(e);
        }

        return paymentAgreement;
    }

    /**
     * Follows the same path as getPaymentAgreement: it reactivates the cached JSON for the type
     * instead of building a new agreement, and returns null if the put fails.
     */
    public PaymentAgreement createPaymentAgreement(PaymentAgreementType paymentAgreementType) {
        JSONObject paymentAgreementJSONObj;
        PaymentAgreement paymentAgreement = null;

        switch (paymentAgreementType) {
            case TAB:
                paymentAgreementJSONObj = mTabPaymentAgreementJSONObj;
                break;

            case PAYCODE:
                paymentAgreementJSONObj = mPaycodePaymentAgreementJSONObj;
                break;

            default:
                throw new RuntimeException("item type not supported here.");
        }

        try {
            paymentAgreementJSONObj.put("status", "ACTIVE");
            paymentAgreement = getPaymentAgreementFromJsonObject(paymentAgreementJSONObj, paymentAgreementType);
        } catch (JSONException e) {
            Log.e(LOG_TAG, "Create Payment Agreement failed");
            Log.getStackTraceString(e);
        }

        return paymentAgreement;
    }

    /**
     * Marks the cached JSON for the type as DELETED. The change stays in that shared object until
     * a later get or create sets it back to ACTIVE.
     */
    public PaymentAgreement cancelPaymentAgreement(PaymentAgreement.PaymentAgreementId paymentAgreementId, PaymentAgreementType paymentAgreementType) {
        JSONObject paymentAgreementJSONObj;
        PaymentAgreement paymentAgreement = null;

        switch (paymentAgreementType) {
            case TAB:
                paymentAgreementJSONObj = mTabPaymentAgreementJSONObj;
                break;

            case PAYCODE:
                paymentAgreementJSONObj = mPaycodePaymentAgreementJSONObj;
                break;

            default:
                throw new RuntimeException("item type not supported here.");
        }

        try {
            paymentAgreementJSONObj.put("status", "DELETED");
            paymentAgreement = getPaymentAgreementFromJsonObject(paymentAgreementJSONObj, paymentAgreementType);
        } catch (JSONException e) {
            Log.e(LOG_TAG, "Cancel Payment Agreement failed");
            Log.getStackTraceString(e);
        }
        return paymentAgreement;
    }

    /**
     * Deserializes the JSON into a PaymentAgreement and caches both the object and the JSON for
     * the type, so later get, create and cancel calls work from this JSON. An unsupported type
     * throws before anything is cached.
     */
    public PaymentAgreement getPaymentAgreementFromJsonObject(JSONObject paymentAgreementJSONObj, PaymentAgreementType paymentAgreementType) {
        PaymentAgreement paymentAgreement;

        switch (paymentAgreementType) {
            case TAB:
                mTabPaymentAgreement = DataObject.deserialize(PaymentAgreement.class,
                        paymentAgreementJSONObj, null);
                mTabPaymentAgreementJSONObj = paymentAgreementJSONObj;
                paymentAgreement = mTabPaymentAgreement;
                break;

            case PAYCODE:
                mPaycodePaymentAgreement = DataObject.deserialize(PaymentAgreement.class,
                        paymentAgreementJSONObj, null);
                mPaycodePaymentAgreementJSONObj = paymentAgreementJSONObj;
                paymentAgreement = mPaycodePaymentAgreement;
                break;

            default:
                throw new RuntimeException("item type not supported here.");
        }
        return paymentAgreement;
    }

    public JSONObject getPaycodePaymentAgreementJSONObj() {
        return mPaycodePaymentAgreementJSONObj;
    }

    /**
     * Sets the JSON that the PAYCODE get, create and cancel paths mutate; it must be non-null
     * before any of those is called.
     */
    public void setPaycodePaymentAgreementJSONObj(JSONObject paycodePaymentAgreementJSONObj) {
        mPaycodePaymentAgreementJSONObj = paycodePaymentAgreementJSONObj;
    }

    public void setPaycodePaymentAgreement(PaymentAgreement paycodePaymentAgreement) {
        mPaycodePaymentAgreement = paycodePaymentAgreement;
    }

    public PaymentAgreement getPaycodePaymentAgreement() {
        return mPaycodePaymentAgreement;
    }

    public FundingInstruments retrieveFundingInstrumentsResult() {
        return mFundingInstruments;
    }

    /**
     * Loads the raw resource through JSONUtils, logs the whole JSON at debug level, then
     * deserializes it into clazz. The caller casts the result to the type it expects.
     */
    private IDataObject convertFromJSONToDataObject(int resId, Class clazz, Context context)
            throws IllegalStateException {
        JSONObject jsonObject = JSONUtils.processJSON(resId, context);
        Log.d(LOG_TAG, jsonObject.toString());
        return deserialize(clazz, jsonObject);
    }

    /**
     * Works like the three-argument form, but getJSONObjectFromResource also caches the loaded
     * JSON as the TAB or PAYCODE agreement JSON.
     */
    private IDataObject convertFromJSONToDataObject(int resId, Class clazz, Context context, PaymentAgreementType paymentAgreementType)
            throws IllegalStateException {
        JSONObject jsonObject = getJSONObjectFromResource(resId, context, paymentAgreementType);
        Log.d(LOG_TAG, jsonObject.toString());
        return deserialize(clazz, jsonObject);
    }

    private IDataObject deserialize(Class clazz, JSONObject jsonObject) {
        return DataObject
                .deserialize(clazz, jsonObject, null);
    }

    private JSONObject getJSONObjectFromResource(int resId, Context context, PaymentAgreementType paymentAgreementType) {
        JSONObject jsonObject = JSONUtils.processJSON(resId, context);

        // Types other than TAB and PAYCODE are returned without being cached, whereas the
        // agreement methods throw for them.
        switch (paymentAgreementType) {
            case TAB:
                mTabPaymentAgreementJSONObj = jsonObject;
                break;
            case PAYCODE:
                mPaycodePaymentAgreementJSONObj = jsonObject;
                break;

            default:
                break;
        }

        return jsonObject;
    }
}
