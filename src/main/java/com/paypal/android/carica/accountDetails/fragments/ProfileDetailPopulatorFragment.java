/*
 * Shows the account profile's entries of one detail kind in a vertical list, with a button that
 * opens AddDetailFragment for that kind. onAttach fetches the AccountProfile from the profile
 * orchestrator. onCreate takes the DetailType from the "detailsType" argument, and onCreateView
 * passes both to DetailTileRVAdapter. onDetach drops both references.
 */
package com.paypal.android.carica.accountDetails.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.paypal.android.carica.R;
import com.paypal.android.carica.accountDetails.common.DetailTileRVAdapter;
import com.paypal.android.carica.accountDetails.common.DetailType;
import com.paypal.android.carica.commonFromBase.AppHandles;
import com.paypal.android.foundation.paypalcore.model.AccountProfile;

public class ProfileDetailPopulatorFragment extends Fragment {
    private Button addDetail;
    private DetailType detailType = null;
    AccountProfile accountProfile;
    Context context;

    /**
     * A value set here before onCreate is replaced there by the "detailsType" argument.
     */
    public void setDetailType(DetailType detailType) {
        this.detailType = detailType;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be set before the fragment is added: a missing bundle throws here, and a
        // missing key leaves detailType null, which onCreateView then dereferences.
        detailType = (DetailType) getArguments().getSerializable("detailsType");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_profile_detail_populator, container, false);

        addDetail = (Button) rootView.findViewById(R.id.profile_detail_add);
        // The button label comes from the detail type, so each kind shows its own add text.
        addDetail.setText(detailType.getAddButtonText());
        addDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add screen replaces the content of personal_info_fragment_holder and goes on
                // the back stack, so Back returns to this list.
                AddDetailFragment addDetailFragment = new AddDetailFragment();
                addDetailFragment.setDetailType(detailType);
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.replace(R.id.personal_info_fragment_holder, addDetailFragment, "DetailPopulator");
                transaction.addToBackStack("detail");
                transaction.commit();
            }
        });

        RecyclerView detailTypeRecyclerView = (RecyclerView) rootView.findViewById(R.id.profile_detail_populator_recyclerview);
        detailTypeRecyclerView.setHasFixedSize(true);
        // The adapter gets the profile fetched in onAttach, which runs before onCreateView.
        DetailTileRVAdapter detailTileRVAdapter = new DetailTileRVAdapter(accountProfile,detailType);
        detailTypeRecyclerView.setAdapter(detailTileRVAdapter);
        detailTypeRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

        return rootView;
    }

    private static String TAG = ProfileDetailPopulatorFragment.class.getName();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Context applicationContext = context.getApplicationContext();
        // Called only for its effect, with the return value dropped, before the orchestrator is
        // looked up.
        AppHandles.getInstance(applicationContext);
        accountProfile = AppHandles.getProfileOrchestrator(applicationContext).getAccountProfile(context.getApplicationContext());
    }

    @Override
    public void onDetach() {
        super.onDetach();

        context = null;
        accountProfile = null;
        detailType = null;
    }
}
