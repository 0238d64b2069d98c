/*
 * Names the add-card screen's usage events under the "addfi" prefix and points the JSON-driven
 * base plugin at the raw add_fi_tracker resource. The base class's track handles only names
 * starting with the key returned here, then looks each one up in the definitions it loads from
 * that resource.
 */
package usagetracker;

import android.content.Context;

import com.paypal.common.R;

import utils.AppJsonUsageTrackerPlugin;

public class AddFiTrackerPlugin extends AppJsonUsageTrackerPlugin {

    public static final String ADD_CARD = "addfi:mainpage";
    public static final String ADD_CARD_ADD_CLICK = "addfi:mainpage:addcard";
    public static final String ADD_CARD_ADD_LATTER_CLICK = "addfi:mainpage:addlater";
    public static final String ADD_CARD_BACK_CLICK = "addfi:mainpage:backclick";
    public static final String ADD_CARD_SCAN_CARD_CLICK = "addfi:mainpage:scancardclick";

    // Plugin key, must start with this string for all events with its keys.
    private static final String UNIQUE_KEY = "addfi";

    public AddFiTrackerPlugin(Context context) {
        super(context);
    }

    @Override
    protected int getJsonResourceId() {
        return R.raw.add_fi_tracker;
    }

    @Override
    public String getPluginUniqueKey() {
        return UNIQUE_KEY;
    }
}
