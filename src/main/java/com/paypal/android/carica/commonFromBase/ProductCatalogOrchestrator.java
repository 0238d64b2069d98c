/*
 * Keeps the last product catalog response in memory and also saves it to private SharedPreferences
 * as Gson JSON, with a save timestamp. Reads use only the in-memory copy, while the validity check
 * uses only the stored timestamp. As a result, a new instance reports nothing cached even when the
 * saved time is recent.
 */
package com.paypal.android.carica.commonFromBase;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.paypal.android.carica.commonFromBase.valueObject.ProductInfoResponseVO;

import java.util.Calendar;

public class ProductCatalogOrchestrator {

    private static final String PRODUCT_CATALOG = "product_catalog";
    private static final String PRODUCT_CATALOG_DATE = "product_catalog_date";
    private ProductInfoResponseVO mProductInfoResponseVO;
    
    public static SharedPreferences getSharedPreference(Context mContext) {
        return mContext.getSharedPreferences("version.6.shared.keys", Context.MODE_PRIVATE);
    }

    public void setProductCatalog(Context context, ProductInfoResponseVO productInfoResponseVO) {
        mProductInfoResponseVO = productInfoResponseVO;
        SharedPreferences prefs = getSharedPreference(context);
        SharedPreferences.Editor prefsEdit = prefs.edit();
        Gson gson = new Gson();
        String productDetail = gson.toJson(productInfoResponseVO);
        prefsEdit.putString(PRODUCT_CATALOG, productDetail);
        prefsEdit.putLong(PRODUCT_CATALOG_DATE, Calendar.getInstance().getTimeInMillis());
        // commit writes both edits together and synchronously before returning.
        prefsEdit.commit();
    }

    public ProductInfoResponseVO getProductCatalog(Context context) {
        // The context argument is not used; this returns null until setProductCatalog has run on
        // this instance.
        return mProductInfoResponseVO;
    }

    public long getProductCatalogTime(Context context) {
        SharedPreferences mPrefs = getSharedPreference(context);
        return mPrefs.getLong(PRODUCT_CATALOG_DATE, 0L);
    }

    public boolean isProductCatalogCached() {
        return mProductInfoResponseVO != null;
    }

    /**
     * 172800 seconds is 48 hours, which the check below turns into 172,800,000 ms.
     */
    long secondsForTwoDays = 172800L;

    /**
     * Returns true while no more than two days have passed since the last save. With no saved time
     * (0), it is always false.
     */
    public boolean isProductCatalogValid(Context context) {

        long current = Calendar.getInstance().getTimeInMillis();
        // Example: a save 47 hours ago gives 169,200,000 ms and returns true; 49 hours gives
        // 176,400,000 ms and returns false.
        long prev = getProductCatalogTime(context);

        // Timestamps are in milliseconds.
        return (current - prev) <= secondsForTwoDays * 1000L;
    }
}
