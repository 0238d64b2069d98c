/*
 * Binds each notification preference key in the list to a row with a label and a check box.
 * getView inflates the row layout only when no recycled view is given, and caches its two widgets
 * in a NotificationViewHolder kept as the row's tag. On every bind it matches the key against the
 * NotificationType values to set the label resource, and checks the box when the matching field of
 * the preferences response reads ON. A tap on a check box reaches the listener as the row position
 * plus the new checked state.
 */
package com.paypal.android.carica.notifications.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.paypal.android.carica.R;
import com.paypal.android.carica.commonFromBase.valueObject.GetNotificationPrefResponseVO;
import com.paypal.android.carica.notifications.activities.NotificationPreferencesActivity;
import com.paypal.android.carica.utils.FontHelper;

import java.util.ArrayList;

public class NotificationPreferencesAdapter extends ArrayAdapter<String> {

    private final NotificationPreferencesActivity activity;
    ArrayList<String> preferences;
    GetNotificationPrefResponseVO getNotificationPrefResponseVO;
    /**
     * Compared case-insensitively against the response fields, so "on" or "On" also check the box,
     * while a null field leaves it unchecked.
     */
    private String NOTIFICATIONSTATUS_ON = "ON";
    private NotificationPreferencesActivity mListener;

    public NotificationPreferencesAdapter(Context context, ArrayList<String> preferences, GetNotificationPrefResponseVO getNotificationPrefResponseVO, NotificationPreferencesActivity mListener) {
        // Resource id 0 is passed because getView inflates its own layout and does not use
        // ArrayAdapter's default row binding.
        super(context, 0, preferences);
        // The context must be a NotificationPreferencesActivity, or this cast throws
        // ClassCastException.
        activity = (NotificationPreferencesActivity) context;
        this.preferences = preferences;
        this.getNotificationPrefResponseVO = getNotificationPrefResponseVO;
        this.mListener = mListener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        String preferenceType = getItem(position);
        TextView textView;
        final CheckBox checkBox;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.notification_preference_item, parent, false);
            textView = (TextView) convertView.findViewById(R.id.notification_preference_text);
            textView.setTypeface(FontHelper.getBigLight(getContext()));
            checkBox = (CheckBox) convertView.findViewById(R.id.notification_preference_toggle);
            convertView.setTag(new NotificationViewHolder(textView, checkBox));
            // The click listener is attached only when the row is first inflated. It therefore
            // reads the row position from the check box tag at click time instead of capturing it.
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CheckBox cb = (CheckBox) v;
                    mListener.settingChanged((Integer) cb.getTag(), cb.isChecked());
                }
            });
        } else {
            NotificationViewHolder viewHolder = (NotificationViewHolder) convertView.getTag();
            checkBox = viewHolder.getCheckBox();
            textView = viewHolder.getTextView();
        }
        // Set again on every bind because rows are recycled: a check box inflated for row 0 and
        // reused for row 3 must report 3 when tapped.
        checkBox.setTag(position);

        try {
            // Keys match case-insensitively, so "topupperformed" also selects TOPUPPERFORMED. A
            // key matching no branch leaves the label and check state from the view's previous
            // bind.
            if (preferenceType.equalsIgnoreCase(NotificationType.TOPUPPERFORMED.value)) {
                textView.setText(NotificationType.TOPUPPERFORMED.translatedString);
                checkBox.setChecked(NOTIFICATIONSTATUS_ON.equalsIgnoreCase(getNotificationPrefResponseVO.getTopupPerformed()));
            } else if (preferenceType.equalsIgnoreCase(NotificationType.TOPUPRECEIVED.value)) {
                textView.setText(NotificationType.TOPUPRECEIVED.translatedString);
                checkBox.setChecked(NOTIFICATIONSTATUS_ON.equalsIgnoreCase(getNotificationPrefResponseVO.getTopupReceived()));
            } else if (preferenceType.equalsIgnoreCase(NotificationType.TOPUPREMINDER.value)) {
                textView.setText(NotificationType.TOPUPREMINDER.translatedString);
                checkBox.setChecked(NOTIFICATIONSTATUS_ON.equalsIgnoreCase(getNotificationPrefResponseVO.getTopupReminder()));
            } else if (preferenceType.equalsIgnoreCase(NotificationType.TOPUPREQUESTED.value)) {
                textView.setText(NotificationType.TOPUPREQUESTED.translatedString);
                checkBox.setChecked(NOTIFICATIONSTATUS_ON.equalsIgnoreCase(getNotificationPrefResponseVO.getTopupRequested()));
            }
        } catch (Exception ex) {
            // Any exception here is only printed. The row is still returned with whatever label
            // and check state were set before the failure.
            ex.printStackTrace();
        }

        return convertView;
    }

    /**
     * Callback contract of a row position and the check box's state after the tap.
     */
    public interface SettingsChangeListener {

        void settingChanged(int position, boolean newChecked);

    }

    /**
     * Holds the two widgets found at inflation, so a recycled row needs no findViewById lookups.
     */
    private static class NotificationViewHolder {

        private CheckBox scPreferenceType;
        private TextView tvPreferenceType;

        public NotificationViewHolder() {
        }

        public NotificationViewHolder(TextView tvPreferenceType, CheckBox scPreferenceType) {
            this.scPreferenceType = scPreferenceType;
            this.tvPreferenceType = tvPreferenceType;
        }

        public CheckBox getCheckBox() {
            return scPreferenceType;
        }

        public void setCheckBox(CheckBox scPreferenceType) {
            this.scPreferenceType = scPreferenceType;
        }

        public TextView getTextView() {
            return tvPreferenceType;
        }

        public void setTextView(TextView tvPreferenceType) {
            this.tvPreferenceType = tvPreferenceType;
        }
    }

}
