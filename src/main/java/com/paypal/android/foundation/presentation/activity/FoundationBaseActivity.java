package com.paypal.android.foundation.presentation.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.DesignByContract;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.core.message.FailureMessage;
import com.paypal.android.foundation.paypalcore.FoundationPayPalCore;
import com.paypal.android.foundation.presentation.R;
import com.paypal.android.foundation.presentation.event.Event;
import com.paypal.android.foundation.presentation.event.ToolBarSecondaryTitleClickedEvent;

/**
 * Base activity that wraps each subclass layout in a shared frame holding an error bar, a success
 * dialog, a progress spinner and a toolbar. It also carries a flow type and traffic source across
 * recreation.
 */
public abstract class FoundationBaseActivity extends AppCompatActivity {
    public static final String KEY_FLOW_TYPE = "sourceFlowType";
    public static final String KEY_TRAFFIC_SOURCE = "tsrce";

    private static final DebugLogger L = DebugLogger.getLogger(FoundationBaseActivity.class);

    protected static final String DEFAULT_FLOW_TYPE = "default";

    private RelativeLayout mErrorBar;
    private RelativeLayout mSuccessDialog;
    private RelativeLayout mProgressIndicator;
    private String mFlowType;
    private String mTrafficSource;
    /**
     * True from onCreate or onPostResume until onPause. Fragment commits outside that window can
     * throw after state is saved, so safeFragmentReplace checks this flag.
     */
    private boolean mSafeToCommitFragmentTransaction;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first so a subclass committing fragments during its own onCreate is allowed.
        mSafeToCommitFragmentTransaction = true;

        // set the flow type and traffic source
        initializeFlowType(savedInstanceState != null ? savedInstanceState : getIntent().getExtras());
        // Both values read the saved state first when recreating, so what onSaveInstanceState
        // stored wins over the launching intent's extras.
        initializeTrafficSource(savedInstanceState == null ? getIntent().getExtras() : savedInstanceState);

        LayoutInflater inflater = getLayoutInflater();
        // Inflated with a null parent because it becomes the whole content view. Its root layout
        // params come from setContentView.
        View baseLayout = inflater.inflate(R.layout.foundation_presentation_base_layout, null);
        RelativeLayout flowLayout = (RelativeLayout) baseLayout.findViewById(R.id.presentation_base_layout_container);

        // contents of the flow layout
        View contents = inflater.inflate(getLayoutId(), flowLayout, false);
        // The subclass layout was inflated against flowLayout without attaching, so its attributes
        // resolve as RelativeLayout params. It is added here.
        flowLayout.addView(contents);
        setContentView(baseLayout);

        // These views come from the base layout, so they exist for every subclass. The show and
        // hide helpers below use them without null checks.
        mErrorBar = (RelativeLayout) baseLayout.findViewById(R.id.error_bar);
        mSuccessDialog = (RelativeLayout) baseLayout.findViewById(R.id.generic_success_dialog);
        mProgressIndicator = (RelativeLayout) baseLayout.findViewById(R.id.progress_spinner);


        // The window's own action bar is hidden. showActionBar later installs the toolbar from the
        // base layout as the support action bar.
        if(getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        // Do not allow screen capture if configured
        if ((FoundationPayPalCore.serviceConfig().getActivitySecureFlag())) {
            // FLAG_SECURE blocks screenshots and hides the window content in the recent-apps
            // preview.
            disableScreenCapture();
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // onPostResume runs after fragment state has been restored, so commits are allowed again
        // from here.
        mSafeToCommitFragmentTransaction = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared on pause because onSaveInstanceState may follow, and a commit() after that
        // throws IllegalStateException.
        mSafeToCommitFragmentTransaction = false;
    }

    /**
     * Content view ID for this flow. This is view will be presented within a base layout provided
     * in the Foundation. Classes inheriting this base class should provide a unique resource ID
     * for their content view.
     */
    protected abstract int getLayoutId();

    /**

     * Indicates whether a flow type is required or not. If a flow type is not provided for
     * a flow that requires flow type, an exception will be thrown.
     *
     * @return Whether a flow type is required or not.
     */
    protected boolean isFlowTypeRequired() {
        return false;
    }

    /**
     * Indicates whether a traffic source is required or not. If a traffic source is not provided for
     * a flow that requires traffic source, an exception will be thrown.
     *
     * @return Whether a traffic source is required or not.
     */
    protected boolean isTrafficSourceRequired() {
        return false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Written here so initializeFlowType and initializeTrafficSource read them back on
        // recreation instead of the intent extras.
        outState.putString(KEY_FLOW_TYPE, mFlowType);
        outState.putString(KEY_TRAFFIC_SOURCE, mTrafficSource);
    }

    /**
     * Sets the flow type, if provided.
     */
    private void initializeFlowType(Bundle intentBundle) {

        // Fails only when the subclass requires a flow type. Otherwise a null bundle just leads to
        // the default.
        DesignByContract.require(!isFlowTypeRequired() || intentBundle != null, "Bundle should not be null and should contain \"%s\"", FoundationBaseActivity.KEY_FLOW_TYPE);
        // In case flow type is also present, sets it.
        if (intentBundle != null) {
            mFlowType = intentBundle.getString(FoundationBaseActivity.KEY_FLOW_TYPE);
            DesignByContract.require(!isFlowTypeRequired() || !TextUtils.isEmpty(mFlowType), "Key \"%s\" should not be null or empty string", FoundationBaseActivity.KEY_FLOW_TYPE);
        }

        // A null, empty or missing value falls back to "default".
        if (TextUtils.isEmpty(mFlowType)) {
            mFlowType = DEFAULT_FLOW_TYPE;
        }
    }

    /**
     * Sets the traffic source, if provided.
     */
    private void initializeTrafficSource(Bundle intentBundle) {

        DesignByContract.require(!isTrafficSourceRequired() || intentBundle != null, "Bundle should not be null and should contain \"%s\"", FoundationBaseActivity.KEY_TRAFFIC_SOURCE);
        // In case traffic source is also present, sets it.
        if (intentBundle != null) {
            mTrafficSource = intentBundle.getString(FoundationBaseActivity.KEY_TRAFFIC_SOURCE);
            DesignByContract.require(!isTrafficSourceRequired() || !TextUtils.isEmpty(mTrafficSource), "Key \"%s\" should not be null or empty string", FoundationBaseActivity.KEY_TRAFFIC_SOURCE);
        }

        if (TextUtils.isEmpty(mTrafficSource)) {
            // The traffic source falls back to the same "default" constant as the flow type.
            mTrafficSource = DEFAULT_FLOW_TYPE;
        }
    }

    public String getFlowType() {
        return mFlowType;
    }

    public String getTrafficSource() {
        return mTrafficSource;
    }

    /**
     * Displays a failure message returned from service as a failure message bar.
     *
     * @param failureMessage the failure message object returned from service
     */
    protected void showFailureMessage(FailureMessage failureMessage) {
        // A null message is rejected. An empty message text is only logged by showErrorBar.
        CommonContracts.requireNonNull(failureMessage);
        showErrorBar(failureMessage.getMessage());
    }

    private void disableScreenCapture() {
        getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_SECURE, android.view.WindowManager.LayoutParams.FLAG_SECURE);
    }

    /**
     * Displays an error message to the user.
     *
     * @param error the error message text
     */
    protected void showErrorBar(String error) {
        // A null or empty message leaves the bar as it was and only logs a warning.
        if (!TextUtils.isEmpty(error)) {
            TextView errorView = (TextView) mErrorBar.findViewById(R.id.error_label);
            errorView.setText(error);
            ImageView errorCloseButton = (ImageView) mErrorBar.findViewById(R.id.error_close);
            // The close listener is replaced on every call, and it only hides the bar.
            errorCloseButton.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    hideErrorBar();
                }
            });
            mErrorBar.setVisibility(View.VISIBLE);
        } else {
            L.warning("Unable to display error, empty error message received.");
        }
    }

    /**
     * Hides the error bar
     */
    protected void hideErrorBar() {
        mErrorBar.setVisibility(View.GONE);
    }

    /**
     * Displays an actionbar
     */
    public void showActionBar(Integer leftArrow, String title, boolean payPalLogo) {
        // Views are looked up on each call. If the subclass layout lacks the toolbar or title
        // view, nothing happens.
        Toolbar actionBar = (Toolbar) findViewById(R.id.presentation_toolbar);
        TextView actionBarTitle = (TextView) findViewById(R.id.presentation_toolbar_title);
        ImageView actionBarLogo = (ImageView) findViewById(R.id.presentation_toolbar_pp_logo);

        if (actionBar != null && actionBarTitle != null) {
            actionBar.setVisibility(View.VISIBLE);
            if (leftArrow != null) {
                actionBar.setNavigationIcon(leftArrow);
            }

            // The logo takes precedence: when payPalLogo is true, the title is not set even if one
            // is given.
            if (payPalLogo) {
                actionBarLogo.setVisibility(View.VISIBLE);
            } else if (title != null) {
                actionBarTitle.setText(title);
                actionBarTitle.setVisibility(View.VISIBLE);
            }

            setSupportActionBar(actionBar);
            // Set after setSupportActionBar, which installs its own navigation handler on the
            // toolbar. Reversing the order would lose this listener.
            actionBar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Navigation taps behave like the back key.
                    onBackPressed();
                }
            });

            if(getSupportActionBar() != null) {
                getSupportActionBar().show();
                // The toolbar's built-in title is turned off so only the custom title view or the
                // logo shows.
                getSupportActionBar().setDisplayShowTitleEnabled(false);
            }

        }
    }

    /**
     * Displays an actionbar
     */
    public void showActionBar(Integer leftArrow, String title, boolean payPalLogo, View.OnClickListener mNavigationBackOnClickListener) {
       Toolbar actionBar = (Toolbar) findViewById(R.id.presentation_toolbar);
       TextView actionBarTitle = (TextView) findViewById(R.id.presentation_toolbar_title);
       ImageView actionBarLogo = (ImageView) findViewById(R.id.presentation_toolbar_pp_logo);

        if (actionBar != null && actionBarTitle != null) {
            actionBar.setVisibility(View.VISIBLE);
            if(leftArrow != null) {
                actionBar.setNavigationIcon(leftArrow);
            }

            if(payPalLogo) {
                actionBarLogo.setVisibility(View.VISIBLE);
            }
            else if(title!=null) {
                actionBarTitle.setText(title);
                actionBarTitle.setVisibility(View.VISIBLE);
            }

            setSupportActionBar(actionBar);
            // The caller's listener replaces the default back behaviour, and passing null clears
            // the navigation handler.
            actionBar.setNavigationOnClickListener(mNavigationBackOnClickListener);

            if(getSupportActionBar() != null) {
                getSupportActionBar().show();
                getSupportActionBar().setDisplayShowTitleEnabled(false);
            }
        }
    }

    /**
     * Displays an actionbar with right title
     */
    public void showActionBar(Integer leftArrow, String title, String rightTitle, boolean payPalLogo) {
        // The base toolbar is built first. The right title is added only when non-empty, and
        // tapping it posts a ToolBarSecondaryTitleClickedEvent.
        showActionBar(leftArrow,title,payPalLogo);

        if (!TextUtils.isEmpty(rightTitle)) {
            TextView actionBarRightTitle = (TextView) findViewById(R.id.presentation_toolbar_right_title);

            actionBarRightTitle.setText(rightTitle);
            actionBarRightTitle.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    post(new ToolBarSecondaryTitleClickedEvent());
                }
            });

            actionBarRightTitle.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Updates the actionbar title
     */
    public void updateActionBarTitle(String title) {
        CommonContracts.requireNonNull(title);
        // Does nothing when the current layout has no title view.
        TextView actionBarTitle = (TextView) findViewById(R.id.presentation_toolbar_title);
        if (actionBarTitle != null && title!=null) {
            actionBarTitle.setText(title);
        }
    }

    protected void hideActionBar(){
        // Only hides the bar; showActionBar shows it again.
        if(getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
    }

    /**
     * Shows the generic success message.
     *
     * @param message the message text
     * @param callback ok button click callback
     */
    protected void showSuccessDialog(String message, View.OnClickListener callback) {
        CommonContracts.requireNonNull(callback);
        CommonContracts.requireNonNull(message);
        TextView successView = (TextView) mSuccessDialog.findViewById(R.id.success_message);
        Button okayButton = (Button) mSuccessDialog.findViewById(R.id.generic_success_okay);
        successView.setText(message);
        TextView successView2 = (TextView) mSuccessDialog.findViewById(R.id.success_message_2);
        // The secondary line is cleared and hidden so it takes no space. The overload with
        // message2 sets and shows it after calling here.
        if (successView2 != null) {
            successView2.setText("");
            successView2.setVisibility(View.GONE);
        }
        // Nothing in this class hides the dialog again; the callback or subclass must do it.
        mSuccessDialog.setVisibility(View.VISIBLE);
        okayButton.setOnClickListener(callback);
    }


    /**
     * Shows the generic success message.
     *
     * @param message the message text
     * @param icon The icon to show.
     * @param callback ok button click callback
     */
    protected void showSuccessDialog(String message, int icon, View.OnClickListener callback) {
        // The icon is set before delegating, so it is in place when the dialog becomes visible.
        ImageView successImage = (ImageView) mSuccessDialog.findViewById(R.id.success_icon);
        successImage.setImageResource(icon);
        showSuccessDialog(message, callback);
    }

    /**
     * Shows the generic success message.
     *
     * @param message the message text
     * @param message2 the secondary message text
     * @param icon The icon to show.
     * @param callback ok button click callback
     */
    protected void showSuccessDialog(String message, String message2, int icon, View.OnClickListener callback) {
        CommonContracts.requireNonNull(message2);
        ImageView successImage = (ImageView) mSuccessDialog.findViewById(R.id.success_icon);
        successImage.setImageResource(icon);
        showSuccessDialog(message, callback);
        // Text is set after delegating, because the two-argument overload clears and hides
        // this view.
        TextView successView = (TextView) mSuccessDialog.findViewById(R.id.success_message_2);
        successView.setText(message2);
        successView.setVisibility(View.VISIBLE);
    }


    /**
     * Displays a default progress indicator at the bottom of the base view.
     */
    public void showProgressIndicator() {
        mProgressIndicator.setVisibility(View.VISIBLE);
    }

    /**
     * Hides a default progress indicator at the bottom of the base view.
     */
    public void hideProgressIndicator() {
        mProgressIndicator.setVisibility(View.GONE);
    }

    /**
     * Posts an event through the event bus.  For flows to send events to the top service activity, use this method.
     * This method should be used if an event must be sent within the flow context.  The hosting
     * activity should only receive the event and broadcast it to other activities, if necessary.
     *
     * @param event the event to post
     */
    protected void post(Event event) {
        event.post();
    }

    /**
     * Returns a boolean indicating if any fragment transaction should be committed. Callers
     * should use the value to make appropriate decisions before attempting to commit a
     * fragment transaction.
     *
     * @return boolean indicating if it is safe to commit a fragment transaction.
     */
    protected boolean isSafeToCommitFragmentTransaction() {
        // Reflects the lifecycle window only. Callers that skip a commit because of it lose the
        // transaction; it is not deferred.
        return mSafeToCommitFragmentTransaction;
    }

    /**
     * Attempts to safely replace the fragment without throwing an
     * IllegalStateException.
     */
    protected void safeFragmentReplace(int containerViewId, Fragment fragment, String tag) {
        // When not allowed, the transaction is dropped silently, not queued or retried.
        if (isSafeToCommitFragmentTransaction()) {
            getSupportFragmentManager().beginTransaction()
                    .replace(containerViewId, fragment, tag)
                    .commit();
        }
    }
}
