/*
 * Shows the user's recent top-ups in a RecyclerView, narrowed by one of four filters. When its
 * view is created it registers with the default EventBus. Once the contacts permission is granted,
 * it calls the host's getallRecentTopupActivities; the host must implement
 * TopupActivityItemsListener. Each successful TopupListEvent is filtered by the stored
 * mActivityFilter into activityFilterItems, sorted in place and given to a new adapter. A tapped
 * row indexes that same list to open TopupDetailsActivity with the item as JSON. The filter button
 * and its label open ActivitiesFilterFragment with the current filter's string.
 */
package com.paypal.android.carica.activityitems.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.paypal.android.carica.R;
import com.paypal.android.carica.activityitems.activity.TopupDetailsActivity;
import com.paypal.android.carica.activityitems.adapter.TopupActivityItemsRVAdapter;
import com.paypal.android.carica.activityitems.common.ActivityFilterSelector;
import com.paypal.android.carica.activityitems.usagetracker.ActivityDetailsTrackerPlugin;
import com.paypal.android.carica.commonFromBase.AppHandles;
import com.paypal.android.carica.commonFromBase.Events.TopupListEvent;
import com.paypal.android.carica.commonFromBase.RoleEnum;
import com.paypal.android.carica.commonFromBase.StatusEnum;
import com.paypal.android.carica.commonFromBase.valueObject.TopupTransactionsList;
import com.paypal.android.carica.utils.FontHelper;
import com.paypal.android.carica.utils.SharedPrefsUtils;
import com.paypal.android.carica.utils.TopupActivityListDescendingComparator;
import com.paypal.android.foundation.activity.model.ActivityFilter;
import com.paypal.android.foundation.paypalcore.trackers.UsageData;
import com.paypal.android.foundation.paypalcore.trackers.UsageTracker;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TopupItemSummaryHolderTabFragment extends Fragment implements TopupActivityItemsRVAdapter.IViewHolderClicks, View.OnClickListener {
    private static final String TAG = TopupItemSummaryHolderTabFragment.class.getName();
    private ActivityFilter newFilter;
    /**
     * The fragment argument representing the section number for a fragment.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";
    /**
     * Request code passed to requestPermissions; only this value makes
     * getPermissionToReadUserContacts or onRequestPermissionsResult start a load.
     */
    private static final int READ_CONTACTS_PERMISSIONS = 1;
    /**
     * Full list from the latest successful TopupListEvent; under the ALL filter it is the same
     * object as activityFilterItems.
     */
    private List<TopupTransactionsList> activityItems;
    private TopupActivityItemsListener mListener;
    private TopupActivityItemsRVAdapter adapter;
    /**
     * Rows given to the adapter, in displayed order after sorting, so onClick can look up the
     * tapped item by its position.
     */
    private List<TopupTransactionsList> activityFilterItems = new ArrayList<>();
    private Activity activity;
    private RecyclerView ActivityRV;
    private TextView topupFilterText;
    TextView noActivities;
    private ImageButton topupFilterButton;
    TextView filterTextHeader;

    /**
     * Filter applied when the next TopupListEvent arrives; it starts as ALL and changes only
     * through retrieveTopupActivity.
     */
    private ActivityFilterSelector mActivityFilter = ActivityFilterSelector.ALL;

    /**
     * Host callback; this fragment passes null for both role and status and does its own filtering
     * in onEvent.
     */
    public interface TopupActivityItemsListener {
        void getallRecentTopupActivities(RoleEnum role, StatusEnum status);
    }

    /**
     * Returns a new instance of this fragment for the given section
     * number.
     */
    public static TopupItemSummaryHolderTabFragment newInstance(int sectionNumber) {
        TopupItemSummaryHolderTabFragment fragment = new TopupItemSummaryHolderTabFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    public TopupItemSummaryHolderTabFragment() {
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onCreateView, so events stop arriving once the views
        // that onEvent writes to are gone.
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // A host that lacks the listener fails here at attach time with a message naming it, not
        // later when retrieveTopupActivity calls mListener.
        activity = (Activity) context;
        try {
            mListener = (TopupActivityItemsListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement TopupActivityItemsListener");
        }

    }

    //Listens to TopupListEvent
    public void onEvent(final TopupListEvent event) {

        Context appContext = getActivity();
        AppHandles.getInstance(appContext);
        AppHandles.getUserDetailsOrchestrator(appContext).getUserDetails(appContext).getPhoneNumber()
                .getNationalNumber();

        // Error events change nothing, so the rows already on screen stay.
        if (!event.isError()) {
            activityItems = event.getTopupGetSummaryVOList();

            // Empties the previous filter result before refilling it; the attached adapter was
            // built on this same list object.
            if (activityFilterItems != null && activityFilterItems.size() > 0) {
                activityFilterItems.clear();
            }

            switch (mActivityFilter) {
                case ALL:
                    // No copy is made: the event's own list becomes the displayed list.
                    activityFilterItems = activityItems;
                    filterTextHeader.setText((R.string.Activity_all));
                    break;
                case SELFTOPUP:
                    // The insert index always equals the number of matches so far, so matches are
                    // appended in their original order; matches at positions 1 and 4 land at 0 and
                    // 1.
                    int selftopItem = 0;
                    for (int i = 0; i < activityItems.size(); i++) {
                        // A self top-up is one whose sender and receiver national numbers match,
                        // ignoring case.
                        if (activityItems.get(i).getSender().getPhoneNumber().getNationalNumber().equalsIgnoreCase
                                (activityItems.get(i).getReceiver().getPhoneNumber().getNationalNumber())) {
                            activityFilterItems.add(selftopItem, activityItems.get(i));
                            selftopItem++;
                        }
                    }
                    filterTextHeader.setText(R.string.Activity_selfTopup);
                    break;
                case REQUESTS_RECEIVED:
                    int requestReceivedItem = 0;
                    for (int i = 0; i < activityItems.size(); i++) {
                        // Requests received are items with a non-null topupRequestId whose role is
                        // "sender", in any letter case.
                        if (activityItems.get(i).getTopupRequestId() != null
                                && (activityItems.get(i).getRole().equalsIgnoreCase("sender"))) {
                            activityFilterItems.add(requestReceivedItem, activityItems.get(i));
                            requestReceivedItem++;
                        }
                    }
                    filterTextHeader.setText(R.string.ManageRequest_Sort_Requests_Received);
                    break;
                case REQUESTS_SENT:
                    int requestSentItem = 0;
                    for (int i = 0; i < activityItems.size(); i++) {
                        // Requests sent are the mirror case: a request id with the role
                        // "receiver".
                        if (activityItems.get(i).getTopupRequestId() != null
                                && (activityItems.get(i).getRole().equalsIgnoreCase("receiver"))) {
                            activityFilterItems.add(requestSentItem, activityItems.get(i));
                            requestSentItem++;
                        }
                    }
                    filterTextHeader.setText((R.string.Activity_requestsSent));
                    break;
                // Any other selector value adds nothing, so the cleared list stays empty and the
                // no-activities label shows.
                default: {
                    break;
                }
            }
            updateActivitiesAdapter(activityFilterItems);
        }
    }

    /**
     * An empty list only shows the "no activities" label, and the previous adapter stays attached
     * and is refreshed.
     * A non-empty list gets a new adapter and layout manager each time.
     */
    public void updateActivitiesAdapter(List<TopupTransactionsList> currentActivities) {

        if (currentActivities.size() != 0) {
            // Sorts the displayed list in place. Under ALL, that is the same list as activityItems.
            Collections.sort(currentActivities, new TopupActivityListDescendingComparator());
            adapter = new TopupActivityItemsRVAdapter(currentActivities, getActivity(), this);
            ActivityRV.setAdapter(adapter);
            LinearLayoutManager llm = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            ActivityRV.setLayoutManager(llm);
            noActivities.setVisibility(View.GONE);
        } else {
            if (adapter != null) {
                // When this is reached from onEvent, the attached adapter holds the list that was
                // just cleared there, so this refresh drops its stale rows.
                adapter.notifyDataSetChanged();
            }
            noActivities.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {

        // Registered here rather than at attach time so that onEvent only runs while
        // filterTextHeader, noActivities and ActivityRV exist.
        EventBus.getDefault().register(this);
        final View rootView = inflater.inflate(R.layout.fragment_topup_items_summary, container, false);
        topupFilterText = (TextView) rootView.findViewById(R.id.topupFilterText);
        topupFilterText.setTypeface(FontHelper.getSmallRegular(getActivity().getApplicationContext()));
        filterTextHeader = (TextView) rootView.findViewById(R.id.filterTextHeader);
        // This heading stays until the first event replaces it with the name of the active filter.
        filterTextHeader.setText((R.string.TopupContactSelection_recentTopups));
        filterTextHeader.setTypeface(FontHelper.getSmallRegular(getActivity().getApplicationContext()));
        topupFilterText.setText(getString(R.string.Activity_view));
        noActivities = (TextView) rootView.findViewById(R.id.activity_items_no_activities);
        noActivities.setTypeface(FontHelper.getBigLight(getActivity().getApplicationContext()));
        ActivityRV = (RecyclerView) rootView.findViewById(R.id.topupactivitiyitems_recyclerview);
        ActivityRV.setHasFixedSize(true);
        topupFilterButton = (ImageButton) rootView.findViewById(R.id.topupFilterButton);
        // Under-age users get no filter controls, so they cannot open the filter dialog from this
        // screen.
        if (SharedPrefsUtils.isUnderAgeUser(getActivity())) {
            topupFilterButton.setVisibility(View.GONE);
            topupFilterText.setVisibility(View.GONE);
        }

        topupFilterButton.setOnClickListener(this);
        topupFilterText.setOnClickListener(this);
        // Starts the first load: if the permission is already granted the fetch happens now,
        // otherwise it waits for onRequestPermissionsResult.
        getPermissionToReadUserContacts(READ_CONTACTS_PERMISSIONS);

        return rootView;
    }


    public void handleFilter() {
        UsageTracker.getUsageTracker().trackWithKey(ActivityDetailsTrackerPlugin.ACTIVITY_MAIN_PAGE_VIEWOPTION, new UsageData());
        //Launch a dialog fragment
        ActivitiesFilterFragment fra = new ActivitiesFilterFragment();
        Bundle bundle = new Bundle();
        bundle.putString("ACTIVITY_FILTER", mActivityFilter.filterString);
        fra.setArguments(bundle);
        fra.show(getFragmentManager(), getString(R.string.Activity_view));

    }

    /**
     * Once API is above 23 and permissions are defined in manifest
     * requestPermissions throws the dialog to user
     *
     * @param permissionRequestCode
     */
    public void getPermissionToReadUserContacts(int permissionRequestCode) {

        int hasContactsPermission = ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.READ_CONTACTS);

        if (hasContactsPermission != PackageManager.PERMISSION_GRANTED) {

            shouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS);
            // If the user denies, nothing is fetched.
            requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, permissionRequestCode);

        } else {
            // With the permission already granted, any code other than READ_CONTACTS_PERMISSIONS
            // does nothing.
            if (permissionRequestCode == READ_CONTACTS_PERMISSIONS) {
                retrieveTopupActivity(mActivityFilter);

            }
        }
    }

    /**
     * Loads the top-up activity once the contacts permission has been granted.
     *
     * @param permsRequestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int permsRequestCode, String[] permissions, int[] grantResults) {
        switch (permsRequestCode) {

            case READ_CONTACTS_PERMISSIONS: {

                // One permission was requested, so exactly one result is expected; an empty array,
                // which Android returns when the request is interrupted, counts as not granted.
                if (grantResults.length == 1
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    retrieveTopupActivity(mActivityFilter);
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(permsRequestCode, permissions, grantResults);
                break;
        }
    }


    public void retrieveTopupActivity(ActivityFilterSelector filterSelector) {
        // The selector is stored before the fetch so that the resulting TopupListEvent is filtered
        // by it; the fetch itself is always unfiltered.
        this.mActivityFilter = filterSelector;
        mListener.getallRecentTopupActivities(null, null);
    }

    @Override
    public void onClick(View view, int position) {
        TextView contactName = (TextView) view.findViewById(R.id.topup_activities_contact_name);
        Intent intent = new Intent(getContext(), TopupDetailsActivity.class);
        // Passes the contact name exactly as the row shows it, alongside the whole item serialized
        // to JSON.
        intent.putExtra("ID_TOPUPDETAILS_NAME_NUMBER", contactName.getText());
        Gson gson = new Gson();
        // position indexes activityFilterItems, the same list the adapter displays, already sorted
        // in place, so the row and the item match.
        String itemJson = gson.toJson(activityFilterItems.get(position));
        intent.putExtra("ID_TOPUPDETAILS_FLOW", itemJson);

        startActivity(intent);
    }


    /**
     * Both the filter button and its text label send their clicks here.
     */
    @Override
    public void onClick(View view) {
        //Launch a filter dialog fragment
        handleFilter();
    }
}
