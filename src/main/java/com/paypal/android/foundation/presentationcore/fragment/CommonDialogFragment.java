package com.paypal.android.foundation.presentationcore.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.paypal.android.foundation.core.DesignByContract;

/**
 * This is the generic dialogFragment, users just create an instance of this
 * class using {@code CommonDialogFragment.newInstance(R.layout.someLayout)} and access the views
 * by implementing the interface {@link com.paypal.android.foundation.presentationcore.fragment
 * .CommonDialogFragment.CommonDialogFragmentListener}
 */
public class CommonDialogFragment extends DialogFragment {

    /**
     * Argument key holding the layout resource id.
     */
    private static final String LAYOUT_ID = "mLayoutId";

    /**
     * Factory method to create a new instance of this fragment
     *
     * @param layoutId the layout id to be displayed
     * @return A new instance of fragment
     */
    public static CommonDialogFragment newInstance(int layoutId) {
        // The layout id goes in the arguments rather than a field, so it is still there when the
        // framework re-creates the fragment.
        Bundle args = new Bundle();
        args.putInt(LAYOUT_ID, layoutId);
        CommonDialogFragment dialogFragment = new CommonDialogFragment();
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        int layoutId = getArguments()
                .getInt(LAYOUT_ID);
        View view = inflater.inflate(layoutId, container);
        // The listener binds data after inflation and before the view is returned.
        getListener().accessViewAndBindData(view);
        return view;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // requestFeature must come before any content is set, which is why it runs here, before
        // onCreateView's view is attached.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    /**
     * The hosting activity must implement CommonDialogFragmentListener; the contract check
     * enforces this before the cast.
     */
    private CommonDialogFragmentListener getListener() {
        DesignByContract.ensure(CommonDialogFragmentListener.class.isAssignableFrom(getActivity()
                .getClass()), "The class does not implement the required interface " +
                "CommonDialogFragmentListener");
        return (CommonDialogFragmentListener) getActivity();


    }

    /**
     * Implement this interface to access the views inside the fragment and apply your logic
     */
    public interface CommonDialogFragmentListener {

        /**
         * Callback that needs to be implemented by the activity which creates this fragment to
         * access the view and bind
         * data with it.
         *
         * @param view with which the data needs to be bound.
         */
        void accessViewAndBindData(View view);

    }


}
