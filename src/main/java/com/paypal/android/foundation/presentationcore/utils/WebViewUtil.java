package com.paypal.android.foundation.presentationcore.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.FoundationCore;

/**
 * Helpers for the web views of the challenge screens: stage pages in debuggable builds, and the
 * message shown when a page's certificate isn't trusted.
 */
public class WebViewUtil {
    private static final String STAGE_HOST_MARKER = "stage";

    /**
     * Called back when the user won't go on to a page whose certificate isn't trusted.
     */
    public interface DialogOnSslErrorHandler {
        void cancel();
    }

    /**
     * In a debuggable build, lets a stage page load its plain-http parts (mixed content). The
     * certificate checks stay as they are.
     */
    public static void relaxStageSSL(WebView webView, String url) {
        CommonContracts.requireNonNull(webView);
        if (url == null || !FoundationCore.appInfo().isDebuggable()) {
            return;
        }
        String host = Uri.parse(url).getHost();
        if (host != null && host.contains(STAGE_HOST_MARKER)) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    /**
     * Tells the user the page can't be shown because its certificate isn't trusted; closing the
     * message hands back to the caller, which cancels the load.
     */
    public static void showDialogOnSslError(final SslErrorHandler handler, Activity activity, final DialogOnSslErrorHandler dialogHandler) {
        CommonContracts.requireNonNull(handler);
        CommonContracts.requireNonNull(activity);
        CommonContracts.requireNonNull(dialogHandler);
        new AlertDialog.Builder(activity)
                .setMessage("This page can't be shown: its certificate is not trusted.")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialogHandler.cancel();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dialogHandler.cancel();
                    }
                })
                .show();
    }
}
