package com.paypal.android.foundation.notifications.operations;

import com.paypal.android.foundation.core.data.DataRequest;
import com.paypal.android.foundation.core.model.DataObject;
import com.paypal.android.foundation.notifications.model.MutableNotificationPreference;
import com.paypal.android.foundation.notifications.model.NotificationPreference;
import com.paypal.android.foundation.notifications.model.NotificationPreferenceStatus;
import com.paypal.android.foundation.notifications.model.NotificationPreferencesResult;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class NotificationPreferencesTest {

    /**
     * The settings answer is read into preferences; a preference switched off on its mutable copy
     * goes back in the set operation's PUT body as type and status strings.
     */
    @Test
    public void preferencesAreReadAndWrittenBack() throws Exception {
        String answer = "{'preferences':["
                + "{'type':{'type':'TOPUP_RECEIVED','displayText':'Ricariche ricevute'},'status':{'status':'On','displayText':'Attivo'}},"
                + "{'type':{'type':'REQUEST_RECEIVED','displayText':'Richieste ricevute'},'status':{'status':'Off','displayText':'Disattivo'}}]}";
        NotificationPreferencesResult result = DataObject.deserialize(NotificationPreferencesResult.class, new JSONObject(answer), null);

        List<NotificationPreference> preferences = result.getNotificationPreferences();
        assertEquals("TOPUP_RECEIVED", preferences.get(0).getType().getType());
        assertEquals(NotificationPreferenceStatus.Status.On, preferences.get(0).getStatus().getStatus());
        assertEquals(NotificationPreferenceStatus.Status.Off, preferences.get(1).getStatus().getStatus());

        MutableNotificationPreference changed = preferences.get(0).mutableCopy();
        changed.setStatus(NotificationPreferenceStatus.Status.Off);
        List<MutableNotificationPreference> changes = new ArrayList<>(Collections.singletonList(changed));

        Map<String, String> headers = new HashMap<>();
        headers.put("Accept", "application/json");
        DataRequest request = new NotificationPreferencesSetOperation("device-1", changes)
                .getDataRequestWithPath("/v1/mfsconsumer/wallet/devices/device-1/push-notification/settings", headers, null);

        JSONObject sent = request.getObject().getJSONArray("preferences").getJSONObject(0);
        assertEquals("TOPUP_RECEIVED", sent.getString("type"));
        assertEquals("Off", sent.getString("status"));
    }
}
