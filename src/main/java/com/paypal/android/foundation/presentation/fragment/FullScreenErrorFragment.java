/*
 * Reads a title, message and suggestion from its arguments and shows each in its own text line,
 * removing any line whose text is null or empty; the third text line and the image are always
 * hidden. The arguments are expected from FullScreenErrorBundleBuilder, which shares the keys
 * below. The single okay button calls the host activity, which onAttach takes as the listener.
 */
package com.paypal.android.foundation.presentation.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.message.FailureMessage;
import com.paypal.android.foundation.presentation.R;

/**
 * Full-screen error (e.g. too many login attempts) with the failure's title, message and
 * suggestion, and one button that hands back to the host.
 */
public class FullScreenErrorFragment extends FoundationBaseFragment {

    /**
     * Private keys shared by the builder and onCreateView, so renaming one on only one side would
     * leave that line removed.
     */
    private static final String KEY_TITLE = "fullScreenErrorTitle";
    private static final String KEY_MESSAGE = "fullScreenErrorMessage";
    private static final String KEY_SUGGESTION = "fullScreenErrorSuggestion";

    private FullScreenErrorFragmentListener mListener;

    public interface FullScreenErrorFragmentListener {
        void onClickFullScreenErrorOkay();
    }

    /**
     * Builds the fragment arguments from the failure to show.
     */
    public static class FullScreenErrorBundleBuilder {
        public Bundle createBundle(FailureMessage failureMessage) {
            // The failure itself must be non-null, but its title, message or suggestion may still
            // be null, and those lines are then removed on screen.
            CommonContracts.requireNonNull(failureMessage);
            Bundle bundle = new Bundle();
            bundle.putString(KEY_TITLE, failureMessage.getTitle());
            bundle.putString(KEY_MESSAGE, failureMessage.getMessage());
            bundle.putString(KEY_SUGGESTION, failureMessage.getSuggestion());
            return bundle;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fullscreen_message_fragment, container, false);
        Bundle arguments = getArguments();
        CommonContracts.requireNonNull(arguments);

        showOrRemove((TextView) view.findViewById(R.id.fullscreen_message_title), arguments.getString(KEY_TITLE));
        showOrRemove((TextView) view.findViewById(R.id.fullscreen_message_text_line1), arguments.getString(KEY_MESSAGE));
        showOrRemove((TextView) view.findViewById(R.id.fullscreen_message_text_line2), arguments.getString(KEY_SUGGESTION));
        // Passing null always removes the third line.
        showOrRemove((TextView) view.findViewById(R.id.fullscreen_message_text_line3), null);
        view.findViewById(R.id.fullscreen_message_image).setVisibility(View.GONE);

        TextView okay = (TextView) view.findViewById(R.id.fullscreen_message_footer_button);
        okay.setText(getString(R.string.okay));
        okay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onClickFullScreenErrorOkay();
            }
        });
        return view;
    }

    private static void showOrRemove(TextView textView, String text) {
        // Uses GONE rather than empty text so a missing line takes no space; for example, a
        // failure with an empty suggestion shows only its title and message.
        if (text == null || text.isEmpty()) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(text);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement FullScreenErrorFragmentListener.
        mListener = (FullScreenErrorFragmentListener) getActivity();
    }
}
