/*
 * Shows one top-up amount from a product list that the host activity supplies, and lets the user
 * change it with minus/plus buttons or pick from a full-screen dialog grid of every amount. The
 * host must implement ProductPlanCatalogListener. onAttach stores it, and onViewCreated pulls the
 * list, indexes it by identifier and picks a starting product. Each change of amount is reported
 * back through setSelectedProduct. The field counter holds the list index of the shown amount and
 * is shared by the buttons, the dialog's Continue and updateProudctMap. Tracking keys and the
 * network label are chosen by the host activity's simple class name.
 */
package com.paypal.android.carica.common.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.paypal.android.carica.Operators.Activity.CarrierActivity;
import com.paypal.android.carica.R;
import vo.Product;
import com.paypal.android.carica.topUp.activities.TopupChoosePlanActivity;
import com.paypal.android.carica.utils.FontHelper;
import com.paypal.android.carica.utils.SharedPrefsUtils;
import com.paypal.android.foundation.paypalcore.trackers.UsageData;
import com.paypal.android.foundation.paypalcore.trackers.UsageTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Keeps no product list of its own beyond what the listener returns, so the host activity owns the
 * catalog and receives every selection.
 */
public class ProductPlanFragment extends Fragment {

    /**
     * Product catalog listener, can be used to send back selected product
     */
    private ProductPlanCatalogListener mListener;
    /**
     * Catalog of products
     */
    List<Product> menuList;
    /**
     * Maps product identifier to product; a repeated identifier keeps the last product put, and
     * entries are only added, so products from an earlier list stay after updateProudctMap.
     */
    final HashMap<String, Product> productCatalogMap = new HashMap<String, Product>();
    /**
     * Grid position last focused in the dialog; -1 means none yet, and Continue does nothing until
     * a cell gains focus; it is not reset when the dialog is reopened.
     */
    private int mSelectedIndex = -1;
    private TextView selectnetwork;
    private ImageView minus_Button;
    private ImageView plus_Button;
    private TextView topupamount;
    private TextView seeall;
    private Button product_Continue;
    private String stringVal;
    Dialog dialog;
    /**
     * Index into menuList of the amount in topupamount, kept within 0 to size minus 1 by the minus
     * and plus handlers.
     */
    private int counter = 0;
    /**
     * Amount text to preselect; it must be set before onViewCreated runs, and empty means the
     * first product is shown.
     */
    private String source = "";
    private ArrayList<Integer> coloredItems = new ArrayList<Integer>();
    public void setSource(String value){
        this.source = value;
    }

    /**
     * Fragment attachment to activity callback
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context must be an Activity, or this cast throws before the listener check.
        Activity activity = (Activity) context;

        // Rethrows with a message naming the activity so a host that lacks the interface fails at
        // attach time, not on the first click.
        try {
            mListener = (ProductPlanCatalogListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement ProductPlanCatalogListener");
        }
    }

    /**
     * Fragment view initialization callback
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_product_plan, container, false);
    }

    /**
     * Post view held callback
     */
    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        topupamount=(TextView)view.findViewById(R.id.topupamount);
        minus_Button=(ImageView) view.findViewById(R.id.minus_Button);
        plus_Button=(ImageView)view.findViewById(R.id.plus_Button);
        seeall=(TextView)view.findViewById(R.id.populartext);
        seeall.setTypeface(FontHelper.getSmallRegular(this.getActivity().getApplicationContext()));

        minus_Button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Stops at index 0; for example counter 2 steps to 1 and shows that product's
                // amount.
                if (counter > 0) {
                    counter--;
                    stringVal = menuList.get(counter).getPrice().getAmount().getAmount();
                    topupamount.setText(stringVal);
                    // Looks the product up through the map by identifier, so the listener gets the
                    // map's entry for that identifier.
                    mListener.setSelectedProduct(productCatalogMap.get(menuList.get(counter).getIdentifier()));
                }
            }
        });
        plus_Button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Listeners are registered before menuList is fetched, so a null list must be
                // tolerated here.
                if (menuList != null) {
                    // With three products lastIndex is 2, so counter can rise from 0 to 1 to 2 and
                    // then stops.
                    int lastIndex = menuList.size() - 1;
                    if (counter < lastIndex) {
                        counter++;
                        stringVal = menuList.get(counter).getPrice().getAmount().getAmount();
                        topupamount.setText(stringVal);
                        mListener.setSelectedProduct(productCatalogMap.get(menuList.get(counter)
                                .getIdentifier()));
                    }
                }
            }
        });
        // If the list is null the method returns early, leaving topupamount and seeall without
        // click handlers.
        menuList = mListener.getProductList();
        if (menuList == null) {
            return;
        }
        for (Product product : menuList) {
            productCatalogMap.put(product.getIdentifier(), product);
        }
        if(source.isEmpty()) {
            // Only index 0 is applied; counter is reset to 0 and an empty list selects nothing.
            counter = 0;
            for (int i = 0; i < menuList.size(); i++) {
                if (i<1) {
                    topupamount.setText(menuList.get(i).getPrice().getAmount().getAmount());
                    mListener.setSelectedProduct(productCatalogMap.get(menuList.get(i).getIdentifier()));
                }
            }
        } else {
            // counter follows i while source is non-empty; a match clears source, which halts the
            // loop's updates, so counter stays on the match. With amounts 10, 20, 30 and source
            // 20: i=0 sets 0, i=1 matches and sets 1, i=2 is skipped. With no match counter ends
            // at the last index while nothing is selected.
            for (int i = 0; i < menuList.size(); i++) {
                Log.d("src", "source========" + source.toString());
                if (!source.isEmpty() && source != null) {
                    counter = i;
                    // The comparison ignores case and must match the amount string exactly.
                    if (menuList.get(i).getPrice().getAmount().getAmount().equalsIgnoreCase(source.toString())) {
                        source = "";
                        topupamount.setText(menuList.get(i).getPrice().getAmount().getAmount());
                        mListener.setSelectedProduct(productCatalogMap.get(menuList.get(i).getIdentifier()));
                    }
                }
            }
        }

        // The dialog opens only when there is at least one product, since it is built from
        // menuList.
        boolean val = menuList.size() >= 1;

        if (val){
            this.topupamount.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    topupAmountOnclick(v);
                }
            });

            this.seeall.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    topupAmountOnclick(v);
                }
            });
        }
    }

    /**
     * On topup amount click method
     * @param view
     */

    public void topupAmountOnclick(View view){
        // This name picks the tracking keys below and which saved carrier ID fills the dialog's
        // network label.
        String activity_name=getActivity().getClass().getSimpleName();
//                tracking for topupchooseestplan page
        if (activity_name.equals("TopupChoosePlanActivity")){
            UsageTracker.getUsageTracker().trackWithKey("topupchooseeplan:mainpage:selectamount", new UsageData());
        }
        else if (activity_name.equals("RequestChoosePlanActivity")) {
            UsageTracker.getUsageTracker().trackWithKey("requestchooseplan:mainpage:viewplans", new UsageData());
        } else if (activity_name.equals("ManageRequestsDetailsRoleSenderActivity")) {
            UsageTracker.getUsageTracker().trackWithKey("managerequestsenderfragment:mainpage:selectamount", new UsageData());
        }
        // Labels are built in list order, so a grid position equals the matching menuList index.
        final CharSequence[] items = new CharSequence[menuList.size()];
        for(int i=0;i<menuList.size();i++){
            items[i] = menuList.get(i).getPrice().getAmount().getAmount();
        }
        LayoutInflater inflater = (LayoutInflater)getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);

        View layout = inflater.inflate(R.layout.categorydialog,(ViewGroup)view.findViewById(R.id.layout_root));
        GridView gridview = (GridView)layout.findViewById(R.id.gridview);
        this.selectnetwork=(TextView)layout.findViewById(R.id.selectnetwork);
        this.product_Continue=(Button)layout.findViewById(R.id.product_continue);
        if (activity_name.equals("TopupChoosePlanActivity")) {
            // selecting the self or other network
            boolean isSelf = ((TopupChoosePlanActivity)getActivity()).isSelftopup();
            String networkid=SharedPrefsUtils.getTopupCarriersId(getActivity());
            String networkId1=SharedPrefsUtils.getCarriersId(getActivity());
            Log.d("src", "CarrierActivity.savetopreffortopup-========" + CarrierActivity.savetopreffortopup);
            // This static flag is read once and then cleared, so later openings show getCarriersId
            // instead of the top-up carrier ID.
            if (CarrierActivity.savetopreffortopup) {
                CarrierActivity.savetopreffortopup=false;
                // A null top-up carrier ID leaves the label as inflated.
                if (networkid!= null){
                    this.selectnetwork.setText(networkid);
                }
            }
            else{
                selectnetwork.setText(networkId1);
            }
            if (isSelf) {
                UsageTracker.getUsageTracker().trackWithKey("topupchooseeplan:amount:mainpage:self", new UsageData());
            }
            else {
                UsageTracker.getUsageTracker().trackWithKey("topupchooseeplan:amount:mainpage:other", new UsageData());
            }
        }
        else if (activity_name.equals("RequestChoosePlanActivity")){
            String requestchooseNetwork=SharedPrefsUtils.getCarriersId(getActivity());
            if (requestchooseNetwork!= null){
                this.selectnetwork.setText(requestchooseNetwork);
            }
            // Under-age users get a separate tracking key for viewing plans.
            if (SharedPrefsUtils.isUnderAgeUser(getActivity())) {

                UsageTracker.getUsageTracker().trackWithKey("requestchooseplan:viewplans:under18", new UsageData());}
            else {
                UsageTracker.getUsageTracker().trackWithKey("requestchooseplan:viewplans", new UsageData());
            }

        }
        else if (activity_name.equals("ManageRequestsDetailsRoleSenderActivity")) {
            String managerequestnetwork=SharedPrefsUtils.getManageRequestCarriersId(getActivity());
            if (managerequestnetwork!= null){
                this.selectnetwork.setText(managerequestnetwork);
            }

            UsageTracker.getUsageTracker().trackWithKey("managerequestsenderfragment:mainpage:viewplans", new UsageData());
        }
        // The adapter's focus handler writes mSelectedIndex and shows product_Continue, linking
        // grid cells to the Continue button.
        gridview.setAdapter(new ImageAdapter(getActivity(),items));
        // A tap applies the amount at once and notifies the listener, but changes neither counter
        // nor mSelectedIndex.
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView parent, View v, int position, long id) {
                topupamount.setText(menuList.get(position).getPrice().getAmount().getAmount());
                mListener.setSelectedProduct(productCatalogMap.get(menuList.get(position).getIdentifier()));
            }
        });
        // Continue applies the focused cell and moves counter to it, so the minus and plus buttons
        // step on from the chosen amount.
        this.product_Continue.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mSelectedIndex > -1) {
                    counter = mSelectedIndex;
                    topupamount.setText(menuList.get(mSelectedIndex).getPrice().getAmount().getAmount());
                    UsageData amtselect = new UsageData();
                    // The chosen amount string goes into the tracking data under "amt".
                    amtselect.put("amt", String.valueOf(menuList.get(mSelectedIndex).getPrice().getAmount().getAmount()));
                    if (activity_name.equals("TopupChoosePlanActivity")) {
                        UsageTracker.getUsageTracker().trackWithKey("topupchooseeplan:amount:mainpage:continue", amtselect);
                    }
                    else if (activity_name.equals("RequestChoosePlanActivity")){
                        UsageTracker.getUsageTracker().trackWithKey("requestchooseplan:viewplans:continue", amtselect);
                    }
                    else if (activity_name.equals("ManageRequestsDetailsRoleSenderActivity")) {
                        UsageTracker.getUsageTracker().trackWithKey("managerequestsenderfragment:mainpage:viewplans:continue", amtselect);

                    }
                    mListener.setSelectedProduct(productCatalogMap.get(menuList.get(mSelectedIndex).getIdentifier()));
                    // dialog is the field set at the end of topupAmountOnclick, so this closes the
                    // dialog opened with this layout.
                    dialog.dismiss();
                }
            }
        });
        ImageView callapseimage=(ImageView)layout.findViewById(R.id.close);

        callapseimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("Details-->close", "close");
                // Cancel closes without running Continue, though a grid tap may already have
                // applied its amount.
                dialog.cancel();
            }
        });
        //Build the dialog
        dialog=new Dialog( getActivity(),android.R.style.Theme_Holo_Light_NoActionBar_Fullscreen);
        dialog.setContentView(layout);
        dialog.show();
    }
    /**
     * Default interface for listening to events on catalog
     */
    public interface ProductPlanCatalogListener {
        /**
         * Callback to provide the selected product to activity
         */
        void setSelectedProduct(Product product);
        /**
         * onViewCreated treats a null return as nothing to show.
         */
        List<Product> getProductList();
    }
    /**
     * Adapter to display amounts in a grid format
     */
    public  class ImageAdapter extends BaseAdapter {
        /**
         * Amount labels shown by the grid, indexed by position.
         */
        CharSequence[] amount ;

        private Context mContext;

        private LayoutInflater mInflater;

        public ImageAdapter(Context c, CharSequence[] items) {


            mInflater = LayoutInflater.from(c);

            mContext = c;
            amount = items;

        }

        @Override
        public int getCount() {
            // One cell per amount label.
            return amount.length;
        }

        @Override
        public Object getItem(int position) {
            // Callers use positions with menuList directly, so no item object or ID is needed.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }
        class ViewHolder {
            TextView title;
            TextView topupamount_txt ;
            RelativeLayout amountdialog_layout;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder;

            // Recycled cells reuse their ViewHolder through the tag, avoiding repeated inflate and
            // findViewById.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.activity_griditem, null);
                convertView.setLayoutParams(new GridView.LayoutParams(GridView.LayoutParams.MATCH_PARENT, GridView.LayoutParams.FILL_PARENT));

                holder = new ViewHolder();
                holder.topupamount_txt = (TextView) convertView
                        .findViewById(R.id.topupamount_txt);
                holder.amountdialog_layout=(RelativeLayout)convertView
                        .findViewById(R.id.amountdialog_layout);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.topupamount_txt.setText(amount[position]);
            holder.amountdialog_layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                }
            });
            // Replaced on each bind, so a recycled cell reports its current position; gaining
            // focus records the index and reveals the Continue button.
            holder.amountdialog_layout.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if(hasFocus){

                        mSelectedIndex = position;
                        product_Continue.setVisibility(View.VISIBLE);

                    }
                }
            });

            return convertView;


        }
    }
    /*
     * this method is used to
     * update the selected product details when a new product
     * map is send to this page
     */
    public void updateProudctMap(){
        // Restarts at the first product of the new list, shows its amount and reports it; the list
        // must be non-null and non-empty.
        counter = 0;
        menuList = mListener.getProductList();
        stringVal = menuList.get(counter).getPrice().getAmount().getAmount();
        topupamount.setText(stringVal);
        for (Product product : menuList) {
            productCatalogMap.put(product.getIdentifier(), product);
        }
        mListener.setSelectedProduct(productCatalogMap.get(menuList.get(counter).getIdentifier()));
    }
}
