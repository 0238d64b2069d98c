/*
 * Shows the carrier list in a vertical RecyclerView inflated from activity_carrier, with a back
 * image that finishes the host activity. The host pushes data in through updateCarriers. That call
 * relies on onViewCreated having already found carriers_list, so it must come after the view
 * exists.
 */
package com.paypal.android.carica.Operators.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.paypal.android.carica.R;
import com.paypal.android.carica.commonFromBase.valueObject.Carriers;
import com.paypal.android.carica.topUp.common.CarriersrecyclerViewAdapter;

import java.util.List;

public class CarriersFragment extends Fragment {
    private Activity activity;
    ImageView[] carriersImage;
    RecyclerView carriers_list;
    RecyclerView.LayoutManager recylerViewLayoutManager;
    Context thiscontext;
    ImageView backImg;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The context is taken from the container the view is inflated into.
        thiscontext = container.getContext();
        return inflater.inflate(R.layout.activity_carrier, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        carriers_list = (RecyclerView) view.findViewById(R.id.recyclerView);
        backImg = (ImageView) view.findViewById(R.id.back_img);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
    }

    /**
     * Each call builds a fresh adapter and layout manager, replacing whatever list was shown
     * before. The host activity is handed to the adapter twice. CarrierActivity implements the
     * adapter's CarriersChangeListener, which is how taps reach its carriersSelected.
     */
    public void updateCarriers(List<Carriers> carrierList) {
        Log.d("src","getCarriersEvent");
        CarriersrecyclerViewAdapter carriersrecyclerViewAdapter = new CarriersrecyclerViewAdapter(getActivity(), carrierList, getActivity());
        recylerViewLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        carriers_list.setLayoutManager(recylerViewLayoutManager);
        carriers_list.setAdapter(carriersrecyclerViewAdapter);
        carriersrecyclerViewAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Keeps a reference to the host activity from the moment of attachment.
        this.activity = getActivity();
    }
}
