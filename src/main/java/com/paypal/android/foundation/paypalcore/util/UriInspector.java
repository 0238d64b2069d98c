package com.paypal.android.foundation.paypalcore.util;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.FoundationCore;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.paypalcore.FoundationPayPalCore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Wraps one parsed URI. A null url leaves uri null; the instance checks then return false or null,
 * except isUrlAllowedForLoading in debuggable builds.
 */
public class UriInspector {

    private static final String PAYPAL_DOMAIN                               = "paypal.com";
    private static final String PAYPAL_QA_DOMAIN                            = "qa.paypal.com";
    private static final String PAYPAL_STAGE_DOMAIN                         = "stage.paypal.com";
    private static final String PAYPAL_EXT_STAGE_DOMAIN                     = "ppextstaging.com";
    private static final String CARRIER_ONBOARDING_HEADER_ENRICHMENT_DOMAIN = "mi.dnlsrv.com";

    private static final DebugLogger L                      = DebugLogger.getLogger(UriInspector.class);
    private static final String LIVE_BASE_URL               = "https://www.paypal.com";

    private static final List<String> LIVE_PAYPAL_DOMAINS = Arrays.asList(new String[]{PAYPAL_DOMAIN});
    private static final List<String> LIVE_THIRDPARTY_DOMAINS = Arrays.asList(new String[] {CARRIER_ONBOARDING_HEADER_ENRICHMENT_DOMAIN});
    private static final List<String> STAGE_PAYPAL_DOMAINS = Arrays.asList(new String[]{PAYPAL_QA_DOMAIN, PAYPAL_STAGE_DOMAIN, PAYPAL_EXT_STAGE_DOMAIN});

    /** PayPal and partner domains allowed in all builds */
    private static final List<String> PROD_WHITELISTED_DOMAINS = asList(LIVE_PAYPAL_DOMAINS, LIVE_THIRDPARTY_DOMAINS);

    /** More levels of staging are supported for debug builds */
    private static final List<String> DEBUG_WHITELISTED_DOMAINS = asList(PROD_WHITELISTED_DOMAINS, STAGE_PAYPAL_DOMAINS);

    @SafeVarargs
    private static List<String> asList(List<String>... lists) {
        List<String> joined = new ArrayList<>();
        for(List<String> list : lists) {joined.addAll(list);}
        return joined;
    }

    private final Uri uri;

    /**
    *@param url Test URL to use for future calling methods.
    */
    public UriInspector(String url) {
        CommonContracts.requireAny(url);
        this.uri = url == null ? null : Uri.parse(url);
    }

    /**
     * Is this a valid PayPal domain over https?
     * @return true if valid, false otherwise
     */
    public boolean isSecurePayPalSite() {
        // The host check runs first, so uri is known to be non-null before toString is called.
        return isDomainUrlPayPal() && URLUtil.isHttpsUrl(uri.toString());
    }

    /**
     * Is this a valid PayPal domain.
     * @return true if valid, false otherwise
     */
    public boolean isDomainUrlPayPal() {
        // Debuggable builds also accept staging hosts. Partner domains are never accepted here,
        // unlike in isDomainUrlSupported.
        return isDomainUrlSupported(FoundationCore.appInfo().isDebuggable()
                ? asList(STAGE_PAYPAL_DOMAINS, LIVE_PAYPAL_DOMAINS)
                : LIVE_PAYPAL_DOMAINS);
    }

    /**
     * Is this a PayPal domain or recognized partner domain?
     * @return true if valid, false otherwise
     */
    public boolean isDomainUrlSupported() {
        if (FoundationCore.appInfo().isDebuggable()) {
            return isDomainUrlSupported(DEBUG_WHITELISTED_DOMAINS);
        } else {
            return isDomainUrlSupported(PROD_WHITELISTED_DOMAINS);
        }
    }

    /**
     * Is this a valid domain to load? This check is loose since it can load anything in Debug mode.
     * @return true if OK, false otherwise
     */
    public boolean isUrlAllowedForLoading() {
            // In debuggable builds this is true for any URL, including plain http and a null url.
            return isSecurePayPalSite() || FoundationCore.appInfo().isDebuggable();
    }

    /**
     * Returns the value of the param found in query string URL, or null if does not exist.  This is
     * CASE-INSENSITIVE.
     */
    public String getValueOfParamFromQueryString(String queryStringParam) {
        CommonContracts.requireNonEmptyString(queryStringParam);

        if (uri == null) {
            L.debug("URL is invalid");
            return null;
        }

        String query = uri.getQuery();
        if (TextUtils.isEmpty(query)) {
            L.debug("URL doesn't contain query string");
            return null;
        }

        // Only the name is matched case-insensitively, and the value is returned as is. The first
        // pair with that name and a non-empty value wins. Pairs without '=' are skipped, and in
        // "a=b=c" the value is "b".
        String[] params = query.split("&");
        for (String param : params) {
            String[] name_value_pairs = param.split("=");
            if (name_value_pairs != null && name_value_pairs.length >= 2) {
                String name = name_value_pairs[0];
                String value = name_value_pairs[1];
                if (queryStringParam.equalsIgnoreCase(name) && !TextUtils.isEmpty(value)) {
                    return value;
                }
            }
        }

        L.debug("Named param does not exist in the query string");
        return null;
    }

    /**
     * Does the path of the URL exactly match the input?
     * @param path the desired path to compare to the path of the URL
     * @return Return true in case of match or false.
     */
    public boolean hasExactUrlPath(String path) {
        CommonContracts.requireNonEmptyString(path);
        if (uri == null) {
            return false;
        }

        // For example, "/a/" equals "/a", but "/a//" does not equal "/a" because only one trailing
        // slash is stripped.
        String pathFromUri = uri.getPath();

        // Compare equality by removing single '/' character at the end.
        return pathFromUri != null && path != null &&
                pathFromUri.replaceAll("/$", "").equals(path.replaceAll("/$", ""));
    }

    /**
     * Does the input URL match the target URL?  Matching is on protocol, host, and path.
     * Query string and fragment are ignored.
     * @param compareToUrl is the input URL to compare.
     * @return whether the partial URL matches this URL.
     */
    public boolean isMatchingProtocolHostAndPath(String compareToUrl) {
        CommonContracts.requireNonEmptyString(compareToUrl);
        if (uri == null || TextUtils.isEmpty(compareToUrl)) {
            return false;
        }

        String uriProtoHostAndPath = getUriProtocolHostAndPath(uri);

        Uri compareToUri = Uri.parse(compareToUrl);
        String compareUriProtoHostAndPath = compareToUri != null
                ? getUriProtocolHostAndPath(compareToUri)
                : null;

        return !TextUtils.isEmpty(uriProtoHostAndPath)
                && !TextUtils.isEmpty(compareUriProtoHostAndPath)
                && uriProtoHostAndPath.startsWith(compareUriProtoHostAndPath);
    }

    private String getUriProtocolHostAndPath(Uri uri) {
        CommonContracts.requireNonNull(uri);
        // Verify input.
        if ((uri == null) || TextUtils.isEmpty(uri.getScheme()) || TextUtils.isEmpty(uri.getHost())
                || TextUtils.isEmpty(uri.getPath())) {
            // An empty string marks an incomplete URI, and isMatchingProtocolHostAndPath treats it
            // as no match.
            return "";
        } else {
            return uri.getScheme() + "://" + uri.getHost() + uri.getPath();
        }
    }

    /**
     * Get the base PayPal domain for the current environment
     *
     * @return base PayPal URL
     */
    public static String getEnvironmentDomain() {
        String domain;

        // getting BaseUrl from the service config, which is how FoundationPayPalCore
        // knows which environment to connect.
        String serviceConfigBaseUrl = FoundationPayPalCore.serviceConfig().getBaseUrl();

        // If baseUrl is not set, default to live
        if (serviceConfigBaseUrl == null) {
            domain = LIVE_BASE_URL;

        } else {
            // otherwise, parse it and return scheme, host and path
            Uri uri = Uri.parse(serviceConfigBaseUrl);
            String host = uri.getHost();

            if (FoundationCore.appInfo().isDebuggable() && isDomainWhitelisted(host, STAGE_PAYPAL_DOMAINS)) {
                domain = uri.getScheme() + "://" + host + uri.getPath();
            } else {
                domain = LIVE_BASE_URL;
            }
        }

        CommonContracts.requireNonEmptyString(domain);
        return domain;
    }

    private boolean isDomainUrlSupported(List<String> whiteListedDomains) {
        if (uri != null) {
            return isDomainWhitelisted(uri.getHost(), whiteListedDomains);
        } else {
            return false;
        }
    }

    // checks whether host is one of the given domains or a subdomain of one of them.
    private static boolean isDomainWhitelisted(String host, List<String> whitelistedDomains) {
        // A null or empty host never matches.
        if (!TextUtils.isEmpty(host)) {
            host = host.toLowerCase();

            for (String domain : whitelistedDomains) {
                if (host.endsWith("." + domain.toLowerCase()) || host.equalsIgnoreCase(domain)) {
                    return true;
                }
            }
        }
        return false;
    }


}
