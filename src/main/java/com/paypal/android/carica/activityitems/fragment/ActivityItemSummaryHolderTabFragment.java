/*
 * Lists completed PayPal activities from the last three years in a RecyclerView, one page at a
 * time. Each request builds an ActivityFilter carrying the current next-page token, stores it in
 * mActivityFilter, and sends it through the host ActivityItemsSummaryActivity's wallet service.
 * The reply arrives as an ActivityItemsEvent over EventBus, and its result map is read with that
 * same filter. The first page creates the adapter, and later pages, requested through the
 * adapter's next-page click, are appended. EventBus registration spans onCreateView to
 * onDestroyView.
 */
package com.paypal.android.carica.activityitems.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.paypal.android.carica.R;
import com.paypal.android.carica.activityitems.activity.ActivityItemsGroupActivity;
import com.paypal.android.carica.activityitems.activity.ActivityItemsSummaryActivity;
import com.paypal.android.carica.activityitems.adapter.ActivityItemsSummaryRVAdapter;
import com.paypal.android.carica.common.fragment.AlertDialogBoxFragment;
import com.paypal.android.carica.common.fragment.TransitionProgressDialog;
import com.paypal.android.carica.commonFromBase.Events.ActivityItemsEvent;
import com.paypal.android.foundation.activity.model.ActivityFilter;
import com.paypal.android.foundation.activity.model.ActivityGroup;
import com.paypal.android.foundation.activity.model.ActivityItem;
import com.paypal.android.foundation.activity.model.ActivityNextPageToken;
import com.paypal.android.foundation.activity.operation.ActivityOperationFactory;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ActivityItemSummaryHolderTabFragment extends Fragment implements ActivityItemsSummaryRVAdapter.NextPageClickListener {
    private Activity mActivity;
    RecyclerView mRecycleView;
    TextView mTxtNoActivities;
    private ActivityItemsSummaryRVAdapter mAdapter;
    /**
     * Null for the first request. After each non-empty page it holds the returned token, and a
     * null token tells the adapter there is no further page.
     */
    private ActivityNextPageToken mNextPageToken;
    /**
     * Kept after the request because the result map is looked up with this filter instance.
     */
    ActivityFilter mActivityFilter;

    private ActivityFilter getActivityFilter() {

        // The date range comes from ActivityItemsGroupActivity, and the current token is attached
        // so a repeated call asks for the following page.
        final Pair<Date, Date> dates = ActivityItemsGroupActivity.calculateDateRangeForLastThreeYears();
        Log.v("Filter", "ActivityItemsFilterDate: " + dates.first + " " + dates.second);
        return new ActivityOperationFactory.ActivityFilterBuilder(dates.first, dates.second, 20).
                group(ActivityGroup.Completed).
                nextPageTokenValue(mNextPageToken).
                build();
    }

    private void showGenericError() {
        DialogFragment dialog = new AlertDialogBoxFragment();
        final Bundle bundle = new Bundle();
        bundle.putString(AlertDialogBoxFragment.TITLE, getResources().getString(R.string.unknown_title));
        bundle.putString(AlertDialogBoxFragment.MESSAGE, getResources().getString(R.string.unknown_message));
        bundle.putString(AlertDialogBoxFragment.POSITIVE_BUTTON_TEXT, getResources().getString(R.string.dismiss));
        dialog.setArguments(bundle);
        dialog.show(getFragmentManager(), ActivityItemSummaryHolderTabFragment.class.getName());
    }

    /**
     * Replaces mActivityFilter before sending, so onEvent always reads results under the newest
     * filter. The cast assumes the host is ActivityItemsSummaryActivity.
     */
    private void getPaypalActivities(){
        TransitionProgressDialog.showSimpleProgressDialog(mActivity, "", getString(R.string.WaitLoader_OTPVerificationTransition), false);
        mActivityFilter = getActivityFilter();
        List<ActivityFilter> filters = new ArrayList<ActivityFilter>();
        filters.add(mActivityFilter);
        ((ActivityItemsSummaryActivity)mActivity).mWalletService.retrievePaypalActivities(filters);
    }

    /**
     * Handles the activity items retrieved from the SDK.
     * @param event
     */
    public void onEvent(ActivityItemsEvent event) {
        TransitionProgressDialog.removeSimpleProgressDialog();
        if(!event.isError) {
            // Gives null when the map has no entry for the current filter, and that case is
            // ignored.
            List<ActivityItem> activityItems = event.activityItemsResult.getResultMap().get(mActivityFilter);
       if(null != activityItems) {
           // An empty page shows the no-activities text and leaves the token and the adapter
           // untouched.
           if(activityItems.size() == 0){
               mTxtNoActivities.setVisibility(View.VISIBLE);
           }
           else {
               // The token is read before the adapter is created or extended, so it knows whether
               // to offer another page.
               mNextPageToken = event.activityItemsResult.nextPageToken(mActivityFilter);
               // A null adapter means this is the first page for this view, so the list and its
               // vertical layout manager are set up once.
               if(null == mAdapter) {
                   mAdapter = new ActivityItemsSummaryRVAdapter(activityItems, getActivity(), this, mNextPageToken != null);
                   mRecycleView.setAdapter(mAdapter);
                   LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                   mRecycleView.setLayoutManager(layoutManager);
               }
               else{
                   mAdapter.addToList(activityItems, mNextPageToken != null);
               }

           }
       }
        }
        else{
            // Shown for an error event, not for a missing result list.
            showGenericError();
            Log.i(this.getClass().getSimpleName(),"activityItems is null");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        mActivity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        EventBus.getDefault().register(this);
        View view = inflater.inflate(R.layout.fragment_activity_items_summary, container, false);
        mRecycleView = (RecyclerView) view.findViewById(R.id.activitiyitemsrecyclerview);
        // Tells RecyclerView that adapter changes do not resize the view itself.
        mRecycleView.setHasFixedSize(true);
        mTxtNoActivities = (TextView)view.findViewById(R.id.activity_items_no_activities);
        // Reset so that a recreated view starts again from the first page with a new adapter.
        mNextPageToken = null;
        mAdapter = null;
        getPaypalActivities();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Pairs with registration in onCreateView, so events after the view is destroyed are not
        // delivered to stale views.
        EventBus.getDefault().unregister(this);
        TransitionProgressDialog.removeSimpleProgressDialog();
    }

    @Override
    public void onNextPageItemClicked() {
        getPaypalActivities();
    }
}
