/*
 * Full-screen status screen that plays a bundled HTML animation in a WebView, then shows a message
 * and closes itself. The animation name comes from the "anim_data" extra for explicit launches, or
 * from the query of a paypal deep link with the AIRTIME action. Any other intent, or a name that
 * is not a bare file name, finishes the screen at once. onResume maps the name to an
 * AnimationEnum, colours the window, sets the text and logs usage keys. Two Handler tasks then
 * reveal the text after 2 seconds and close the screen after 3, sometimes opening another activity
 * first; onPause cancels both tasks.
 */
package com.paypal.android.carica.animation;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.paypal.android.carica.R;
import com.paypal.android.carica.common.app.BaseActivity;
import com.paypal.android.carica.feedback.FeedbackAlertActivity;
import com.paypal.android.carica.home.Activity.MainActivity;
import com.paypal.android.carica.utils.FontHelper;
import com.paypal.android.carica.utils.SharedPrefsUtils;
import com.paypal.android.foundation.paypalcore.trackers.UsageData;
import com.paypal.android.foundation.paypalcore.trackers.UsageTracker;

public class AnimationActivity extends BaseActivity {

    /**
     * Main-thread handler that owns the two delayed tasks; onResume and onPause both clear it, so
     * at most one pair is ever pending.
     */
    private final Handler handler = new Handler();

    @Override
    public void onServiceConnected() {

    }

    @Override
    protected boolean useToolbar() {
        return false;
    }

    @Override
    protected boolean useNavigationDrawer() {
        return false;
    }

    /**
     * True only for intents carrying a data URI whose scheme is paypal, in any letter case.
     */
    private boolean isPaypalScheme() {
        return getIntent().getData() != null && "paypal".equalsIgnoreCase(getIntent().getData().getScheme());
    }

    /**
     * Accepts only a bare name: no path separators, percent escapes, query marks or fragment
     * marks. "confirmation" passes, while "a/b" and "x?y" fail.
     */
    private static boolean isAssetFileName(String name) {
        return name.indexOf('/') < 0 && name.indexOf('\\') < 0 && name.indexOf('%') < 0
                && name.indexOf('?') < 0 && name.indexOf('#') < 0;
    }

    private boolean isVerifiedAction() {
        String action = getIntent().getAction();
        // An explicit launch has no action and is accepted; otherwise the action must be the
        // AIRTIME one with a paypal URI, so a VIEW intent carrying a paypal link is rejected.
        return action == null ||
                (action.equals("com.paypal.android.AIRTIME") && isPaypalScheme());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_animation);
        int currentApiVersion = Build.VERSION.SDK_INT;
        // From KitKat on, the window may extend past the screen decorations, so the coloured
        // background reaches the edges.
        if (currentApiVersion >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        ((TextView)findViewById(R.id.statusText)).setTypeface(FontHelper.getBigRegular(getApplicationContext()));
        ((TextView)findViewById(R.id.statusMsg)).setTypeface(FontHelper.getSmallMedium(getApplicationContext()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The check runs on every resume, so an intent that is not accepted closes the screen
        // before any content loads.
        if (!isVerifiedAction()) {
            finish();
            return;
        }

        Intent intent = getIntent();
        boolean isRemind = intent.getBooleanExtra("is_remind", false);
        String animData = null;
        // Explicit launches read the name from an extra; deep links read it from the URI query
        // parameter of the same name.
        if (getIntent().getAction() == null) {
            animData = intent.getStringExtra("anim_data");
        } else {
            Uri deepLinkData = intent.getData();
            if (deepLinkData == null) {
                throw new RuntimeException("anim_data is null");
            }
            animData = deepLinkData.getQueryParameter("anim_data");
        }
        // A null name passes this check and ends up with the default look below.
        if (animData != null && !isAssetFileName(animData)) {
            finish();
            return;
        }

        // Optional; only the confirmation and declined cases read it, to choose a usage key.
        String purpose = intent.getStringExtra("purpose");


        WebView animWebView = (WebView) findViewById(R.id.animWebView);
        animWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        animWebView.setVerticalScrollBarEnabled(false);
        animWebView.getSettings().setLoadWithOverviewMode(true);
        animWebView.getSettings().setUseWideViewPort(true);
        animWebView.setBackgroundColor(Color.TRANSPARENT);
        animWebView.getSettings().setJavaScriptEnabled(true);
        // Consumes every touch, so the animation cannot be scrolled, zoomed or tapped.
        animWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        animWebView.loadUrl("file:///android_asset/" + animData + ".html");

        // Drops tasks from any earlier resume before posting new ones, so both timers restart from
        // zero.
        handler.removeCallbacksAndMessages(null);
        final TextView statusText = (TextView) findViewById(R.id.statusText);
        final TextView statusMsg = (TextView) findViewById(R.id.statusMsg);
        AnimationEnum type;
        // A switch on a null String throws, so null becomes "" and lands in default. Matching is
        // case-sensitive, so "Confirmation" gets no type.
        switch (animData == null ? "" : animData) {
            case "confirmation":
                type = AnimationEnum.confirmation;
                break;
            case "processing":
                type = AnimationEnum.processing;
                break;
            case "declined":
                type = AnimationEnum.declined;
                break;
            case "nonetwork":
                type = AnimationEnum.nonetwork;
                break;
            case "birthday":
                type = AnimationEnum.birthday;
                break;
            case "overlimit1":
                type = AnimationEnum.overlimit1;
                break;
            case "overlimit2":
                type = AnimationEnum.overlimit2;
                break;
            case "under14":
                type = AnimationEnum.under14;
                break;
            case "signup":
                type = AnimationEnum.signup;
                break;
            case "remind":
                type = AnimationEnum.remind;
                break;
            default:
                type = null;
                break;
        }

        // Unknown animation names keep the default look
        if (type != null) {
            switch (type) {
                case overlimit1:
                case overlimit2:
                    // overlimit1 and overlimit2 share the same background and text.
                    getWindow().getDecorView().setBackgroundColor(getResources().getColor(R.color.overlimitbgcolor));
                    statusText.setText(R.string.overlimit);
                    break;
                case processing:
                    getWindow().getDecorView().setBackgroundColor(getResources().getColor(R.color.processingbgcolor));

                    // is_remind chooses the reminder text and keys over the request-sent ones;
                    // under-age users get the under18 variant of each key.
                    if (isRemind) {
                        if (SharedPrefsUtils.isUnderAgeUser(this)) {
                            UsageTracker.getUsageTracker().trackWithKey("requestsuccess:mainpage:reminder:under18", new UsageData());
                        }
                        else {
                            UsageTracker.getUsageTracker().trackWithKey("requestsuccess:mainpage:reminder", new UsageData());
                        }
                        statusText.setText(R.string.ManageRequestReminderDialog_reminderSent);
                    } else {
                        if (SharedPrefsUtils.isUnderAgeUser(this)) {
                            UsageTracker.getUsageTracker().trackWithKey("requestsuccess:mainpage:sentsuccess:under18", new UsageData());
                        }
                        else {
                            UsageTracker.getUsageTracker().trackWithKey("requestsuccess:mainpage:sentsuccess", new UsageData());
                        }
                        statusText.setText(R.string.RequestTopup_requestSent);
                    }

                    break;
                case confirmation:
                    // Only the purpose "accept" logs an approval; any other or missing purpose
                    // logs nothing here.
                    if (purpose != null && purpose.equals("accept")) {
                        UsageTracker.getUsageTracker().trackWithKey("requestsuccess:mainpage:approvedsuccess", new UsageData());
                    }

                    getWindow().getDecorView().setBackgroundColor(getResources().getColor(R.color.confirmationbgColor));
                    statusText.setText(R.string.TopupSuccess_topupdone);
                    break;
                case declined:
                    // "decline" and "cancel" log different keys, and cancel is split by age; other
                    // purposes log nothing, but the cancelled text shows in every case.
                    if (purpose != null) {
                        if (purpose.equals("decline")) {
                            UsageTracker.getUsageTracker().trackWithKey("requestsuccess:mainpage:declined", new UsageData());
                        } else if (purpose.equals("cancel")) {
                            if (SharedPrefsUtils.isUnderAgeUser(this)) {
                                UsageTracker.getUsageTracker().trackWithKey("requestsuccess:mainpage:cancelled:under18", new UsageData());
                            }
                            else {
                                UsageTracker.getUsageTracker().trackWithKey("requestsuccess:mainpage:cancelled", new UsageData());
                            }
                        }
                    }
                    getWindow().getDecorView().setBackgroundColor(getResources().getColor(R.color.declinedbgcolor));
                    statusText.setText(R.string.RequestCancelled);
                    break;
                case nonetwork:
                    // Besides its own colours, this case fills statusMsg, so a second line appears
                    // when the text is revealed.
                    UsageTracker.getUsageTracker().trackWithKey("error:nonetwork", new UsageData());
                    getWindow().getDecorView().setBackgroundColor(getResources().getColor(R.color.nonetworkbgcolor));
                    statusText.setText(R.string.Error_noInternet_title);
                    statusText.setTextColor(getResources().getColor(R.color.darkGrey));
                    statusMsg.setTextColor(getResources().getColor(R.color.bottleshipGrey));
                    statusMsg.setText(R.string.Error_noInternet);
                    break;
                case under14:
                    UsageTracker.getUsageTracker().trackWithKey("onboarding:under14:mainpage", new UsageData());
                    getWindow().getDecorView().setBackgroundColor(getResources().getColor(R.color.nonetworkbgcolor));
                    statusText.setText(R.string.Eduction_Under14msg);
                    // Unlike the other cases, both texts become visible at once instead of waiting
                    // for the 2-second task.
                    statusText.setVisibility(View.VISIBLE);
                    statusMsg.setVisibility(View.VISIBLE);
                    statusMsg.setText(R.string.Eduction_Under14msgText);
                    statusText.setTextColor(getResources().getColor(R.color.black));
                    statusMsg.setTextColor(getResources().getColor(R.color.darkGrey));
                    break;
                case birthday:
                    getWindow().getDecorView().setBackgroundColor(getResources().getColor(R.color.birthdaybgcolor));
                    statusText.setText(R.string.Birthday_header);
                    break;
                case signup:
                    getWindow().getDecorView().setBackgroundColor(getResources().getColor(R.color.signupbgcolor));
                    statusText.setText(R.string.AppOnboardingSuccess_congratulations);
                    statusMsg.setText(R.string.AppOnboardingSuccess_PayPalOnboardingMessage);
                    break;
                // Reached by remind, which has a constant but no case of its own.
                default:
                    break;
            }
        }
        // First timed step, 2 seconds after each resume.
        handler.postDelayed(new Runnable() {
            public void run() {
                statusText.setVisibility(View.VISIBLE);

                // statusMsg is revealed only if it has text; in this method only the nonetwork,
                // under14 and signup cases set it.
                if (!TextUtils.isEmpty(statusMsg.getText())) {
                    statusMsg.setVisibility(View.VISIBLE);
                }
            }
        }, 2000);

        // animData is assigned more than once, so it is not effectively final and the anonymous
        // Runnable cannot capture it directly.
        final String animData1 = animData;
        handler.postDelayed(new Runnable() {
            public void run() {
                // These checks ignore case, unlike the switch above, so "SIGNUP" still opens
                // MainActivity even though it got the default look.
                if ("signup".equalsIgnoreCase(animData1)) {
                    Intent intent = new Intent(AnimationActivity.this, MainActivity.class);
                    startActivity(intent);
                }
                if ("confirmation".equalsIgnoreCase(animData1)) {
                    String feedbackChoice = SharedPrefsUtils.getUserFeedbackChoice(AnimationActivity.this);
                    // && binds tighter than ||, so the prompt shows when no choice is stored, or
                    // when the choice is "later" and the count is a multiple of 3. With "later",
                    // counts 3 and 6 show it and 4 does not; any other stored choice never does.
                    if (feedbackChoice == null
                            || ("later").equalsIgnoreCase(feedbackChoice)
                            && (SharedPrefsUtils.getSuccessfulTopupCount(AnimationActivity.this) % 3) == 0) {
                        Intent intent = new Intent(AnimationActivity.this, FeedbackAlertActivity.class);
                        startActivity(intent);
                    }
                }
                // The screen closes 3 seconds in, whatever the animation, after starting any
                // follow-up activity.
                AnimationActivity.this.finish();
            }
        }, 3000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The delayed tasks are posted again in onResume.
        handler.removeCallbacksAndMessages(null);
    }
}
