/*
 * Shows the user's pending top-up requests (status INITIATED or REMIND, any case) in a swipeable
 * list, split into received and sent by comparing each entry's role with the APPROVER role string.
 * The host context supplies the data and opens details through ReqTopUpMainListener, which
 * onAttach binds; onCreateView reads mListener, so attachment must come first. onCreateView builds
 * three lists, and the filter dialog's confirm button swaps the adapter among them and sets
 * listposition. onRecyclerItemClicked uses listposition to decide which list a tapped position
 * indexes. updateManageRequest rebuilds the lists from fresh listener data and resets the filter
 * to all.
 */
package com.paypal.android.carica.requestTopup.fragments;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.paypal.android.carica.R;
import com.paypal.android.carica.commonFromBase.RoleEnum;
import com.paypal.android.carica.commonFromBase.valueObject.TopupRequestsList;
import com.paypal.android.carica.requestTopup.common.SwipeRecyclerViewAdapter;
import com.paypal.android.carica.requestTopup.swipelayout.SimpleDividerItemDecoration;
import com.paypal.android.carica.requestTopup.swipelayout.util.Attributes;
import com.paypal.android.carica.utils.FontHelper;
import com.paypal.android.carica.utils.SharedPrefsUtils;
import com.paypal.android.foundation.paypalcore.trackers.UsageData;
import com.paypal.android.foundation.paypalcore.trackers.UsageTracker;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ManageRequestFragment extends Fragment implements SwipeRecyclerViewAdapter.IViewHolderClicks, View.OnClickListener {

    /**
     * Pending entries whose role equals the APPROVER role string, ignoring case; shown under the
     * received filter, where listposition is 1.
     */
    private List<TopupRequestsList> mRequestList;
    /**
     * Pending entries with any other role; shown under the sent filter, where listposition is 2.
     */
    private List<TopupRequestsList> msendtList;
    /**
     * Received entries followed by sent ones for the all filter. With 2 received and 3 sent there
     * are 5 rows, and the sent entries start at index 2.
     */
    private List<TopupRequestsList> mallList;
    private ReqTopUpMainListener mListener;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Selects the list the adapter currently shows: 0 all, 1 received, 2 sent. It must match the
     * adapter set on rcyView, or a clicked position would index the wrong list.
     */
    int listposition = 0;
    private SwipeRecyclerViewAdapter mAdapter;
    private RecyclerView rcyView;
    /**
     * Static, so every instance of this fragment shares it. It holds the localized label of the
     * chosen filter, and onClick compares it with the string resources to pre-check a radio
     * button.
     */
    public static String sortSelectedName = null;
    private TextView managerequest_sortbytext;
    private TextView manageReqFilterTextHeader;
    private TextView managerequest_all;
    private ImageButton topupSortButton;

    private Paint paint = new Paint();


    /**
     * Requires mListener to be set by onAttach. The tracking key differs for under-age users.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        if(SharedPrefsUtils.isUnderAgeUser(getActivity())) {
            UsageTracker.getUsageTracker().trackWithKey("managerequest:mainpage:under18", new UsageData());
        } else {
            UsageTracker.getUsageTracker().trackWithKey("managerequest:mainpage", new UsageData());
        }

        View rootView = inflater.inflate(R.layout.fragment_manage_request_top_up, container, false);

        // Both filters read the same listener data and test the same statuses, so each pending
        // entry lands in exactly one of the two lists. Entries with other statuses are dropped.
        mRequestList = filterList(mListener.getAllRecentList());
        msendtList = filterSenderList(mListener.getAllRecentList());

        // received requests first, then sent ones
        mallList = new ArrayList<>(mRequestList);
        mallList.addAll(msendtList);

        rcyView = (RecyclerView) rootView.findViewById(R.id.managereq_recyclerview);
        rcyView.setHasFixedSize(true);
        rcyView.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));

        mAdapter = new SwipeRecyclerViewAdapter(mallList, getActivity(), this);
        mAdapter.setMode(Attributes.Mode.Single);
        rcyView.setAdapter(mAdapter);

        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rcyView.setLayoutManager(linearLayoutManager);

        managerequest_sortbytext = (TextView)rootView.findViewById(R.id.managerequest_sortbytext);
        manageReqFilterTextHeader = (TextView)rootView.findViewById(R.id.manageReqFilterTextHeader);
        managerequest_sortbytext.setTypeface(FontHelper.getSmallRegular(getActivity().getApplicationContext()));
        manageReqFilterTextHeader.setTypeface(FontHelper.getSmallRegular(getActivity().getApplicationContext()));
        manageReqFilterTextHeader.setText(R.string.ManageRequest_Sort_All);
        topupSortButton = (ImageButton)rootView.findViewById(R.id.topup_sort_button);
        // Starts on the All label so the dialog pre-checks All, matching the initial listposition
        // of 0.
        sortSelectedName = getString(R.string.ManageRequest_Sort_All);

        // Under-age users get both sort controls hidden, so they cannot open the filter dialog and
        // the list stays on all.
        if(SharedPrefsUtils.isUnderAgeUser(getActivity())) {
            managerequest_sortbytext.setVisibility(View.GONE);
            topupSortButton.setVisibility(View.GONE);
        }

        if(SharedPrefsUtils.isUnderAgeUser(getActivity())) {
            topupSortButton.setVisibility(View.GONE);
        }

        // Both views open the same filter dialog through onClick.
        topupSortButton.setOnClickListener(this);
        managerequest_sortbytext.setOnClickListener(this);

        return rootView;
    }

    /**
     * Keeps entries whose role matches APPROVER and whose status is INITIATED or REMIND, both
     * compared case-insensitively, in input order. A null input yields an empty list.
     */
    private List<TopupRequestsList> filterList(List<TopupRequestsList> allRecentList) {
        List<TopupRequestsList> receivedRequests = new LinkedList<>();
        if(allRecentList != null) {
            for (TopupRequestsList loopValue : allRecentList) {
                if (loopValue.getRole().equalsIgnoreCase(RoleEnum.APPROVER.getRole())) {
                    if(loopValue.getStatus().equalsIgnoreCase("INITIATED") || loopValue.getStatus().equalsIgnoreCase("REMIND")){
                        receivedRequests.add(loopValue);
                    }
                }
            }
        }
        return  receivedRequests;
    }

    /**
     * Complement of filterList by role, with the same status test and the same empty result for
     * null input.
     */
    private List<TopupRequestsList> filterSenderList(List<TopupRequestsList> allRecentList) {
        List<TopupRequestsList> sentRequests = new LinkedList<>();
        if(allRecentList != null) {
            for (TopupRequestsList loopValue : allRecentList) {
                if (!loopValue.getRole().equalsIgnoreCase(RoleEnum.APPROVER.getRole())) {
                    if(loopValue.getStatus().equalsIgnoreCase("INITIATED") || loopValue.getStatus().equalsIgnoreCase("REMIND")){
                        sentRequests.add(loopValue);
                    }

                }
            }
        }
        return  sentRequests;
    }

    /**
     * Keeps pending entries by status alone, with no role split. The loop dereferences the input
     * directly, so it must not be null.
     */
    private List<TopupRequestsList> filterAllList(List<TopupRequestsList> allRecentList) {
        List<TopupRequestsList> pendingRequests = new LinkedList<>();
            for (TopupRequestsList loopValue : allRecentList) {
                if(loopValue.getStatus().equalsIgnoreCase("INITIATED")|| loopValue.getStatus().equalsIgnoreCase("REMIND") ){
                    pendingRequests.add(loopValue);
                }

            }
        return  pendingRequests;
    }

    /**
     * Casts the host context to the listener. A host that does not implement ReqTopUpMainListener
     * fails fast with a ClassCastException naming the context.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            mListener = (ReqTopUpMainListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement TopUpListener");
        }
    }

    /**
     * The position is relative to the list behind the current adapter, so listposition picks that
     * list. For example, with the sent filter and position 1, msendtList.get(1) is opened. The
     * sent filter opens details only for REQUESTER and the received filter only for SENDER; other
     * roles do nothing. The all filter opens any role.
     */
    @Override
    public void onRecyclerItemClicked(int position, RoleEnum role) {
        UsageTracker.getUsageTracker().trackWithKey("managerequest:mainpage:itemclick", new UsageData());
        if(listposition==2){
            if(role==RoleEnum.REQUESTER) {
                mListener.startManageRequestDetailsActivity(msendtList.get(position), role);
            }
        }else if(listposition==1) {
            if(role==RoleEnum.SENDER) {
                mListener.startManageRequestDetailsActivity(mRequestList.get(position), role);
            }
        }else if(listposition==0){
            mListener.startManageRequestDetailsActivity(mallList.get(position), role);
        }
    }

    /**
     * Implemented by the host context. A null result from getAllRecentList produces empty lists
     * rather than an error here.
     */
    public interface ReqTopUpMainListener {
        void startManageRequestDetailsActivity(TopupRequestsList requestDetails, RoleEnum role);

        List<TopupRequestsList> getAllRecentList();

    }

    /**
     * Each click builds and shows a new dialog, then wires its views. The confirm handler captures
     * this dialog and its radio buttons.
     */
    @Override
    public void onClick(final View view) {
        UsageTracker.getUsageTracker().trackWithKey("managerequest:mainpage:filter", new UsageData());
        UsageTracker.getUsageTracker().trackWithKey("managerequest:mainpage:filter:mainpage", new UsageData());
        final Dialog dialog = new Dialog(getActivity(), R.style.AppTheme_ToolbarTitle);

        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        final View dialogHeader = layoutInflater.inflate(R.layout.fragment_sort, null);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialogHeader);
        dialog.show();
        final CharSequence sortItem[] = {getString(R.string.ManageRequest_Sort_All), getString(R.string.ManageRequest_Sort_Requests_Received), getString(R.string.ManageRequest_Sort_Requests_Sent)};
        TextView chooseText = (TextView) dialogHeader.findViewById(R.id.chooseText);
        chooseText.setTypeface(FontHelper.getBigRegular(getActivity().getApplicationContext()));
        RadioGroup radioGroup = (RadioGroup)dialogHeader.findViewById(R.id.rdoGrp_activity_filter);
        final RadioButton rdoall = (RadioButton)dialogHeader.findViewById(R.id.rdo_all);
        rdoall.setTypeface(FontHelper.getBigLight(getActivity().getApplicationContext()));
        final RadioButton rdoSent = (RadioButton)dialogHeader.findViewById(R.id.rdo_sent);
        rdoSent.setTypeface(FontHelper.getBigLight(getActivity().getApplicationContext()));
        final RadioButton rdoreceived = (RadioButton)dialogHeader.findViewById(R.id.rdo_received);
        rdoreceived.setTypeface(FontHelper.getBigLight(getActivity().getApplicationContext()));

        // If sortSelectedName matches none of the three labels, no radio button starts checked.
        if(getString(R.string.ManageRequest_Sort_All).equals(sortSelectedName)){
            rdoall.setChecked(true);
        }else if(getString(R.string.ManageRequest_Sort_Requests_Sent).equals(sortSelectedName)){
            rdoSent.setChecked(true);
        }else if(getString(R.string.ManageRequest_Sort_Requests_Received).equals(sortSelectedName)){
            rdoreceived.setChecked(true);
        }

        Button confirmButton = (Button)dialogHeader.findViewById(R.id.confirm_button);
        confirmButton.setTypeface(FontHelper.getSmallMedium(getActivity().getApplicationContext()));
        // Exactly one branch runs, according to the checked radio button. If none is checked,
        // mAdapter is left as it was and is simply set again.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                                    // Every branch updates listposition, the adapter's list and
                                    // the header text together, so clicks and the label stay
                                    // consistent with the rows shown.
                                    UsageTracker.getUsageTracker().trackWithKey("managerequest:mainpage:filter:confirm", new UsageData());
                                    if (rdoall.isChecked()) {
                                        sortSelectedName = getString(R.string.ManageRequest_Sort_All);
                                        UsageTracker.getUsageTracker().trackWithKey("managerequest:mainpage:filter:all", new UsageData());
                                        listposition = 0;
                                        rdoall.setChecked(true);
                                        // A new adapter is built over the existing list object, so
                                        // the rows match the list that listposition names in
                                        // onRecyclerItemClicked.
                                        mAdapter = new SwipeRecyclerViewAdapter(mallList, getActivity(), ManageRequestFragment.this);
                                        manageReqFilterTextHeader.setText(R.string.ManageRequest_Sort_All);

                                    } else if (rdoSent.isChecked()) {
                                        sortSelectedName = getString(R.string.ManageRequest_Sort_Requests_Sent);
                                        UsageTracker.getUsageTracker().trackWithKey("managerequest:mainpage:filter:reqsent", new UsageData());
                                        rdoSent.setChecked(true);
                                        listposition = 2;
                                        // Sent uses listposition 2, matching the index that
                                        // onRecyclerItemClicked uses to read msendtList.
                                        mAdapter = new SwipeRecyclerViewAdapter(msendtList, getActivity(), ManageRequestFragment.this);
                                        manageReqFilterTextHeader.setText(R.string.ManageRequest_Sort_Requests_Sent);

                                    } else if (rdoreceived.isChecked()) {
                                        sortSelectedName = getString(R.string.ManageRequest_Sort_Requests_Received);
                                        UsageTracker.getUsageTracker().trackWithKey("managerequest:mainpage:filter:reqreceived", new UsageData());
                                        rdoreceived.setChecked(true);
                                        listposition = 1;
                                        // Received uses listposition 1, matching mRequestList in
                                        // onRecyclerItemClicked.
                                        mAdapter = new SwipeRecyclerViewAdapter(mRequestList, getActivity(), ManageRequestFragment.this);
                                        manageReqFilterTextHeader.setText(R.string.ManageRequest_Sort_Requests_Received);

                                    }
                                    dialog.dismiss();
                                    // Installing the new adapter is what actually changes the rows
                                    // shown; assigning mAdapter alone does not.
                                    rcyView.setAdapter(mAdapter);
                                }
        });

    }

    /**
     * Reloads the pending request lists and resets the filter to all requests.
     */
    public void updateManageRequest() {
        //Have to add this condition to prevent call this method before Activity create.
        if (getActivity() != null) {
            // The filter is reset to all here. The lists are rebuilt from the listener's latest data.
            sortSelectedName = getString(R.string.ManageRequest_Sort_All);
            // Reset together with sortSelectedName and the header, so clicks index mallList, which
            // is rebuilt below.
            listposition = 0;
            manageReqFilterTextHeader.setText(R.string.ManageRequest_Sort_All);
            // Rebuilds both lists from the listener's current data with the same status and role
            // rules as onCreateView.
            mRequestList = filterList(mListener.getAllRecentList());
            msendtList = filterSenderList(mListener.getAllRecentList());

            // received requests first, then sent ones
            mallList.clear();
            // clear empties the list object the previous adapter held before mallList is pointed
            // at a newly built list.
            mallList = new ArrayList<>(mRequestList);
            mallList.addAll(msendtList);
            Log.d("src", "updateManageRequest=========" + mallList.size());

            // The new adapter is installed first and then notified, so it draws the rebuilt
            // mallList.
            mAdapter = new SwipeRecyclerViewAdapter(mallList, getActivity(), this);
            rcyView.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();

            // A new layout manager replaces the old one, so the previous scroll state is not
            // carried over.
            linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            rcyView.setLayoutManager(linearLayoutManager);

        }
    }

}
