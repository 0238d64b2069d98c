package com.paypal.android.carica.eci.Activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.paypal.android.carica.R;
import com.paypal.android.carica.common.app.BaseActivity;
import com.paypal.android.carica.home.Activity.MainActivity;
import com.paypal.android.foundation.core.operations.ChallengePresenter;
import com.paypal.android.foundation.ecistore.model.agreement.PaymentAgreementType;
import com.paypal.android.foundation.presentation.AuthChallengePresenterFactory;

import java.util.Arrays;

import utils.WebViewURLValidator;

/**
 * Shows the merchant page from the "WEBVIEW_URL" extra. Navigation is limited to URLs accepted by
 * WebViewURLValidator, and the page's camera requests are bridged to the Android CAMERA runtime
 * permission.
 */
public class EciWebActivity extends BaseActivity {
  /**
   * WebKit resource name that the page requests and that is granted back to it. It is not the
   * Android permission name.
   */
  private static final String CAMERA_PERMISSION_REQUEST_WEBKIT_STRING = "android.webkit.resource.VIDEO_CAPTURE";
  /**
   * Identifies this request in onRequestPermissionsResult.
   */
  private static final int CAMERA_PERMISSION_REQUEST_CODE = 11;
  /**
   * WebView for displaying merchant content
   */
  private WebView mWebView;
  /**
   * flag to determine if web activity is exiting. Used to know whether cancelTab still has to be called on destroy
   */
  private boolean mTabCancelCalled = false;

  /**
   * Held while the Android permission dialog is open, so the result callback can grant or deny the
   * page's pending request.
   */
  private PermissionRequest mCameraPermissionRequest;

  @Override
  protected boolean useNavigationDrawer() {
    return false;
  }

  @Override
  protected boolean useToolbar() {
    return true;
  }

  /**
   * Initialize ui Elements for EciWebActivity.
   * <p>
   * Single web view panel showing web content
   * <p>
   * Web View uses the url passed in is the Intent
   */
  private void initComponents() {
    setContentView(R.layout.activity_eci_web);
    showToolbarTitle(false);
    showToolbarCenterImage(true);
    showToolbarLeftButton(true);
    showToolbarRightButton(false);
    disableDrawerBackButton();
    mWebView = (WebView) findViewById(R.id.web_activity_eci_web_main);
    final ProgressBar pgsProgress = (ProgressBar) findViewById(R.id.pgs_eci_web_activity_progress);

    mWebView.setWebViewClient(new WebViewClient() {
      /**
       * Essentially ensures that the Web Content has restricted navigation
       * Only urls accepted by WebViewURLValidator are loaded.
       *
       * @param view The WebView that is initiating the callback.
       * @param url  The url to be loaded.
       * @return False if the WebView should load the url or true if the host application
       * wants to override loading of the URL.
       */
      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Both branches return true, so the WebView never navigates on its own. Allowed URLs are
        // loaded explicitly below.
        if (!WebViewURLValidator.checkIfUrlAllowedForLoading(url)) {
          // Block navigation to urls that are not allowed
          return true;
        }
        Log.v("ECI", "Loading url: " + url);
        view.loadUrl(url);
        return true;
      }

      /**
       * Just a Hook to use when page load starts
       *
       * @param view The WebView that is initiating the callback.
       * @param url The url to be loaded.
       * @param favicon The favicon for this page if it already exists in the database.
       */
      @Override
      public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        pgsProgress.setVisibility(View.VISIBLE);
        // Reset so a new page starts the bar at 0 instead of the previous page's last value.
        pgsProgress.setProgress(0);

      }

      /**
       * Just a Hook to use when page load ends
       * Can be used to collapse a progress dialog/bar etc
       *
       * @param view The WebView that is initiating the callback.
       * @param url The url to be loaded.
       */
      @Override
      public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        pgsProgress.setVisibility(View.GONE);

      }

    });

    EciWebActivity activity = this;

    mWebView.setWebChromeClient(new WebChromeClient() {
      @Override
      public void onProgressChanged(WebView view, int progress) {
        super.onProgressChanged(view, progress);
        pgsProgress.setProgress(progress);
      }

      @TargetApi (Build.VERSION_CODES.LOLLIPOP)
      @Override
      public void onPermissionRequest(PermissionRequest request) {
        String[] permissions = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
          permissions = request.getResources();
          Log.v("ECI", "Permission request from merchant: " + Arrays.toString(permissions));
        }

        // Only the video capture resource is handled. Any other requested resource is neither
        // granted nor denied here.
        for (String permission : permissions) {
          switch (permission) {
            case CAMERA_PERMISSION_REQUEST_WEBKIT_STRING: {
              // We need to run this on the UI thread because we are going to ask the user for two
              // separate permissions if they are not granted. We need to execute the request.grant()
              // action only if the permission has been granted.
              EciWebActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                  // Without the CAMERA permission, the page request is parked and the system
                  // dialog is shown. The page then gets its answer in onRequestPermissionsResult.
                  if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    // Save the current request state in case user grants us the permission
                    mCameraPermissionRequest = request;
                    // This is an asynchronous action so we should get back control of the UI thread
                    ActivityCompat.requestPermissions(activity,
                      new String[] { Manifest.permission.CAMERA},
                      CAMERA_PERMISSION_REQUEST_CODE);
                  } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Grants only the video capture resource, even if the page asked for more.
                    request.grant(new String[] { permission});
                  }
                }
              });
              break;
            }
          }
        }

      }

    });

    /*
        Clicking on tool bar back button cancels the tab and returns to MainActivity
     */
    ImageView toolBarLeftButton = (ImageView) findViewById(R.id.img_toolbar_left);
    if (toolBarLeftButton != null) {
      toolBarLeftButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          cancelTabAndExit();
        }
      });
    }

    mWebView.getSettings().setLoadsImagesAutomatically(true);
    // JavaScript and DOM storage are enabled for the merchant page, while file URLs cannot read
    // other files or origins.
    mWebView.getSettings().setJavaScriptEnabled(true);
    mWebView.getSettings().setDomStorageEnabled(true);
    mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
    mWebView.getSettings().setAllowFileAccessFromFileURLs(false);
    mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
    loadWebContent();

  }

  /**
   * Cancel the current tab(ECI Merchant Checkin)
   * Called when the user manually exits the eci merchant screen by clicking the toolbar back button
   */
  private void cancelTabAndExit() {
    cancelTab();
    // Set so that onDestroy does not call cancelTab a second time.
    mTabCancelCalled = true;
    // Set the Activity back to MainActivity
    Intent mainActivity = new Intent(this, MainActivity.class);
    startActivity(mainActivity);
  }

  /**
   * Cancels the ECI Merchant Check in: the payment agreement from the PA_TYPE, PA_ID and
   * PA_STORE_LOC_ID extras that EciStoresActivity puts into the intent.
   *
   * @see #cancelTabAndExit
   */
  private void cancelTab() {
    Intent intent = getIntent();
    ChallengePresenter presenter = AuthChallengePresenterFactory.createDefaultAuthChallenge(this);
    mWalletService.cancelPaymentAgreement(PaymentAgreementType.values()[intent.getIntExtra("PA_TYPE", 0)],
      intent.getParcelableExtra("PA_ID"),
      intent.getParcelableExtra("PA_STORE_LOC_ID"), presenter);
  }

  /**
   * Extracts extras from the intent and opens up the url in WebView
   */
  private void loadWebContent() {
    // The activity must be started with the "WEBVIEW_URL" extra, because getExtras() returns null
    // when no extras were set.
    mWebView.loadUrl(getIntent().getExtras().getString("WEBVIEW_URL"));
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    switch (requestCode) {
      case CAMERA_PERMISSION_REQUEST_CODE: {
        if (grantResults.length == 0) {
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mCameraPermissionRequest.deny();
          }
        } else {
          // If the request was cancelled then the array is empty so we have to handle multiple
          // cases.
          for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
              // If any permission has not been granted then we have to deny all other ones too
              Log.e("ECI", "Permission not granted for: " + CAMERA_PERMISSION_REQUEST_WEBKIT_STRING);
              if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mCameraPermissionRequest.deny();
              }
              return;
            }
          }

          // If we got here it means that all permissions have been granted and we can return a
          // valid status to the WebView content
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Reached only when every result is granted. The stored page request then receives the
            // video capture resource.
            mCameraPermissionRequest.grant(new String[] {CAMERA_PERMISSION_REQUEST_WEBKIT_STRING});
          }
        }
      }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initComponents();

  }

  @Override
  protected void onStart() {
    super.onStart();

  }

  @Override
  protected void onStop() {
    super.onStop();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Makes cancelTab run once, whether the user left through the toolbar button or the activity
    // was destroyed some other way.
    if (!mTabCancelCalled) {
      cancelTab();
    }
  }

  /**
   * Handle "back" events when the Back button on the back is pressed so that in case it can go back
   * in the WebView history, it doesn't go back to the previous Activity.
   *
   * @param keyCode KeyCode that was pressed
   * @param event   The actual KeyEvent
   * @return whether we consumed the event or not
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
      mWebView.goBack();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public void onServiceConnected() {

  }
}
