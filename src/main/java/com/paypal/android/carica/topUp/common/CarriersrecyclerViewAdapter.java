/*
 * Binds a list of Carriers into carriers_items rows for a RecyclerView, each row showing the
 * carrier id as text and a carrier image. The image is first requested through the app's
 * ImageLoader and then set from a bitmap that SharedPrefsUtils returns for the carrier id. Tapping
 * a row hands the carrier's name and id to CarrierActivity when the adapter's context is one.
 */
package com.paypal.android.carica.topUp.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.paypal.android.carica.Operators.Activity.CarrierActivity;
import com.paypal.android.carica.R;
import com.paypal.android.carica.commonFromBase.AppHandles;
import com.paypal.android.carica.commonFromBase.ImageLoader;
import com.paypal.android.carica.commonFromBase.valueObject.Carriers;
import com.paypal.android.carica.utils.FontHelper;
import com.paypal.android.carica.utils.SharedPrefsUtils;

import java.util.List;

public class CarriersrecyclerViewAdapter extends RecyclerView.Adapter<CarriersrecyclerViewAdapter.ViewHolder> {

    Context context;
    ImageLoader imageLoader;
    /**
     * The list is used directly, not copied, so the caller must notify the adapter after changing
     * it.
     */
    List<Carriers> carrierslist;
    String[] SubjectValues;
    /**
     * These two fields keep only the most recently created row view and holder.
     */
    View view1;
    ViewHolder viewHolder1;
    private Activity mListener;

    public CarriersrecyclerViewAdapter(Context context, List<Carriers> carrierslist, Activity listener) {
        this.context=context;
        this.carrierslist=carrierslist;
        mListener = listener;
        imageLoader = AppHandles.getImageLoader(context);
    }

    @Override
    public CarriersrecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view1 = LayoutInflater.from(context).inflate(R.layout.carriers_items, parent, false);
        viewHolder1 = new ViewHolder(view1);
        return viewHolder1;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final Carriers carriers = carrierslist.get(position);
        imageLoader.loadImage(carriers.getCarrierImage(),holder.carriersImage);
        holder.carrierstext.setTypeface(FontHelper.getBigLight(context));
        holder.carrierstext.setText(carriers.getCarrierId());
        // The stored bitmap is set right after the loader call, so the image shown is whichever
        // one reaches the ImageView last.
        Bitmap bitmap=SharedPrefsUtils.getCarriersImage(carriers.getCarrierId(),context);
        holder.carriersImage.setImageBitmap(bitmap);
        holder.carriers_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is the index captured when this row was bound.
                Log.d("src","adapter2221======"+position);
                // The selection is routed through context rather than the listener passed to the
                // constructor, so nothing is reported unless context is a CarrierActivity.
                if (context instanceof CarrierActivity) {
                    ((CarrierActivity) context).carriersSelected(carriers.getCarrierName(),
                            carriers.getCarrierId());
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        return carrierslist.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public RadioGroup radioGroup;
        public ImageView carriersImage;
        public TextView carrierstext;
        public RadioButton radiobutton;
        public LinearLayout carriers_layout;

        public ViewHolder(View v) {
            super(v);
            radioGroup=(RadioGroup) v.findViewById(R.id.radiogroup);
            radiobutton=(RadioButton)v.findViewById(R.id.radioButton);
            carriersImage=(ImageView)v.findViewById(R.id.carriersImage);
            carrierstext=(TextView)v.findViewById(R.id.carriersText);
            carriers_layout=(LinearLayout)v.findViewById(R.id.carriers_layout);
        }
    }
    /**
     * Receives the carrier name first and the carrier id second, matching the call made when a row
     * is tapped.
     */
    public interface CarriersChangeListener {
        void carriersSelected(String name, String number);
    }
}
