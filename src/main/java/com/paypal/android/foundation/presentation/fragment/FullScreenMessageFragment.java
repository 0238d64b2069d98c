/*
 * Shows a full-screen message built from a FullScreenMessageAttributes parcel: an optional icon, a
 * title, a message, two suggestion lines, a footer button and a row of action buttons.
 * showFragmentWithAttributes packs the attributes into the arguments and swaps this fragment into
 * a container. onCreateView reads them back, and every onResume records a page impression and
 * fills the views. Button taps are passed as action strings to the host activity, which must
 * implement FullScreenMessageFragmentListener, and each tap also publishes its tracker key when
 * one is given. Parts with no content are removed from the layout rather than hidden.
 */
package com.paypal.android.foundation.presentation.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.presentation.R;
import com.paypal.android.foundation.presentation.instrumentation.UsageTrackerKeys;
import com.paypal.android.foundation.presentationcore.utils.ButtonAttributes;
import com.paypal.android.foundation.presentationcore.utils.FullScreenMessageAttributes;

import java.util.List;

public class FullScreenMessageFragment extends FoundationBaseFragment {


    /**
     * Tag given to the replace transaction, so the fragment can be found again through the
     * fragment manager.
     */
    public static final String TAG = "FULLSCREEN_MESSAGE_FRAGMENT";

    /**
     * Read from the arguments in onCreateView and required to be non-null there; bindView and the
     * click handlers read it later.
     */
    private FullScreenMessageAttributes mMessageAttributes;
    /**
     * Kept from onCreateView so bindButtonList can inflate button and divider layouts after the
     * view exists.
     */
    private LayoutInflater mInflater;
    /**
     * Stops the action buttons from being added again on each resume. It is reset to false
     * whenever a new view is inflated, because the new container starts empty.
     */
    private boolean mButtonListBound;

    /**
     * The host activity, cast in onAttach; it receives the action string of any tapped button.
     */
    private FullScreenMessageFragmentListener mListener;

    public interface FullScreenMessageFragmentListener {
        /**
         * Called when fullscreen message button is clicked.
         * @param buttonAction specific action is taken based on buttonAction
         */
        void onClickFullScreenMessageButton(String buttonAction);
    }

    /**
     * The argument key must match the one read in onCreateView. replace removes any fragment
     * already in containerViewId, and commit schedules the transaction instead of running it at
     * once.
     */
    public static void showFragmentWithAttributes(FragmentActivity activity, FullScreenMessageAttributes messageAttributes, int containerViewId) {
        FullScreenMessageFragment fragment = new FullScreenMessageFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("FullScreenMessageAttributes", messageAttributes);
        fragment.setArguments(bundle);
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        fragmentManager.beginTransaction().replace(containerViewId, fragment, FullScreenMessageFragment.TAG).commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View thisView = inflater.inflate(R.layout.fullscreen_message_fragment, null);
        // getArguments() must hold the parcel under this key, which showFragmentWithAttributes
        // provides.
        mMessageAttributes = getArguments().getParcelable("FullScreenMessageAttributes");
        CommonContracts.requireNonNull(mMessageAttributes);
        mInflater= inflater;
        mButtonListBound = false;
        return thisView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to the screen records another impression.
        trackPageImpression();
        // bindView needs getView(), which is only set once onCreateView has returned, so binding
        // happens here.
        bindView();
    }

    private void trackPageImpression() {
        // A null key tracks nothing; otherwise the key string is looked up by name through valueOf
        // and published.
        String pageTrackerKey = mMessageAttributes.getPageTrackerKey();
        if (pageTrackerKey != null) {
            UsageTrackerKeys pageTracker = UsageTrackerKeys.valueOf(pageTrackerKey);
            if (pageTracker != null) {
                pageTracker.publish();
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement FullScreenMessageFragmentListener, otherwise this cast
        // throws ClassCastException when the fragment attaches.
        mListener = (FullScreenMessageFragmentListener) getActivity();
    }

    private void bindView() {
        final View thisView = getView();
        // Nothing is bound before the view exists or when no attributes were read.
        if (thisView == null || mMessageAttributes == null) {
            return;
        }

        // Parts removed on an earlier bind are no longer in the hierarchy. findViewById returns
        // null for them on a later resume, and the null checks below then skip them.
        final TextView titleTextView = (TextView) thisView.findViewById(R.id.fullscreen_message_title);
        TextView messageTextView = (TextView) thisView.findViewById(R.id.fullscreen_message_text_line1);
        TextView suggestionTextView1 = (TextView) thisView.findViewById(R.id.fullscreen_message_text_line2);
        TextView suggestionTextView2 = (TextView) thisView.findViewById(R.id.fullscreen_message_text_line3);
        TextView footerButton = (TextView) thisView.findViewById(R.id.fullscreen_message_footer_button);
        LinearLayout buttonListContainer = (LinearLayout) thisView.findViewById(R.id.fullscreen_message_button_container);
        final ImageView iconImageView = (ImageView) thisView.findViewById(R.id.fullscreen_message_image);

        final String titleText = mMessageAttributes.getTitleLabel();
        final String messageText = mMessageAttributes.getMessageLabel();
        final String suggestionText1 = mMessageAttributes.getSuggestionLine1Label();
        final String suggestionText2 = mMessageAttributes.getSuggestionLine2Label();
        final ButtonAttributes buttonAttribute = mMessageAttributes.getFooterButtonAttributes();
        final List<ButtonAttributes> buttonList = mMessageAttributes.getButtonAttributes();

        final boolean showIcon = mMessageAttributes.shouldShowIcon();
        final boolean overrideDefaultIcon = mMessageAttributes.isOverrideDefaultIcon();
        final int iconResourceId = mMessageAttributes.getIconResourceId();

        if (iconImageView != null) {
            if (showIcon) {
                // Without the override flag the image view keeps what the layout gives it; with
                // it, iconResourceId replaces the background.
                if (overrideDefaultIcon) {
                    iconImageView.setBackgroundResource(iconResourceId);
                }
                iconImageView.setVisibility(View.VISIBLE);
            } else {
                ((ViewGroup) iconImageView.getParent()).removeView(iconImageView);
            }
        }

        if (titleTextView != null) {
            // Each text part follows the same rule: a null or empty string removes its view from
            // the parent, so it takes no space, instead of leaving a blank line.
            if (TextUtils.isEmpty(titleText)) {
                ((ViewGroup) titleTextView.getParent()).removeView(titleTextView);
            } else {
                titleTextView.setText(titleText);
            }
        }

        if (messageTextView != null) {
            if (TextUtils.isEmpty(messageText)) {
                ((ViewGroup) messageTextView.getParent()).removeView(messageTextView);
            } else {
                messageTextView.setText(messageText);
            }
        }

        if (suggestionTextView1 != null) {
            if (TextUtils.isEmpty(suggestionText1)) {
                ((ViewGroup) suggestionTextView1.getParent()).removeView(suggestionTextView1);
            } else {
                // The suggestion lines are parsed as HTML, and LinkMovementMethod makes links in
                // that markup respond to taps; the title and message are set as plain text.
                suggestionTextView1.setText(Html.fromHtml(suggestionText1));
                suggestionTextView1.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }

        if (suggestionTextView2 != null) {
            if (TextUtils.isEmpty(suggestionText2)) {
                ((ViewGroup) suggestionTextView2.getParent()).removeView(suggestionTextView2);
            } else {
                suggestionTextView2.setText(Html.fromHtml(suggestionText2));
                suggestionTextView2.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }

        if (footerButton != null) {
            // The footer is dropped when there are no footer attributes or their label is empty.
            if (buttonAttribute == null || TextUtils.isEmpty(buttonAttribute.getLabel())) {
                ((ViewGroup) footerButton.getParent()).removeView(footerButton);
            } else {
                footerButton.setVisibility(View.VISIBLE);
                footerButton.setText(buttonAttribute.getLabel());
                footerButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With no listener attached the action is not reported, but the tracker
                        // key is still published.
                        if (mListener != null) {
                            mListener.onClickFullScreenMessageButton(buttonAttribute.getAction());
                        }

                        String trackerKey = buttonAttribute.getTrackerKey();
                        if (trackerKey != null) {
                            UsageTrackerKeys usageTracker = UsageTrackerKeys.valueOf(trackerKey);
                            if (usageTracker != null) {
                                usageTracker.publish();
                            }
                        }
                    }
                });
            }
        }
        // Only the first bind after a view is inflated adds the buttons; without this, each later
        // resume would append a second set to the same container.
        if (!mButtonListBound) {
            bindButtonList(buttonList, buttonListContainer);
            mButtonListBound = true;
        }
    }

    /**
     * Adds one button per entry to the container, with a divider between neighbouring buttons.
     *
     * @param buttonList    - contents of the buttons list.
     * @param containerView - container the button layouts are added to.
     */

    private void bindButtonList(List<ButtonAttributes> buttonList, LinearLayout containerView) {
        // A null or empty list leaves the container untouched, in whatever visibility the layout
        // gives it.
        if (buttonList == null || buttonList.isEmpty()) {
            return;
        }
        // The weight sum is set to the button count, for example 3 for a list of three.
        containerView.setWeightSum(buttonList.size());
        containerView.setVisibility(View.VISIBLE);

        for (int i = 0; i < buttonList.size(); i++) {
            final ButtonAttributes buttonAttribute = buttonList.get(i);
            // Both views are inflated against the container to get its layout params but are not
            // attached yet, so they can be added in order below.
            LinearLayout buttonLayoutView = (LinearLayout) mInflater.inflate(R.layout.fullscreen_message_button, containerView, false);
            View verticalDivider = mInflater.inflate(R.layout.vertical_divider, containerView, false);

            // The button layout's first child must be a TextView; the label and the click handler
            // go on it, not on the layout.
            TextView textView = (TextView) buttonLayoutView.getChildAt(0);
            textView.setText(buttonAttribute.getLabel());
            textView.setVisibility(View.VISIBLE);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v){
                    mListener.onClickFullScreenMessageButton(buttonAttribute.getAction());

                    // Same tracking rule as the footer button: a null key publishes nothing.
                    String trackerKey = buttonAttribute.getTrackerKey();
                    if (trackerKey != null) {
                        UsageTrackerKeys usageTracker = UsageTrackerKeys.valueOf(trackerKey);
                        if (usageTracker != null) {
                            usageTracker.publish();
                        }
                    }
                }
            });

            containerView.addView(buttonLayoutView);
            // Dividers go only between neighbours, so three buttons are added as button, divider,
            // button, divider, button.
            if (i != (buttonList.size() - 1)) {
                containerView.addView(verticalDivider);
            }
        }
    }
}
