/*
 * Provides a debug-only configuration node through which developers override config values at
 * runtime and keep those overrides across app launches. Overrides are held as a JSON object
 * mapping key to string value, loaded from DeveloperConfigState when the single instance is built
 * and written back there on each setValue. setValue converts the string to the key's declared type
 * before setting it, configOverrideApply replays every saved override, and configOverrideClearAll
 * forgets them and refreshes configuration. The typed getters read values through ConfigImpl's
 * debug instance.
 */
package com.paypal.android.foundation.presentation.Utils;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.DesignByContract;
import com.paypal.android.foundation.core.FoundationCore;
import com.paypal.android.foundation.core.appsupport.ConfigImpl;
import com.paypal.android.foundation.core.appsupport.ConfigNode;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.presentation.config.DeveloperConfigState;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class DeveloperRcsOverride extends ConfigNode {

    private static final DebugLogger L = DebugLogger.getLogger(DeveloperRcsOverride.class);
    /**
     * Created on the first getInstance call through ConfigNode.createNode and reused afterwards;
     * construction fails outside a debuggable app.
     */
    private static DeveloperRcsOverride mInstance;

    /**
     * Key-to-string map of saved overrides; its JSON text is what DeveloperConfigState persists.
     */
    private JSONObject mConfigOverride;

    public static final DeveloperRcsOverride getInstance() {
        if (mInstance == null) {
            mInstance = ConfigNode.createNode(DeveloperRcsOverride.class, "");
        }
        return mInstance;
    }

    private DeveloperRcsOverride() {
        DesignByContract.ensureAlways(FoundationCore.appInfo().isDebuggable(),
                                      "!!! Instantiation of this class is only allowed in debug " +
                                              "mode !!!");
        String configOverrideString = DeveloperConfigState.getInstance().getConfigOverrideList();
        try {
            mConfigOverride = new JSONObject(configOverrideString);
        } catch (JSONException jsonException) {
            // Initialize new instance as we don't have any existing configOverrides
            mConfigOverride = new JSONObject();
        }
    }

    /**
     * Clears list of configOverride applied. These configOverride are persisted otherwise across app lifecycle
     */
    public void configOverrideClearAll() {
        mConfigOverride = new JSONObject();
        DeveloperConfigState.getInstance().clearConfigOverrideList();
        //refresh configuration
        ConfigNode.refreshConfiguration(true);
    }

    /**
     * Picks list of configOverride specified in DeveloperConfigState.mConfigOverrideList and applies values
     */
    public void configOverrideApply() {
        // The constructor only loads the saved map, and this replays it; a value that cannot be
        // read as a string is logged and skipped while the rest continue.
        Iterator<String> overrideKeyIterator = mConfigOverride.keys();
        while (overrideKeyIterator.hasNext()) {
            String overrideKey = overrideKeyIterator.next();
            try {
                applyOverride(overrideKey, mConfigOverride.getString(overrideKey));
            } catch (JSONException jsonException) {
                L.warning("Failed to apply override for key: %s", overrideKey);
            }
        }
    }

    @Override
    public float getFloatValue(String key) {
        // All six getters delegate to ConfigImpl.debug_getInstance() with the key unchanged; the
        // boolean one maps to getBoolValue.
        return ConfigImpl.debug_getInstance().getFloatValue(key);
    }

    @Override
    public double getDoubleValue(String key) {
        return ConfigImpl.debug_getInstance().getDoubleValue(key);
    }

    @Override
    public int getIntValue(String key) {
        return ConfigImpl.debug_getInstance().getIntValue(key);
    }

    @Override
    public long getLongValue(String key) {
        return ConfigImpl.debug_getInstance().getLongValue(key);
    }

    @Override
    public boolean getBooleanValue(String key) {
        return ConfigImpl.debug_getInstance().getBoolValue(key);
    }

    @Override
    public String getStringValue(String key) {
        return ConfigImpl.debug_getInstance().getStringValue(key);
    }

    public void setValue(String key, String value) {
        // The value is applied first and then persisted; it is saved even when applyOverride
        // ignores it for an unknown key or an unparseable value, and configOverrideApply tries it
        // again later.
        applyOverride(key, value);
        configOverrideAdd(key, value);
    }

    public Class getType(String key) {
        // Keys match case-insensitively and the first match wins, e.g. "ZTESTINTEGERTYPE" matches
        // zTestIntegerType; no match returns null.
        for (Config config : debug_getAllConfigKeysWithType()) {
            if (config.getConfigName().equalsIgnoreCase(key)) {
                return config.getConfigClass();
            }
        }
        return null;
    }

    @Override
    protected void defineNodes() {
        // Six test keys, one for each type that applyOverride converts.
        defineValue(false, "zTestBooleanType");
        defineValue(11, "zTestIntegerType");
        defineValue(222L, "zTestLongType");
        defineValue(33.33D, "zTestDoubleType");
        defineValue(444.44F, "zTestFloatType");
        defineValue("testValue", "zTestStringType");
    }

    private void configOverrideAdd(String key, String value) {
        try {
            // put replaces an earlier value for the same key, and the whole map is rewritten to
            // DeveloperConfigState each time.
            mConfigOverride.put(key, value);
            DeveloperConfigState.getInstance().setConfigOverrideList(mConfigOverride.toString());
        } catch (JSONException jsonException) {
            L.warning("Failed to add override for key: %s", key);
        }
    }

    private void applyOverride(String key, String value) {
        CommonContracts.requireNonEmptyString(key);
        CommonContracts.requireAny(value);

        // A key that is not defined, such as a stored override whose key is gone, or a declared
        // type outside these six leaves the value unchanged.
        Class dataType = getType(key);
        if (dataType == null) {
            return;
        }
        if (Boolean.class.isAssignableFrom(dataType)) {
            // Boolean.valueOf is lenient: "TRUE" or "true" gives true, while "yes" or "1" gives
            // false, so no boolean input is rejected.
            boolean booleanValue = Boolean.valueOf(value);
            debug_setValue(booleanValue, key);
        } else if (Integer.class.isAssignableFrom(dataType)) {
            try {
                // A value such as "12.5" for an integer key throws here and is swallowed.
                int intValue = Integer.parseInt(value);
                debug_setValue(intValue, key);
            } catch (NumberFormatException e) {
                // Value doesn't parse as the key's type; leave it unchanged
            }
        } else if (Long.class.isAssignableFrom(dataType)) {
            try {
                long longValue = Long.parseLong(value);
                debug_setValue(longValue, key);
            } catch (NumberFormatException e) {
                // Value doesn't parse as the key's type; leave it unchanged
            }
        } else if (Double.class.isAssignableFrom(dataType)) {
            try {
                double doubleValue = Double.parseDouble(value);
                debug_setValue(doubleValue, key);
            } catch (NumberFormatException e) {
                // Value doesn't parse as the key's type; leave it unchanged
            }
        } else if (Float.class.isAssignableFrom(dataType)) {
            try {
                float floatValue = Float.parseFloat(value);
                debug_setValue(floatValue, key);
            } catch (NumberFormatException e) {
                // Value doesn't parse as the key's type; leave it unchanged
            }
        } else if (String.class.isAssignableFrom(dataType)) {
            // Strings are stored as given, with no conversion.
            debug_setValue(value, key);
        }
    }
}
