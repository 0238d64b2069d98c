/*
 * Binds top-up request rows into swipeable RecyclerView rows and reports taps back to a listener
 * supplied by the caller. onCreateViewHolder inflates a row and builds a SimpleViewHolder, which
 * wires the row body and four action buttons to its own onClick. onBindViewHolder fills in the
 * texts and picks the arrow icon, holder role, labels and swipe-out panel, depending on whether
 * the item's role matches the approver role. On a tap, the holder records a tracking key, writes
 * the tapped action into the static swipelayoutstatus field, and then calls onRecyclerItemClicked
 * with the adapter position and the holder's role. The listener must therefore read
 * swipelayoutstatus during that call to learn which action was taken.
 */
package com.paypal.android.carica.requestTopup.common;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.paypal.android.carica.R;
import com.paypal.android.carica.commonFromBase.RoleEnum;
import com.paypal.android.carica.commonFromBase.valueObject.TopupRequestsList;
import com.paypal.android.carica.requestTopup.swipelayout.SwipeLayout;
import com.paypal.android.carica.requestTopup.swipelayout.adapters.RecyclerSwipeAdapter;
import com.paypal.android.carica.utils.ContactBookUtil;
import com.paypal.android.carica.utils.FontHelper;
import com.paypal.android.carica.utils.PhoneUtils;
import com.paypal.android.foundation.core.model.MutableMoneyValue;
import com.paypal.android.foundation.i18n.CurrencyFormatter;
import com.paypal.android.foundation.paypalcore.trackers.UsageData;
import com.paypal.android.foundation.paypalcore.trackers.UsageTracker;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SwipeRecyclerViewAdapter extends RecyclerSwipeAdapter<SwipeRecyclerViewAdapter.SimpleViewHolder> {
    /**
     * The activity is kept for the READ_CONTACTS check and for formatted string lookups, while
     * mContext is its application context, used for typefaces.
     */
    private Activity mActivity;
    /**
     * Holds the caller's list by reference, not a copy, so clear and addAll also change the
     * caller's list.
     */
    private List<TopupRequestsList> mActivityItemList;
    private Context mContext;
    private IViewHolderClicks mViewHolderListner;


    /**
     * Static, so one value is shared by every row and every adapter. onClick sets it to "remind",
     * "cancel", "approve", "reject", or a single space for a body tap just before calling the
     * listener, and nothing here resets it afterwards.
     */
    public static String swipelayoutstatus;


    public SwipeRecyclerViewAdapter(List<TopupRequestsList> objects, Activity activity, IViewHolderClicks holderClicks) {
        mActivityItemList = objects;
        mActivity = activity;
        mViewHolderListner = holderClicks;
        mContext = activity.getApplicationContext();
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so the RecyclerView adds the row itself; the holder looks up every
        // child view once, here, instead of on each bind.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.swipe_row_item, parent, false);
        return new SimpleViewHolder(v, mViewHolderListner);
    }

    @Override
    public void onBindViewHolder(SimpleViewHolder viewHolder, int position) {

        // Positions index mActivityItemList directly; getItemCount reports its size, which keeps
        // position in range.
        TopupRequestsList items = mActivityItemList.get(position);

        // The amount arrives as a string and is parsed with Long.valueOf, so a non-numeric value
        // throws NumberFormatException here. The value and currency code feed CurrencyFormatter in
        // every branch below.
        MutableMoneyValue mutableMoneyValue = new MutableMoneyValue();
        mutableMoneyValue.setValue(Long.valueOf(items.getTopupAmount().getValue()));
        mutableMoneyValue.setCurrencyCode(items.getTopupAmount().getCurrencyCode());
        // Typefaces are reapplied on each bind because holders are reused for different rows.
        viewHolder.btnRemind.setTypeface(FontHelper.getSmallMedium(mContext));
        viewHolder.btnApprove.setTypeface(FontHelper.getSmallMedium(mContext));
        viewHolder.btnCancel.setTypeface(FontHelper.getSmallMedium(mContext));
        viewHolder.btnReject.setTypeface(FontHelper.getSmallMedium(mContext));
        viewHolder.mTxtFromTo.setTypeface(FontHelper.getSmallRegular(mContext));
        viewHolder.mTxtContactName.setTypeface(FontHelper.getBigLight(mContext));
        viewHolder.mTxtAmount.setTypeface(FontHelper.getSmallRegular(mContext));
        viewHolder.mTxtDate.setTypeface(FontHelper.getSmallRegular(mContext));
        viewHolder.mTxtStatus.setTypeface(FontHelper.getSmallRegular(mContext));

        // getTimeUpdated holds seconds; it is parsed and multiplied by 1000L to get the
        // milliseconds Date expects, e.g. "1500000000" becomes 1500000000000L, and the L keeps the
        // product in long arithmetic.
        Date date = new Date(Long.valueOf(items.getTimeUpdated()) * 1000L);
        // A new SimpleDateFormat is built on each bind and uses the device's default locale for
        // the month name.
        SimpleDateFormat format = new SimpleDateFormat("dd MMM yyyy");
        String convertedTime = format.format(date);
        viewHolder.mTxtDate.setText(convertedTime);
        // The case-insensitive role match splits rows: approver items show the received arrow and
        // name the instrument's number, and every other role shows the sent arrow and names the
        // sender's number.
        if (items.getRole().equalsIgnoreCase(RoleEnum.APPROVER.getRole())) {
            viewHolder.mImgContactArrow.setImageResource(R.drawable.icon_received);
            // Without READ_CONTACTS the contact book is not queried and the formatted number
            // stands in for a name; the profile image is left as the holder last had it.
            int hasPermission = ContextCompat.checkSelfPermission(mActivity, Manifest.permission.READ_CONTACTS);
            if (hasPermission == PackageManager.PERMISSION_GRANTED) {
                String contactName = ContactBookUtil.getContactName(mActivity.getApplicationContext(), items.getInstrument().getPhoneNumber().getNationalNumber());
                // A null name means no matching contact, so the default photo is shown and the
                // number, formatted by PhoneUtils with "IT", fills the name slot of the same
                // string.
                if (contactName != null) {
                    ContactBookUtil.setContactImage(mActivity.getApplicationContext(), items.getInstrument().getPhoneNumber().getNationalNumber(), viewHolder.mImgContactProfile);
                    viewHolder.mTxtContactName.setText(mActivity.getString(R.string.ManageRequestdetails_senderside,
                            CurrencyFormatter
                                    .getInstance()
                                    .format(mutableMoneyValue,
                                            CurrencyFormatter.CurrencyStyleEnum.SYMBOL_STYLE),
                            contactName));
                } else {
                    viewHolder.mImgContactProfile.setImageResource(R.drawable.photo_personalinfo);
                    viewHolder.mTxtContactName.setText(mActivity.getString(R.string.ManageRequestdetails_senderside,
                            CurrencyFormatter
                                    .getInstance()
                                    .format(mutableMoneyValue,
                                            CurrencyFormatter.CurrencyStyleEnum.SYMBOL_STYLE),
                            PhoneUtils.formatToOriginal(items.getInstrument().getPhoneNumber().getNationalNumber(), "IT")));


                }
            } else {
                viewHolder.mTxtContactName.setText(mActivity.getString(R.string.ManageRequestdetails_senderside,
                        CurrencyFormatter
                                .getInstance()
                                .format(mutableMoneyValue,
                                        CurrencyFormatter.CurrencyStyleEnum.SYMBOL_STYLE),
                        PhoneUtils.formatToOriginal(items.getInstrument().getPhoneNumber().getNationalNumber(), "IT")));

            }


            viewHolder.mTxtFromTo.setText(mActivity.getResources().getString(R.string.manage_req_accept));
            viewHolder.mTxtStatus.setText(R.string.Activity_pending);
            // Approver items map to RoleEnum.SENDER on the holder; this mapped value, not the
            // item's role string, is what onClick passes to the listener.
            viewHolder.mRole = RoleEnum.SENDER;
        } else {
            viewHolder.mImgContactArrow.setImageResource(R.drawable.icon_sent);
            // Every item whose role is not the approver role is treated as REQUESTER.
            viewHolder.mRole = RoleEnum.REQUESTER;
            int hasPermission = ContextCompat.checkSelfPermission(mActivity, Manifest.permission.READ_CONTACTS);
            if (hasPermission == PackageManager.PERMISSION_GRANTED) {
                // Same contact lookup as the approver branch, but keyed on the sender's national
                // number.
                String contactName = ContactBookUtil.getContactName(mActivity.getApplicationContext(), items.getSender().getPhoneNumber().getNationalNumber());
                if (contactName != null) {
                    ContactBookUtil.setContactImage(mActivity.getApplicationContext(), items.getSender().getPhoneNumber().getNationalNumber(), viewHolder.mImgContactProfile);
                    viewHolder.mTxtContactName.setText(mActivity.getString(R.string.ManageRequestdetails_requesterside,
                            CurrencyFormatter
                                    .getInstance()
                                    .format(mutableMoneyValue,
                                            CurrencyFormatter.CurrencyStyleEnum.SYMBOL_STYLE),
                            contactName));
                } else {
                    viewHolder.mImgContactProfile.setImageResource(R.drawable.photo_personalinfo);
                    viewHolder.mTxtContactName.setText(mActivity.getString(R.string.ManageRequestdetails_requesterside,
                            CurrencyFormatter
                                    .getInstance()
                                    .format(mutableMoneyValue,
                                            CurrencyFormatter.CurrencyStyleEnum.SYMBOL_STYLE),
                            PhoneUtils.formatToOriginal(items.getSender().getPhoneNumber().getNationalNumber(), "IT")));

                }
            } else {
                viewHolder.mTxtContactName.setText(mActivity.getString(R.string.ManageRequestdetails_requesterside,
                        CurrencyFormatter
                                .getInstance()
                                .format(mutableMoneyValue,
                                        CurrencyFormatter.CurrencyStyleEnum.SYMBOL_STYLE),
                        PhoneUtils.formatToOriginal(items.getSender().getPhoneNumber().getNationalNumber(), "IT")));
            }


            viewHolder.mTxtFromTo.setText(mActivity.getResources().getString(R.string.ManageRequest_Sort_Requests_Sent));
            viewHolder.mTxtStatus.setText(R.string.ManageRequest_pendingApproval);
        }


// Drag From Right
        viewHolder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
        // The right-edge drag panel is picked on each bind, managereq_sender_layout for approver
        // rows and managereq_requester_layout for the rest, because a holder can be reused for a
        // row of the other role.
        if (items.getRole().equalsIgnoreCase(RoleEnum.APPROVER.getRole())) {
            viewHolder.swipeLayout.addDrag(SwipeLayout.DragEdge.Right, viewHolder.swipeLayout.findViewById(R.id.managereq_sender_layout));
        } else {
            viewHolder.swipeLayout.addDrag(SwipeLayout.DragEdge.Right, viewHolder.swipeLayout.findViewById(R.id.managereq_requester_layout));
        }

// Handling different events when swiping
        if (!viewHolder.mSwipeListenerAdded) {
            viewHolder.mSwipeListenerAdded = true;
        viewHolder.swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
            @Override
            public void onClose(SwipeLayout layout) {
                //when the SurfaceView totally cover the BottomView.


            }

            @Override
            public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
                //you are swiping.

            }

            @Override
            public void onStartOpen(SwipeLayout layout) {

            }

            @Override
            public void onOpen(SwipeLayout layout) {
                //when the BottomView totally show.

            }

            @Override
            public void onStartClose(SwipeLayout layout) {

            }

            @Override
            public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
                //when user's hand released.


            }
        });
        }


        // Hands the row view and its position to the base class's mItemManger, after the content
        // and drag edge are set.
        mItemManger.bindView(viewHolder.itemView, position);

    }

    /**
     * Empties the shared list and redraws all rows; no per-item change notifications are sent.
     */
    public void clear() {
        mActivityItemList.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends at the end, so existing positions keep their items; a null list throws from
     * List.addAll.
     */
    public void addAll(List<TopupRequestsList> list) {
        mActivityItemList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mActivityItemList.size();
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Every position returns the same id, the one SimpleViewHolder uses to find its
        // SwipeLayout.
        return R.id.swipe;
    }

    //swipe view holder UI
    public static class SimpleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private IViewHolderClicks mListener;
        private ImageView mImgContactArrow;
        private ImageView mImgContactProfile;
        private TextView mTxtContactName;
        private TextView mTxtFromTo;
        private TextView mTxtAmount;
        private TextView mTxtDate;
        private TextView mTxtStatus;
        /**
         * Assigned in onBindViewHolder, not the constructor, so it is null until the first bind.
         */
        private RoleEnum mRole;
        RelativeLayout manage_req_layout;
        SwipeLayout swipeLayout;
        Button btnReject, btnApprove, btnCancel, btnRemind;
        TextView tvEdit, tvShare, tvDelete;
        /**
         * False on a fresh holder; set once the swipe listener is attached and never cleared.
         */
        private boolean mSwipeListenerAdded;


        /**
         * Private, so only onCreateViewHolder creates holders. The holder itself listens to the
         * row body and all four buttons, and onClick tells them apart by object identity.
         */
        private SimpleViewHolder(View view, IViewHolderClicks listener) {
            super(view);
            mListener = listener;
            mImgContactArrow = (ImageView) view.findViewById(R.id.manage_req_contact_arrow);
            mImgContactProfile = (ImageView) view.findViewById(R.id.manage_req_contact_profile_pic);
            mTxtContactName = (TextView) view.findViewById(R.id.manage_req_contact_name);
            mTxtFromTo = (TextView) view.findViewById(R.id.manage_req_from_to);
            mTxtAmount = (TextView) view.findViewById(R.id.manage_req_amount);
            mTxtDate = (TextView) view.findViewById(R.id.manage_req_date);
            mTxtStatus = (TextView) view.findViewById(R.id.manage_req_status);

            swipeLayout = (SwipeLayout) view.findViewById(R.id.swipe);

            btnReject = (Button) view.findViewById(R.id.managereq_sender_reject);
            btnApprove = (Button) view.findViewById(R.id.managereq_sender_approve_request);
            btnCancel = (Button) view.findViewById(R.id.managereq_requester_cancel_request);
            btnRemind = (Button) view.findViewById(R.id.managereq_requester_remind);


            manage_req_layout = (RelativeLayout) view.findViewById(R.id.manage_req_layout);

            manage_req_layout.setOnClickListener(this);
            btnReject.setOnClickListener(this);
            btnApprove.setOnClickListener(this);
            btnCancel.setOnClickListener(this);
            btnRemind.setOnClickListener(this);


        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition reflects adapter changes even before they are laid out. The
            // listener looks the item up by this value.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            // Each button branch records its own tracking key, then sets swipelayoutstatus, then
            // calls the listener, so the status is already in place when the listener runs.
            if (v == btnRemind) {
                UsageTracker.getUsageTracker().trackWithKey("managerequest:mainpage:remind", new UsageData());

                swipelayoutstatus = "remind";
                mListener.onRecyclerItemClicked(getAdapterPosition(), mRole);
            } else if (v == btnCancel) {
                UsageTracker.getUsageTracker().trackWithKey("managerequest:mainpage:cancel", new UsageData());

                swipelayoutstatus = "cancel";
                mListener.onRecyclerItemClicked(getAdapterPosition(), mRole);

            } else if (v == btnApprove) {
                UsageTracker.getUsageTracker().trackWithKey("managerequest:mainpage:accept", new UsageData());

                swipelayoutstatus = "approve";
                mListener.onRecyclerItemClicked(getAdapterPosition(), mRole);

            } else if (v == btnReject) {
                UsageTracker.getUsageTracker().trackWithKey("managerequest:mainpage:decline", new UsageData());

                swipelayoutstatus = "reject";
                mListener.onRecyclerItemClicked(getAdapterPosition(), mRole);

            } else {

                // Only manage_req_layout reaches this branch, being the one other registered view;
                // it sets the status to a single space rather than null and still reports position
                // and role.
                swipelayoutstatus = " ";
                mListener.onRecyclerItemClicked(getAdapterPosition(), mRole);
            }
        }
    }


    /**
     * status carries the holder's mapped role, SENDER or REQUESTER; the chosen action is read from
     * swipelayoutstatus.
     */
    public interface IViewHolderClicks {
        void onRecyclerItemClicked(int position, RoleEnum status);
    }
}
