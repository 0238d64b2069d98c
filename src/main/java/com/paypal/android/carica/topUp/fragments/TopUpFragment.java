/*
 * Builds the contact-picking screen and sends every choice to the host through TopupListener. A
 * typed query that looks like a phone number shows a Continue button. Any other query filters the
 * phone book, which a background task loads once READ_CONTACTS is granted. The recent list is
 * filled from the host, and search results report back through handleResults.
 */
package com.paypal.android.carica.topUp.fragments;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.paypal.android.carica.R;
import com.paypal.android.carica.requestTopup.common.TopupRecentListAdapter;
import com.paypal.android.carica.topUp.ContactItem;
import com.paypal.android.carica.topUp.adapter.ContactAdapter;
import com.paypal.android.carica.utils.ContactBookUtil;
import com.paypal.android.carica.utils.FontHelper;
import com.paypal.android.carica.utils.PhoneUtils;
import com.paypal.android.carica.topUp.usagetracker.TopupFragmentTrackerPlugin;
import com.paypal.android.foundation.paypalcore.trackers.UsageData;
import com.paypal.android.foundation.paypalcore.trackers.UsageTracker;

import java.util.List;

/**
 * Body of the top-up and request screens: the user's own number (when the host passes it), a
 * search over the phone book that also takes a typed number, and the recent list the host
 * supplies. Every choice goes to the host's contactSelected, which checks the number.
 */
public class TopUpFragment extends Fragment implements ContactAdapter.ContactsSearchInterface,
        TopupRecentListAdapter.RecentItemClickListener {

    /**
     * Compared in onRequestPermissionsResult to recognise this fragment's own request.
     */
    private static final int REQUEST_CODE_READ_CONTACTS_PERMISSION = 0xD;

    /**
     * The host activity, cast in onAttach; every selection is passed to it.
     */
    private TopupListener mListener;
    private SearchView mSearchView;
    private ListView mContactsList;
    private TextView mNoResultsText;
    private Button mContinueButton;
    private TopupRecentListAdapter mRecentListAdapter;
    private ContactAdapter mContactAdapter;
    /**
     * Written on the background thread and read in onPostExecute on the main thread.
     */
    private List<ContactItem> mContactItems;
    /**
     * The last query with everything but digits and '+' removed; Continue sends it.
     */
    private String mTypedNumber;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement TopupListener, or attaching fails with a message naming it.
        try {
            mListener = (TopupListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement TopupListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_top_up, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initSelfTopup(view);

        mContactsList = (ListView) view.findViewById(R.id.phoneContactsList);
        mNoResultsText = (TextView) view.findViewById(R.id.noresultsTxt);
        mNoResultsText.setTypeface(FontHelper.getBigLight(getActivity().getApplicationContext()));
        mContinueButton = (Button) view.findViewById(R.id.topup_continue_button);
        mContinueButton.setTypeface(FontHelper.getSmallMedium(getActivity().getApplicationContext()));
        // Hidden until the query looks like a phone number.
        mContinueButton.setVisibility(View.GONE);
        mContinueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener.isTopupRequestActivity()) {
                    UsageTracker.getUsageTracker().trackWithKey("reqtopup:mainpage:continue", new UsageData());
                } else {
                    UsageTracker.getUsageTracker().trackWithKey(TopupFragmentTrackerPlugin.TOPUPFRAGMENT_MAIN_PAGE_CONTINUE_LINK, new UsageData());
                }
                // The typed number serves as both name and number, with no photo.
                mListener.contactSelected(mTypedNumber, mTypedNumber, null);
            }
        });

        mSearchView = (SearchView) view.findViewById(R.id.searchView);
        mSearchView.setIconifiedByDefault(false);
        mSearchView.setQueryHint(getString(R.string.topup_search_hint));
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to the SearchView's default handling.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // Digits (and a leading "+") make a number the host checks on Continue; anything
                // else filters the phone book.
                mTypedNumber = query.replaceAll("[^\\d+]", "");
                // Example: "+39 (02) 123-45" leaves nothing after removing digits, '+', spaces,
                // dots, dashes and parentheses, so it counts as a number and mTypedNumber becomes
                // "+390212345"; "abc 3" does not, so it filters the phone book.
                boolean isNumber = query.trim().length() > 0 && query.replaceAll("[\\d+\\s.\\-()]", "").isEmpty();
                mContinueButton.setVisibility(isNumber ? View.VISIBLE : View.GONE);
                // Before the phone book loads, the adapter is null, so a text query only hides the
                // list.
                if (!isNumber && query.length() > 0 && mContactAdapter != null) {
                    mContactsList.setVisibility(View.VISIBLE);
                    mContactAdapter.getFilter().filter(query);
                } else {
                    mContactsList.setVisibility(View.GONE);
                    mNoResultsText.setVisibility(View.GONE);
                }
                // Returning false lets the SearchView apply its default handling as well.
                return false;
            }
        });

        TextView recentHeader = (TextView) view.findViewById(R.id.recent_topups_header);
        recentHeader.setTypeface(FontHelper.getSmallRegular(getActivity().getApplicationContext()));
        RecyclerView recentList = (RecyclerView) view.findViewById(R.id.recent_topups_list);
        recentList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // This fragment receives clicks on recent items.
        mRecentListAdapter = new TopupRecentListAdapter(getActivity(), this);
        recentList.setAdapter(mRecentListAdapter);
        showRecentList();

        // Runs last because the task's result is set on mContactsList, which must already be
        // bound.
        readPhoneBook();
    }

    /**
     * The own-number row is shown only when the host passed the user's name and number.
     */
    private void initSelfTopup(View view) {
        // The own-number row is hidden when the number argument is missing; the name is not
        // checked and may be null.
        RelativeLayout selfLayout = (RelativeLayout) view.findViewById(R.id.topup_self_layout);
        Bundle args = getArguments();
        final String userName = args == null ? null : args.getString("INTENT_DATA_USER_NAME");
        final String userNumber = args == null ? null : args.getString("INTENT_DATA_USER_PHONE_NO");
        if (userNumber == null) {
            selfLayout.setVisibility(View.GONE);
            return;
        }
        TextView selfName = (TextView) view.findViewById(R.id.topup_self_name);
        selfName.setTypeface(FontHelper.getBigLight(getActivity().getApplicationContext()));
        selfName.setText(userName);
        TextView selfNumber = (TextView) view.findViewById(R.id.topup_self_number);
        selfNumber.setTypeface(FontHelper.getSmallRegular(getActivity().getApplicationContext()));
        selfNumber.setText(PhoneUtils.formatToOriginal(userNumber, "IT"));
        selfLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UsageTracker.getUsageTracker().trackWithKey(TopupFragmentTrackerPlugin.TOPUPFRAGMENT_MAIN_PAGE_SELF_TOPUP_LINK, new UsageData());
                // The raw argument number is sent, not the formatted text shown in the row.
                mListener.contactSelected(userName, userNumber, null);
            }
        });
    }

    /**
     * Refills the recent list from the host; the host calls it again whenever its list reloads.
     */
    public void showRecentList() {
        // The view or the host may not exist yet, or any more, when the host calls this.
        if (mRecentListAdapter == null || mListener == null) {
            return;
        }
        mRecentListAdapter.setRecentListData(mListener.getRecentList());
        mRecentListAdapter.refresh();
    }

    private void readPhoneBook() {
        // On releases before M with the permission not granted, no request is made and the list
        // stays without an adapter.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            new ContactInfo().execute();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            UsageTracker.getUsageTracker().trackWithKey(TopupFragmentTrackerPlugin.TOPUPFRAGMENT_MAIN_PAGE_IMPORT_CONTACTS_LINK, new UsageData());
            requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, REQUEST_CODE_READ_CONTACTS_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CODE_READ_CONTACTS_PERMISSION) {
            // Only a single granted result loads the contacts; a denial or an empty result counts
            // as refused.
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                UsageTracker.getUsageTracker().trackWithKey(TopupFragmentTrackerPlugin.TOPUPFRAGMENT_MAIN_PAGE_ALERT_IMPORT, new UsageData());
                new ContactInfo().execute();
            } else {
                UsageTracker.getUsageTracker().trackWithKey(TopupFragmentTrackerPlugin.TOPUPFRAGMENT_MAIN_PAGE_ALERT_NOIMPORT_CONFIRM, new UsageData());
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Reads the phone book off the main thread, then binds the result to the list.
     */
    private class ContactInfo extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            // The fragment may have detached while the task waited, and getActivity would then be
            // null.
            if (isAdded()) {
                mContactItems = ContactBookUtil.readContacts(getActivity());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Checked again because the fragment can detach while the read runs.
            if (isAdded()) {
                mContactAdapter = new ContactAdapter(getActivity(), mContactItems, TopUpFragment.this);
                mContactsList.setAdapter(mContactAdapter);
            }
        }
    }

    @Override
    public void onItemClicked(String contactName, String contactNumber, String photoUrl) {
        mListener.contactSelected(contactName, contactNumber, photoUrl);
    }

    @Override
    public void contactSelected(String name, String number, String uri) {
        mListener.contactSelected(name, number, uri);
    }

    @Override
    public void handleResults(boolean results) {
        mContactsList.setVisibility(results ? View.VISIBLE : View.INVISIBLE);
        mNoResultsText.setVisibility(results ? View.GONE : View.VISIBLE);
    }

    /**
     * Returns false when back only closed a search with text in it.
     */
    public boolean handleBackKey() {
        // Back clears a non-empty, visible search and drops focus; the host should then skip its
        // own back handling.
        if (mSearchView != null && !TextUtils.isEmpty(mSearchView.getQuery()) && mSearchView.isShown()) {
            mSearchView.setQuery("", false);
            mSearchView.clearFocus();
            return false;
        }
        return true;
    }

    /**
     * The host activity must implement this.
     */
    public interface TopupListener {
        List<?> getRecentList();

        void contactSelected(String name, String number, String photoUrl);

        boolean isTopupRequestActivity();
    }
}
