/*
 * Collects a second PIN entry while a PIN is being created and hands both PINs to the hosting
 * activity. The first PIN and its required length arrive through the fragment arguments. The
 * submit button enables only once the typed text reaches that length, and a click passes the
 * stored PIN and the re-entered text to the activity's listener. A CreatePINFailureEvent received
 * through the event subscriber clears the field, which makes the text watcher disable the button
 * again.
 */
package com.paypal.android.foundation.presentation.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.presentation.R;
import com.paypal.android.foundation.presentation.Utils.MiscUtils;
import com.paypal.android.foundation.presentation.event.CreatePINFailureEvent;
import com.paypal.android.foundation.presentation.event.EventSubscriber;
import com.paypal.android.foundation.presentation.instrumentation.UsageTrackerKeys;
import com.paypal.android.foundation.presentationcore.utils.TextChangedListener;
import com.paypal.android.foundation.presentationcore.utils.safeclick.SafeClickListener;
import com.paypal.android.foundation.presentationcore.views.RobotoButton;

import java.lang.ref.WeakReference;

/**
 * Fragment for re-enter pin when creating PIN
 */
public class CreatePINReEnterFragment extends BasePINFragment {

  public static final String CREATE_PIN_REENTER_FRAGMENT_TAG = "CREATE_PIN_REENTER_FRAGMENT";
  /**
   * Argument key under which onCreateView reads the first PIN, later passed unchanged to the
   * listener together with the re-entered text.
   */
  public static final String CREATE_PIN_REENTER_FRAGMENT_KEY = "CREATE_PIN_REENTER_FRAGMENT_KEY";
  //sets the length of pin length as key
  public static final String CREATE_PIN_REENTER_LENGTH_KEY = "CREATE_PIN_REENTER_LENGTH_KEY";

  /**
   * Held weakly and read back only in onSafeClick to dismiss the keyboard; get() returns null once
   * the referenced activity has been collected.
   */
  private WeakReference<Context> contextWeakReference = null;
  private String mPin = null;           //pin
  /**
   * This default holds only until onCreateView reads the length argument; Bundle.getInt returns 0
   * when the key is absent, and a length of 0 makes validatePINEntry accept an empty field.
   */
  private int mPinLength = SIX_DIGIT_MIN_LENGTH;        //pinLength
  private EditText mReenterInputPin;        // View to display reent-Pincode
  private RobotoButton mSubmitButton;       // View to-submit re-enter-pin
  private CreatePinReEnterFragmentListener mListener;
  private EventSubscriber mEventSubscriber;

  /**
   * Listener for re-enter pin fragment
   */
  public interface CreatePinReEnterFragmentListener {
    /**
     * Trigerred on Create pin submit
     * @param pin pin
     * @param reenterPin re-entered pin
     */
    void onCreatePinReEnterSubmit(final String pin, final String reenterPin);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    SafeClickListener safeClickListener = new SafeClickListener(this);
    FragmentActivity activity = getActivity();
    contextWeakReference = new WeakReference<>(activity);

    // ui
    View view = inflater.inflate(R.layout.create_pin_reenter_fragment, null);
    mReenterInputPin = (EditText) view.findViewById(R.id.create_pin_renter_pin_input_label);
    mReenterInputPin.setOnClickListener(safeClickListener);
    mReenterInputPin.addTextChangedListener(mTextChangedListener);
    // Focus goes to the field and the soft keyboard is requested so the user can type at once;
    // SHOW_IMPLICIT lets the system decline to show it.
    mReenterInputPin.requestFocus();
    mReenterInputPin.setFocusable(true);
    mReenterInputPin.setImeOptions(EditorInfo.IME_ACTION_DONE);
    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.showSoftInput(mReenterInputPin, InputMethodManager.SHOW_IMPLICIT);

    // The fragment must be created with arguments set, since the bundle is read here without a
    // null check.
    Bundle bundle = getArguments();
    mPin = bundle.getString(CREATE_PIN_REENTER_FRAGMENT_KEY);
    mPinLength = bundle.getInt(CREATE_PIN_REENTER_LENGTH_KEY);
    mSubmitButton = (RobotoButton) view.findViewById(R.id.create_pin_renter_button);
    // Starts disabled because validatePINEntry runs only on text changes, so nothing re-evaluates
    // the button until the first keystroke.
    mSubmitButton.setEnabled(false);
    mSubmitButton.setOnClickListener(safeClickListener);

    if (mEventSubscriber != null) {
      mEventSubscriber.unregister();
    }
    mEventSubscriber = new EventSubscriber() {
      // Clearing the text fires mTextChangedListener, so validatePINEntry turns submit off again
      // for any positive mPinLength.
      public void onEvent(CreatePINFailureEvent event) {
        clearPINText();
      }
    };
    // Registered once per onCreateView; the previous one is unregistered above, the last in onDestroy.
    mEventSubscriber.register();

    UsageTrackerKeys.CREATE_PIN_REENTER.publish();
    
    return view;
  }

  private void clearPINText() {
    mReenterInputPin.setText("");
  }

  private TextChangedListener mTextChangedListener = new TextChangedListener() {
    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
      validatePINEntry();
    }
  };

  private void validatePINEntry() {
    String reEnteredPin = mReenterInputPin.getText().toString();
    // Example: with mPinLength 6, "12345" keeps submit off and "123456" turns it on; longer input
    // also passes because the test is >=.
    mSubmitButton.setEnabled(reEnteredPin.length() >= mPinLength);
  }

  @Override
  public void onSafeClick(View view) {
    if (view.getId() == R.id.create_pin_renter_button) {
      MiscUtils.dismissKeyboard(contextWeakReference.get(), mReenterInputPin);
      UsageTrackerKeys.CREATE_PIN_REENTER_CREATE.publish();
      if (mListener != null) {
        // Disabled before the callback so a second tap cannot submit again; it returns only when
        // the text changes.
        mSubmitButton.setEnabled(false);
        mListener.onCreatePinReEnterSubmit(mPin, mReenterInputPin.getText().toString());
      }
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // The host activity must implement CreatePinReEnterFragmentListener; the cast throws
    // ClassCastException otherwise.
    mListener = (CreatePinReEnterFragmentListener) getActivity();
    CommonContracts.requireNonNull(mListener);
  }

  @Override
  public void onDestroy() {
    mEventSubscriber.unregister();
    super.onDestroy();
  }

}
