/*
 * Defines the read-only contract for a funding source: a unique id, a name and nickname, four
 * online and offline preference flags and a usable flag.
 */
package com.paypal.android.foundation.wallet.model;

import com.paypal.android.foundation.core.model.UniqueId;

public interface FundingSource {
    /**
     * Key constants for the preference and usable flags; nothing in the interface itself uses
     * them.
     */
    public static final String KEY_fundingSource_userOfflinePreferable = "userOfflinePreferable";
    public static final String KEY_fundingSource_userOfflinePreferred = "userOfflinePreferred";
    public static final String KEY_fundingSource_userOnlinePreferable = "userOnlinePreferable";
    public static final String KEY_fundingSource_userOnlinePreferred = "userOnlinePreferred";
    public static final String KEY_fundingSource_usable = "usable";

    UniqueId getUniqueId();

    String getName();

    String getNickname();

    boolean isUserOnlinePreferred();

    boolean isUserOfflinePreferred();

    boolean isUserOnlinePreferable();

    boolean isUserOfflinePreferable();

    boolean isUsable();
}
