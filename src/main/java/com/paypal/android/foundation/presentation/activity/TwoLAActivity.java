/*
 * Runs a 2LA challenge inside a WebView once the user dismisses an introductory dialog.
 * loadWebView loads challengeParams.getChallengeUri() with token, context and success/failure URI
 * headers, and attaches mWebClient to watch navigation. The client checks each URL against the
 * success and failure URIs and reports the result through
 * Events.trigger("twoLaChallengeCompleted") with a boolean twoLaChallengeResult. tel: links open
 * the dialer, mailto: links open an email app if one can handle them, and any other URL is loaded
 * in the same view.
 */
package com.paypal.android.foundation.presentation.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.MailTo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.paypal.android.foundation.core.appsupport.Events;
import com.paypal.android.foundation.presentation.R;
import com.paypal.android.foundation.presentation.TwoLaChallengeParams;
import com.paypal.android.foundation.presentationcore.utils.WebViewUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The TwoLa activity displays the webview.
 *
 */
@Deprecated
public class TwoLAActivity extends FoundationPresentationActivity<TwoLaChallengeParams> {
    /**
     * tel: and mailto: are matched by plain startsWith, so the case must match exactly.
     */
    public static final String TEL_PREFIX = "tel:";
    public static final String MAILTO_PREFIX = "mailto:";
    public static final String EMAIL_MESSAGE_TYPE = "message/rfc822";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTwoLADialog();
    }

    /**
     * Builds a title-less custom dialog; the WebView is loaded only from its button, so nothing is
     * shown until the user taps it.
     */
    private void showTwoLADialog(){
        final Dialog dialog = new Dialog(TwoLAActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog);
        TextView alertTitle = (TextView)dialog.findViewById(R.id.dialog_title_bar);
        alertTitle.setText(getResources().getString(R.string.twola_dialog_title));
        TextView dialogMessage = (TextView)dialog.findViewById(R.id.dialog_message);
        dialogMessage.setText(getResources().getString(R.string.twola_dialog_message));
        dialog.show();
        // The button is looked up after show(); its click dismisses the dialog first and then
        // reveals and loads the WebView.
        Button dialogButton = (Button)dialog.findViewById(R.id.dialog_button);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                loadWebView();
            }
        });
    }

    /**
     * Copies the recipient, body, subject and cc from the parsed mailto: URL into an ACTION_SEND
     * intent typed message/rfc822, so only apps that accept email messages match it.
     */
    private Intent createEmailIntent(MailTo mailTo) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{mailTo.getTo()});
        intent.putExtra(Intent.EXTRA_TEXT, mailTo.getBody());
        intent.putExtra(Intent.EXTRA_SUBJECT, mailTo.getSubject());
        intent.putExtra(Intent.EXTRA_CC, mailTo.getCc());
        intent.setType(EMAIL_MESSAGE_TYPE);
        return intent;
    }

    private boolean isChallengeSuccess(String url) {
        return checkSuccess(url, challengeParams.getSuccessUri());
    }

    private boolean isChallengeFailure(String url) {
        return checkSuccess(url, challengeParams.getFailureUri());
    }

    /**
     * Looks up the value stored in the launching intent's extras under uriKey and reports a match
     * when the URL contains that value as a substring. Both the success and failure checks go
     * through here. It returns false when there is no intent, no extras, or an empty or missing
     * value under that key.
     */
    private boolean checkSuccess(String url, String uriKey) {
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle intentExtras = getIntent().getExtras();
            String result = intentExtras.getString(uriKey);
            if (!TextUtils.isEmpty(result)) {
                return url.contains(result);
            }
        }
        return false;
    }

    private boolean canContactSupport(String url, String prefix) {
        // Plain prefix test used for the tel: and mailto: checks.
        return url.startsWith(prefix);
    }

    /**
     * Decides for each navigation whether the WebView loads it; returning true means the load is
     * handled here and the page does not change.
     */
    private WebViewClient mWebClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Applied before any decision so that a URL the view does end up loading gets the same
            // SSL handling as the first page.
            WebViewUtil.relaxStageSSL(view, url);

            // Success is checked before failure, so a URL containing both matched values counts as
            // success.
            if (isChallengeSuccess(url)) {
                Bundle dataBundle = new Bundle();
                dataBundle.putBoolean("twoLaChallengeResult", true);
                Events.trigger("twoLaChallengeCompleted", dataBundle);
                return true;
            }

            if (isChallengeFailure(url)) {
                Bundle dataBundle = new Bundle();
                dataBundle.putBoolean("twoLaChallengeResult", false);
                Events.trigger("twoLaChallengeCompleted", dataBundle);
                return true;
            }

            // For tel: the load is always consumed, even when no dialer can handle it, in which
            // case nothing happens.
            if (canContactSupport(url, TEL_PREFIX)) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                if (isAppAvailable(intent)) {
                    startActivity(intent);
                }
                return true;
            } else if (canContactSupport(url, MAILTO_PREFIX)) {
                MailTo mailTo = MailTo.parse(url);
                Intent intent = createEmailIntent(mailTo);
                // If no app can take the email intent, this branch falls through to return false
                // and the WebView loads the mailto: URL itself.
                if (isAppAvailable(intent)) {
                    startActivity(intent);
                    view.reload();
                    return true;
                }
            } else {
                // Any other URL is loaded explicitly into the same view, and false is then also
                // returned.
                view.loadUrl(url);
            }

            return false;
        }
    };

    private void loadWebView() {
        findViewById(R.id.web_view_container).setVisibility(View.VISIBLE);
        WebView webView = (WebView) findViewById(R.id.web_view);
        String url = challengeParams.getChallengeUri();
        WebSettings webSettings = webView.getSettings();
        // JavaScript and DOM storage are both turned on for the challenge page.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);

        WebViewUtil.relaxStageSSL(webView, url);

        // These headers go only with this first load call; later navigations inside the page do
        // not carry them.
        Map<String, String> headers = new HashMap<>();
        headers.put("Token", challengeParams.getTokenValue());
        headers.put("X-PayPal-ConsumerApp-Context", challengeParams.getContextHeader());

        headers.put("successUri", challengeParams.getSuccessUri());
        headers.put("failureUri", challengeParams.getFailureUri());

        webView.loadUrl(url, headers);
        // The client is attached after loadUrl is called.
        webView.setWebViewClient(mWebClient);
    }

    @Override
    public int getLayoutId() {
        return R.layout.twola_activity;
    }

    private boolean isAppAvailable(Intent intent) {
        PackageManager packageManager = getApplicationContext().getPackageManager();
        List<ResolveInfo> activities = packageManager.queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        // True when at least one activity matches the intent with MATCH_DEFAULT_ONLY, so
        // startActivity is called only when something can receive it.
        return activities.size() > 0;
    }
}
