package utils;

import android.text.TextUtils;
import android.webkit.URLUtil;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.regex.Pattern;

/**
 * The class contains all the URL (with regex) that are supported by our WebView to load. If there is
 * any new content added into WebView load, just need to add it here.
 */
public class WebViewURLValidator {

    private static final String LOG_TAG = WebViewURLValidator.class.getSimpleName();

    /**
     * Compiled once, in list order, and matched against the lower-cased host with matches(), so
     * the whole host must fit. A ".*\." pattern needs a dot before the base, so each bare base
     * host is listed on its own.
     */
    private static final Pattern[] smAllowedUrlPatterns;

    //@formatter:off
    private static final String[] ALLOWED_URL_REGEX_STRING_LIST = {
            // Allow <baseUrl> and <subDomain>.<baseUrl>
            "^.*\\.paypal\\.com$", "^paypal\\.com$",

            "^.*\\.paypalobjects\\.com$", "^paypalobjects\\.com$",

            "^.*\\.paypal\\.me$", "^paypal\\.me$",

            "^cms\\.paypal\\.com$",

            "^www\\.contact\\-sys\\.com$",

            "^euroset\\.ru$",

            "^www\\.svyaznoy\\.ru$",

            // Bill Me Later domains
            "^billmelater\\.com$", "^www\\.billmelater\\.com$", "^.*\\.xoom\\.com$",

            // Acorns domains
            "^.*\\.staging\\.acorns\\.com",

            "^signup\\.acorns\\.com",

            "^login\\.acorns\\.com",

            "^app\\.acorns\\.com",

            "^.*\\.synchronycredit\\.com$", "^.*\\.onlinecreditcenter6\\.com$",

            "^paypal\\.syf\\.com$",

            "^paypalcredit\\.syf\\.com$",

            // QRC
            "^us\\.paypal-qrc\\.com$",

            "^paypal-qrc-sandbox\\.mybigcommerce\\.com$",
    };
    //@formatter:on

    static {

        // put all the URL regex string into a compiled pattern list, for future usage
        smAllowedUrlPatterns = new Pattern[ALLOWED_URL_REGEX_STRING_LIST.length];

        for (int i = 0; i < ALLOWED_URL_REGEX_STRING_LIST.length; i++) {
            smAllowedUrlPatterns[i] = Pattern.compile(ALLOWED_URL_REGEX_STRING_LIST[i]);
        }
    }

    /**
     * Check given URL to see if your domain is whitelisted domain for paypal.
     *
     * @param urlString The full URL string
     *
     * @return true if host of the URL is allowed domain. false otherwise.
     */
    public static boolean checkIfUrlAllowedForLoading(String urlString) {

        // Only http and https URLs pass; other schemes are rejected before parsing.
        if (urlString == null) {
            return false;
        }

        // Check if this is http or https
        if ((!URLUtil.isHttpUrl(urlString)) && (!URLUtil.isHttpsUrl(urlString))) {
            return false;
        }

        URI u;

        try {
            u = new URI(urlString);
        } catch (URISyntaxException e) {
            return false;
        }

        // getHost() is null when the URI has no server-based authority; isEmpty covers both null
        // and "".
        String host = u.getHost();

        if (TextUtils.isEmpty(host)) {
            return false;
        }

        // Normalize the host name
        host = host.toLowerCase();

        // Any single match allows the host, so the order of the patterns does not matter.
        for (Pattern pattern : smAllowedUrlPatterns) {

            if (pattern.matcher(host).matches()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Unlike checkIfUrlAllowedForLoading, the scheme is not checked; only the host is compared.
     */
    public static boolean checkIfUrlFromPayPal(String urlString) {

        try {

            String urlHost = new URI(urlString).getHost();
            // Relative URIs and unparsable authorities give a null host.
            if (urlHost == null) {
                return false;
            }
            urlHost = urlHost.toLowerCase();

            // check if this is url from paypal.com or *.paypal.com
            return (urlHost.equals(PAYPAL_COM) || urlHost.endsWith(DOT_PAYPAL_COM));

        } catch (URISyntaxException e) {
            // return false because of exception
        }

        return false;
    }

    // ----------------------------------------------------
    // Local constants
    // ----------------------------------------------------

    // base url host
    private final static String PAYPAL_COM = "paypal.com";
    /**
     * The leading dot means only real subdomains match a suffix check, not hosts that merely end
     * in the same letters.
     */
    private final static String DOT_PAYPAL_COM = ".paypal.com";
}
