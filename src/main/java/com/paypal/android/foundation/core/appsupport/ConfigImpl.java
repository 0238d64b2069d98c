package com.paypal.android.foundation.core.appsupport;

import android.text.TextUtils;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.DesignByContract;
import com.paypal.android.foundation.core.FoundationCore;
import com.paypal.android.foundation.core.data.DataListener;
import com.paypal.android.foundation.core.data.DataRequest;
import com.paypal.android.foundation.core.data.DataTransaction;
import com.paypal.android.foundation.core.data.DataTransceiver;
import com.paypal.android.foundation.core.data.JSONObjectListener;
import com.paypal.android.foundation.core.data.method.ParamsRequestMethod;
import com.paypal.android.foundation.core.data.method.SimpleRequestMethod;
import com.paypal.android.foundation.core.log.DebugLogger;
import com.paypal.android.foundation.core.message.FailureMessage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches, validates, stores, and provides access to configuration information used for application run time flags.
 */
public final class ConfigImpl {

    static final String CONFIG_FETCH_COMPLETED = "configFetchCompleted";
    /**
     * The first character class allows a leading digit, so "1flag" is a valid name.
     */
    private static final String VALID_NAME_STRING = "[0-9a-zA-Z_][a-zA-Z0-9_]*";
    private static final Pattern VALID_NAME_PATTERN = Pattern.compile(VALID_NAME_STRING);
    /**
     * A path is one or more names joined by single dots. "ui.show_banner" matches; "a..b", ".a"
     * and "a." do not.
     */
    private static final Pattern VALID_PATH_PATTERN = Pattern.compile("(" + VALID_NAME_STRING + "\\.)*" + VALID_NAME_STRING + "$");
    private static final DebugLogger logger = DebugLogger.getLogger(ConfigImpl.class);
    /**
     * The single shared instance, reached through debug_getInstance.
     */
    private static final ConfigImpl sInstance = new ConfigImpl();
    /**
     * These constants are here mainly to prevent typos in string literals.
     */
    private static final String SERVER_RESPONSE_KEY = "result";
    private static final String SERVER_CONFIG_KEY = "config";
    private static final String CONFIG_ITEM_NAME_KEY = "name";
    private static final String CONFIG_ITEM_VALUE_KEY = "value";
    /**
     * The defaults define the schema: the set of known paths and each path's type. Fetched values
     * are checked against it.
     */
    private final Map<String, Object> defaultValuesByPath = new HashMap<String, Object>();
    /**
     * Fetched or loaded values, overlaid on the defaults by getValueObject.
     */
    private final Map<String, Object> valuesByPath = new HashMap<String, Object>();
    private Map<String, Object> stashedDefaultValuesByPath;
    /**
     * An optional override layer consulted first by getValueObject, set through
     * debug_setAppConfig.
     */
    private AppConfig appConfig;

    void debug_setAppConfig(AppConfig appConfig) {
        this.appConfig = appConfig;
    }

    /**
     * Associate a path with a particular value. A valid value specification must have a value associated with it.
     * <p>
     * THREADSAFE
     *
     * @param value a value to associate with the given path; must be non-null; must conform to a restricted set of type
     *              (see {@link #isValidValue(Object)} for a listing)
     * @param path  a path to a value; may not be null; dot-separated path elements must match pattern {@value
     *              #VALID_NAME_STRING}
     */
    private void defineValueObject(Object value, String path) {
        DesignByContract.require(isValidValue(value), "%s is not a valid value", value.toString());
        DesignByContract.require(isValidValuePath(path), "%s is not a valid path", path);

        synchronized (defaultValuesByPath) {
            // A path can be defined only once; redefining it fails until debug_undefineValue
            // removes it.
            DesignByContract.ensure(defaultValuesByPath.get(path) == null, "value for %s is already defined (%s)", path,
                    defaultValuesByPath.get(path)); //path=value object
            defaultValuesByPath.put(path, value);
        }
    }

    /**
     * Get a value specified by the given path.
     * <p>
     * THREADSAFE
     *
     * @param path a path to the value of interest; must be non-null; dot-separated path elements must match pattern
     *             {@value #VALID_NAME_STRING}
     * @return The specified value; never null.
     */
    private Object getValueObject(String path) {
        DesignByContract.require(isValidValuePath(path), "%s is not a valid path", path);
        // Lookup order is the appConfig override, then fetched or loaded values, then the defined
        // default. A null at one level falls through to the next.
        Object result;
        synchronized (valuesByPath) {
            result = (appConfig != null && appConfig.getObjectValueByPath(path) != null) ?
                    appConfig.getObjectValueByPath(path) :
                    valuesByPath.get(path);
        }
        if (result == null) {
            result = defaultValuesByPath.get(path);
        }
        // This fails for a path that was never defined and has no fetched value, so every getter
        // needs the path defined first through defineValue.
        DesignByContract.ensure(result != null, "value for %s cannot be null", path);
        return result;
    }

    private Object getValueObject(String path, Class<?> expectedType) {
        DesignByContract.require(isValidValuePath(path), "%s is not a valid path", path);
        CommonContracts.requireNonNull(expectedType);

        Object result = getValueObject(path);

        CommonContracts.ensureNonNull(result);

        // Numeric getters pass Number.class, so any stored Number satisfies them. If a default
        // defined as int 5 is replaced by 2.5 from the server, getIntValue returns 2 through
        // intValue(). getBoolValue and getStringValue need the exact class.
        DesignByContract.ensure(expectedType.isAssignableFrom(result.getClass()),
                "%s is not compatible with type %s for path %s", result.toString(), expectedType.toString(), path);
        return result;
    }

    /**
     * Serializes the whole map with Java serialization and hands the bytes to CoreState. Any
     * exception is logged and reported as false.
     */
    private boolean saveConfiguration(final HashMap<String, Object> configuration) {
        DesignByContract.require(validateConfiguration(configuration), "Not a valid configuration.");
        boolean success = false;
        try {
            final ByteArrayOutputStream baos = new ByteArrayOutputStream();
            final ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(configuration);
            oos.close();
            CoreState.setData(baos);
            success = true;
        } catch (Exception exception) {
            logger.logException(DebugLogger.LogLevel.ERROR, exception);
        }
        return success;
    }

    /**
     * Restores the configuration saved by saveConfiguration. Its values are type-checked against
     * the defaults defined at the time of the call.
     */
    private void loadConfiguration() {
        Object readObject = null;
        final ByteArrayOutputStream baos = CoreState.getData();
        if (baos == null || baos.size() == 0) {
            return; // no saved config
        }

        try {
            final byte[] serializedData = baos.toByteArray();
            final ByteArrayInputStream bais = new ByteArrayInputStream(serializedData);
            final ObjectInputStream ois = new ObjectInputStream(bais);
            readObject = ois.readObject();
        } catch (Exception exception) {
            logger.logException(DebugLogger.LogLevel.ERROR, exception);
        }

        if (readObject == null) {
            // Unreadable saved data is cleared so later loads do not retry it.
            CoreState.setData(null); // remove corrupted data
            return;
        }

        @SuppressWarnings("unchecked") final HashMap<String, Object> configuration = (HashMap<String, Object>) readObject;

        // A saved configuration that fails type checks is ignored and left in storage, and
        // valuesByPath keeps its contents.
        if (!validateConfiguration(configuration)) {
            return;
        }
        // This replaces rather than merges; paths absent from the saved map fall back to their
        // defaults.
        synchronized (valuesByPath) {
            valuesByPath.clear();
            valuesByPath.putAll(configuration);
        }
    }

    /**
     * Validate the given configuration. Logs an error for each invalid config value.
     *
     * @param configuration the configuration to validate. must be non-null
     * @return true if all of the config values match the requisite type (as defined in {@link #defaultValuesByPath}),
     * false otherwise.
     */
    private boolean validateConfiguration(final HashMap<String, Object> configuration) {
        boolean validated = true;
        String path;
        Object value;
        Object defaultValue;

        for (final String key : configuration.keySet()) {
            path = key;
            if (!isValidValuePath(path)) {
                logger.error("Error in validateConfiguration: Full path for %s isn't valid", path);
            }
            value = configuration.get(path);
            if (!isValidValue(value)) {
                logger.error("Error in validateConfiguration: Invalid type for value: %s", value);
                validated = false;
                continue;
            }
            // Paths without a defined default are not type-checked; any supported value under such
            // a path passes.
            defaultValue = defaultValuesByPath.get(path);
            if (defaultValue != null) {
                // Number subclasses are interchangeable here, so an Integer default accepts a
                // Double value. Other mismatches, such as a String for a Boolean default, fail
                // validation.
                if (!defaultValue.getClass().isAssignableFrom(value.getClass())) {
                    if (Number.class.isAssignableFrom(defaultValue.getClass()) && Number.class.isAssignableFrom(
                            value.getClass())) {
                        // ok because both numbers
                    } else {
                        logger.error("Error in validateConfiguration: Expected type: %s, actual value: %s",
                                defaultValue.getClass(), value);
                        validated = false;
                    }
                }
            }
        }

        return validated;
    }

    /**
     * Swap out one set of configuration values with another.
     *
     * @param newConfiguration the new configuration. must be non-null
     * @param startUsingNow    should newly-fetched values be used immediately, or on app restart
     * @return the paths of the changed values; empty if none; null on error
     */
    Set swapInNewConfiguration(final HashMap<String, Object> newConfiguration, final boolean startUsingNow) {

        CommonContracts.requireNonNull(newConfiguration);

        // clone the config requested
        final HashMap<String, Object> configuration = (HashMap<String, Object>) newConfiguration.clone();

        if (!validateConfiguration(configuration)) {
            logger.error("configuration ignored: invalid config value(s) found.");
            return null;
        }

        // Swaps serialize on the instance lock, so each change set is computed against what the
        // previous swap left.
        synchronized (ConfigImpl.this) {
            // The change set is computed before valuesByPath is replaced, because it compares
            // against the values still in use.
            final Set changedValuePaths = determineChangedValues(configuration);
            if (changedValuePaths == null) {
                return null;
            }

            // The configuration is persisted first. If serialization fails, nothing is applied, no
            // event fires and null is returned.
            if (!saveConfiguration(configuration)) {
                return null;
            }

            // With startUsingNow false, the saved copy takes effect only when loadConfiguration
            // next runs. The returned paths still describe the pending change.
            if (startUsingNow) {
                synchronized (valuesByPath) {
                    valuesByPath.clear();
                    valuesByPath.putAll(configuration);
                }
            }
            // The event fires whether or not the values were applied now.
            Events.trigger(CONFIG_FETCH_COMPLETED);

            return changedValuePaths;
        }
    }

    /**
     * Determine which values have changed in the newly-fetched configuration.
     *
     * @param configuration the newly-fetched configuration. must be non-null; must pass
     *                      {@link #validateConfiguration(java.util.HashMap)}
     * @return the values that have changed, if any; either an empty Set or non-empty Set, or null on error
     */
    private Set determineChangedValues(final HashMap<String, Object> configuration) {
        // The full validation pass runs again here, even when the caller has already validated the
        // same map.
        DesignByContract.require(validateConfiguration(configuration), "Not a valid configuration.");

        Set changedValues = new HashSet();
        synchronized (defaultValuesByPath) {
            // Only defined paths are reported. Paths in the new configuration without a default
            // are saved but never listed.
            for (String pathKey : defaultValuesByPath.keySet()) {
                Object currentValue;
                Object newValue = configuration.get(pathKey);
                // This compares against the effective value, including any appConfig override.
                // equals is class-sensitive, so Integer 1 against Double 1.0 counts as changed.
                if (newValue != null) {
                    currentValue = getValueObject(pathKey);
                    if (!currentValue.equals(newValue)) {
                        changedValues.add(pathKey);
                    }
                } else {
                    // if this config key is set than the value has been changed
                    synchronized (valuesByPath) {
                        currentValue = valuesByPath.get(pathKey);
                    }
                    // A defined path that is missing from the new configuration counts as changed
                    // only when valuesByPath holds a value for it, because replacing valuesByPath
                    // drops it back to its default.
                    if (currentValue != null) {
                        changedValues.add(pathKey);
                    }
                }
            }
        }
        return changedValues;
    }

    /**
     * From the server, load the configuration values by sending a data request to the server using the DataTransceiver.
     */
    public void loadConfigurationFromServer(final JSONObjectListener jsonObjectListener) {
        DataRequest dataRequest = composeDataRequestParams(null);
        loadConfigurationFromServerRequest(jsonObjectListener, dataRequest);
    }

    /**
     * Load the service nonce from the server.
     */
    void refreshServiceNonce() {
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("sn", "true");
        DataRequest dataRequest = composeDataRequestParams(paramsMap);
        loadConfigurationFromServerRequest(null, dataRequest);
    }

    private DataRequest composeDataRequestParams(Map<String, String> params) {
        final ConfigExtension configExtension = FoundationCore.getConfigExtension();
        CommonContracts.ensureNonNull(configExtension);
        CommonContracts.ensureNonEmptyString(configExtension.getUrlPath());
        final String url = configExtension.getUrlPath();

        Map<String, String> headerParams = new HashMap<String, String>();
        headerParams.put("Accept", "application/json");
        if (configExtension.getHeaders() != null) {
            // Added after Accept, so an extension header with the same name replaces it.
            headerParams.putAll(configExtension.getHeaders());
        }

        if (FoundationCore.appInfo().isDebuggable()) {
            // Added last, so on debuggable builds it replaces any extension header of the same
            // name.
            headerParams.put("x-paypal-mobileapp", "debug-build");
        }

        DataRequest dataRequest;
        // A null map selects a plain GET. A params map, even an empty one, selects the params
        // variant.
        if (params == null) {
            dataRequest = DataRequest.createSimpleRequest(SimpleRequestMethod.Get(), url, headerParams);
        } else {
            dataRequest = DataRequest.createParamsRequest(ParamsRequestMethod.Get(), url, headerParams, params);
        }

        return dataRequest;
    }

    private void loadConfigurationFromServerRequest(final JSONObjectListener jsonObjectListener,
            DataRequest dataRequest) {
        // The listener may be null, as refreshServiceNonce passes it; then only the extension sees
        // the response.
        CommonContracts.requireAny(jsonObjectListener);
        CommonContracts.requireNonNull(dataRequest);

        DataListener dataListener = new DataListener() {

            @Override
            public void onSuccess(DataTransaction dataTransaction) {
                // The caller's listener runs before the extension processing.
                if (jsonObjectListener != null) {
                    CommonContracts.requireNonNull(dataTransaction);
                    JSONObject jsonResponse = dataTransaction.getJson();
                    CommonContracts.requireNonNull(jsonResponse);
                    jsonObjectListener.onSuccess(jsonResponse);
                }
                processJsonForAdditionalData(dataTransaction);
            }

            @Override
            public void onFailure(DataTransaction dataTransaction) {
                if (jsonObjectListener != null) {
                    CommonContracts.requireNonNull(dataTransaction);
                    FailureMessage failureMessage = dataTransaction.getAnyFailureMessage();
                    CommonContracts.requireNonNull(failureMessage);
                    jsonObjectListener.onFailure(failureMessage);
                }
                // Failure transactions also go to the extension; processJsonForAdditionalData
                // skips them when they carry no JSON.
                processJsonForAdditionalData(dataTransaction);
            }
        };

        final DataTransceiver dt = DataTransceiver.getInstance();
        dt.queueJsonRequest(dataRequest, dataListener);
    }

    /**
     * Call the app-specific configuration extension method processAddtionalDataIfAny with the JSON in order to extract
     * app-specific configuration data form the json.
     *
     * @param dataTransaction the transaction that was loaded from the server
     */
    private void processJsonForAdditionalData(DataTransaction dataTransaction) {
        if (dataTransaction == null || dataTransaction.getJson() == null) {
            logger.warning("ignoring processJsonForAdditionalData due to null transaction or null response.");
            return;
        }

        // Process all app-specific config data (if any) and let the app process it as it wants.
        ConfigExtension configExtension = FoundationCore.getConfigExtension();
        if (configExtension != null) {
            configExtension.processAdditionalDataIfAny(dataTransaction.getJson());
        } else {
            logger.warning("ignoring processJsonForAdditionalData due to null configExtension");
        }

    }

    /**
     * Load the configuration coming over wire.
     *
     * @param startUsingNow should newly-fetched values be used immediately, or on app restart
     */
    void refreshConfiguration(final boolean startUsingNow) {
        loadConfigurationFromServer(new JSONObjectListener() {

            @Override
            public void onSuccess(final JSONObject jsonObject) {
                // An empty response object is skipped, leaving the current configuration
                // untouched.
                if (jsonObject.length() > 0) {
                    unpackageAndSaveServerConfiguration(jsonObject, startUsingNow);
                    // The dump runs after the swap attempt, so the log shows the values now in
                    // effect.
                    ConfigImpl.this.debug_dumpConfig();
                }
            }

            @Override
            public void onFailure(final FailureMessage failureMessage) {
                logger.error("Error loading configuration from server: %s: %s", failureMessage.getTitle(),
                        failureMessage.getMessage());
            }
        });
    }

    /**
     * Unpack a server response and extract all config data in it. The config list is expected under the node
     * {@value #SERVER_RESPONSE_KEY}, in an array named {@value #SERVER_CONFIG_KEY}.
     *
     * @param jsonObject    should contain a node named {@value #SERVER_RESPONSE_KEY} holding an array named
     *                      {@value #SERVER_CONFIG_KEY} of config elements. Each config element should itself be a JSON
     *                      object with the following name/value pairs:
     *                      <ul>
     *                      <li>{@value #CONFIG_ITEM_NAME_KEY}: a config value name of the format described by {@link
     *                      #defineValue(boolean, String)}and friends
     *                      <li>{@value #CONFIG_ITEM_VALUE_KEY}: the value of the config value. can be any value legal
     *                      for
     *                      the config mechanism (e.g. number, string, boolean)
     *                      </ul>
     *                      There can be config values that are unrelated to anything known by the config mechanism. In
     *                      such cases, no value will be extracted from the element.
     * @param startUsingNow should newly-fetched values be used immediately, or on app restart
     */
    public void unpackageAndSaveServerConfiguration(final JSONObject jsonObject, final boolean startUsingNow) {

        // unpack the wired json
        JSONArray configArray;
        // This is a readable locator for log messages only, not a config path.
        String path = "SERVER-DATA";
        try {
            path += appendToPath(SERVER_RESPONSE_KEY);
            JSONObject serverConfigObject = jsonObject.getJSONObject(SERVER_RESPONSE_KEY);
            if (serverConfigObject == null) {
                return;
            }

            path += appendToPath(SERVER_CONFIG_KEY);
            configArray = serverConfigObject.getJSONArray(SERVER_CONFIG_KEY);
            if (configArray == null) {
                return;
            }
        } catch (JSONException jsonException) {
            logger.logException(DebugLogger.LogLevel.ERROR, jsonException, "Getting %s", path);
            return;
        }

        // unpack the config element array
        final HashMap<String, Object> newConfig = new HashMap<String, Object>();
        // Each element is parsed on its own, so a malformed element is logged and skipped without
        // aborting the rest.
        for (int i = 0; i < configArray.length(); i++) {

            // get the next config element, which should be an object with a name and a value
            String childFullPath;
            try {
                // For element 0 this gives "SERVER-DATA.result.config.[0]".
                childFullPath = path + appendToPath(String.format("[%d]", i));
                final JSONObject configElement = configArray.getJSONObject(i);

                // getString throws when the name key is missing; the catch below logs it and the
                // loop moves to the next element.
                final String configItemName = configElement.getString(CONFIG_ITEM_NAME_KEY);
                if (TextUtils.isEmpty(configItemName)) {
                    logger.warning("Error parsing config downloaded from server: Missing item name at path: %s: ",
                            childFullPath);
                    continue;
                }

                // opt returns null only when the key is absent. An explicit JSON null comes back
                // as JSONObject.NULL and is rejected by extractValue.
                final Object newValueFromServer = configElement.opt(CONFIG_ITEM_VALUE_KEY);
                if (newValueFromServer == null) {
                    logger.warning("Error parsing config downloaded from server: Missing item value at path: %s: ",
                            childFullPath);
                    continue;
                }

                // add one config value to the config hashmap
                final Object newConfigObject = extractValue(configItemName, newValueFromServer);
                // Null means an unregistered name or an unconvertible value; either way the
                // element is dropped.
                if (newConfigObject != null) {
                    newConfig.put(configItemName, newConfigObject);
                }
            } catch (JSONException jsonException) {
                logger.logException(DebugLogger.LogLevel.ERROR, jsonException, "Parsing object at %s", path);
            }
        }

        // all set
        if (newConfig.size() > 0) {
            swapInNewConfiguration(newConfig, startUsingNow);
        } else {
            logger.error("No valid values were parsed from config downloaded from server. It will not be loaded.");
        }
    }

    /**
     * Extract a value object from an already-typed input value. The value will be the same type as the config value that
     * exists for the given path, usually a conversion of the input value (e.g. a String "true" converts to a Boolean
     * value).
     *
     * @param path  the path of the value in question. must be non-null and not empty,
     * @param value the value to extract; may be null, in which case null is returned.
     * @return the same value as the input value, but in the correct type, or null if not possible to convert to the
     * expected type.
     */
    private Object extractValue(final String path, final Object value) {
        CommonContracts.requireNonEmptyString(path);
        // Null is accepted here and handled below.
        CommonContracts.requireAny(value);

        final Object defaultValue = defaultValuesByPath.get(path);
        if (defaultValue == null) {
            logger.warning("Config value ignored: unregistered path %s", path);
            return null;
        }

        if (value == null) {
            logger.warning("Config value ignored: null value for %s", path);
            return null;
        }

        Object newValue = null;
        Class<?> expectedType = defaultValue.getClass();
        // A value of the default's exact class is kept unconverted, and so is any Number where the
        // default is a Number. An Integer default that receives 2.5 stores a Double 2.5.
        if (value.getClass().equals(expectedType) || (Number.class.isAssignableFrom(value.getClass()) && Number.class
                .isAssignableFrom(expectedType))) {
            newValue = value; // value in correct type
        } else if (value instanceof String) {
            String stringValue = (String) value;
            // An empty string is not converted for Boolean or Number defaults. A String default
            // already matched the first branch, so "" is kept there.
            if (!TextUtils.isEmpty(stringValue)) {
                if (Boolean.class.equals(expectedType)) {
                    // The accepted spellings are "true" and "false" in any case, plus "1" and "0".
                    // "TRUE" gives true; "yes" gives null.
                    if (stringValue.compareToIgnoreCase("true") == 0 || stringValue.compareToIgnoreCase(
                            "false") == 0) {
                        newValue = Boolean.valueOf(stringValue);
                    } else if (stringValue.equals("1")) {
                        newValue = true;
                    } else if (stringValue.equals("0")) {
                        newValue = false;
                    }
                } else if (Number.class.isAssignableFrom(expectedType)) {
                    newValue = parseNumber(stringValue); //returns valid number or null
                    if (newValue == null) {
                        newValue = null;
                    }
                }
                if (newValue == null) {
                    logger.warning("Error parsing config downloaded from server: Can not convert %s to type %s",
                            stringValue, expectedType.toString());
                }
            }
        }

        if (newValue == null) {
            logger.warning("Config value ignored: %s for path %s", value, path);
        }

        return newValue;
    }

    /**
     * Return a Number object that wraps the given string, or null if the string doesn't represent a number.
     *
     * @param value a string to interpret as a number. must be non-null; if it doesn't represent a number, the method
     *              returns null.
     * @return a Number object that wraps the string, or null if the string doesn't represent a number.
     */
    private static Number parseNumber(String value) {
        CommonContracts.requireNonNull(value);
        Number newValue = null;
        try {
            // A dot selects double parsing, otherwise int parsing. "3" gives Integer 3 and "3.0"
            // gives Double 3.0. "1e3" and "2147483648" throw NumberFormatException and give null.
            final int index = value.indexOf('.');
            if (index >= 0) {
                newValue = Double.parseDouble(value);
            } else {
                newValue = Integer.parseInt(value);
            }
        } catch (NumberFormatException exception) {
            // ignore - will return null
        }
        return newValue;
    }

    /**
     * Put a boolean value object in the defaults dict for a given path.
     *
     * @param path  the path of the new default value, must be non-empty non-null and not existing on another default
     *              value.
     * @param value the boolean value to set.
     */
    void defineValue(boolean value, String path) {
        defineValueObject(value, path);
    }

    /**
     * Put a String value object in the defaults dict for a given path.
     *
     * @param path  the path of the new default value, must be non-empty non-null and not existing on another default
     *              value.
     * @param value the String value to set.
     */
    void defineValue(String value, String path) {
        defineValueObject(value, path);
    }

    /**
     * Put a double value object in the defaults dict for a given path.
     *
     * @param path  the path of the new default value, must be non-empty non-null and not existing on another default
     *              value.
     * @param value the double value to set.
     */
    void defineValue(double value, String path) {
        defineValueObject(value, path);
    }

    /**
     * Put a float value object in the defaults dict for a given path.
     *
     * @param path  the path of the new default value, must be non-empty non-null and not existing on another default
     *              value.
     * @param value the float value to set.
     */
    void defineValue(float value, String path) {
        defineValueObject(value, path);
    }

    /**
     * Put an integer value object in the defaults dict for a given path.
     *
     * @param path  the path of the new default value, must be non-empty non-null and not existing on another default
     *              value.
     * @param value the integer value to set.
     */
    void defineValue(int value, String path) {
        defineValueObject(value, path);
    }

    /**
     * Put a long value object in the defaults dict for a given path.
     *
     * @param path  the path of the new default value, must be non-empty non-null and not existing on another default
     *              value.
     * @param value the long value to set.
     */
    void defineValue(long value, String path) {
        defineValueObject(value, path);
    }

    /**
     * Remove a defined value from defaults.
     * <p>
     * THREADSAFE
     *
     * @param path a path to a value; may not be null; dot-separated path elements must match pattern {@value
     *             #VALID_NAME_STRING}
     */
    void debug_undefineValue(String path) {
        DesignByContract.require(isValidValuePath(path), "%s is not a valid path", path);

        synchronized (defaultValuesByPath) {
            defaultValuesByPath.remove(path);
        }
    }

    /**
     * Get the boolean value associated with a path.
     * <p>
     * NOTE: It is critical to distinguish between <code>null</code> values and interpreting <code>null</code> as {@code
     * false}, particularly for psychotics who believe that {@code "0"}, {@code "false"}, or <code>null</code> should be
     * evaluated as {@code false} and {@code "1"}, {@code "true"}, or non-<code>null</code> should be evaluated as
     * {@code true}
     * <p>
     * THREADSAFE
     *
     * @param path a path to a boolean value; non-<code>null</code>
     * @return the boolean associated with the path path; never <code>null</code>.
     */
    public boolean getBoolValue(String path) {
        return (boolean) getValueObject(path, Boolean.class);
    }

    /**
     * Get the String value associated with a path.
     * <p>
     * NOTE: It is critical to distinguish between <code>null</code> values and interpreting <code>null</code> as empty
     * String, particularly for psychotics who believe that <code>null</code> or non-<code>null</code> should be
     * interchanged.
     * <p>
     * THREADSAFE
     *
     * @param path a path to a String value; non-<code>null</code>
     * @return the String associated with the path path; never <code>null</code>.
     */
    public String getStringValue(String path) {
        return (String) getValueObject(path, String.class);
    }

    /**
     * Get the double value associated with a path.
     * <p>
     * THREADSAFE
     *
     * @param path a path to a double value; non-<code>null</code>
     * @return the double associated with the path path; never <code>null</code>.
     */
    public double getDoubleValue(String path) {
        return ((Number) getValueObject(path, Number.class)).doubleValue();
    }

    /**
     * Get the float value associated with a path.
     * <p>
     * THREADSAFE
     *
     * @param path a path to a float value; non-<code>null</code>
     * @return the float associated with the path path; never <code>null</code>.
     */
    public float getFloatValue(String path) {
        return ((Number) getValueObject(path, Number.class)).floatValue();
    }

    /**
     * Get the integer value associated with a path.
     * <p>
     * THREADSAFE
     *
     * @param path a path to a integer value; non-<code>null</code>
     * @return the integer associated with the path path; never <code>null</code>.
     */
    public int getIntValue(String path) {
        return ((Number) getValueObject(path, Number.class)).intValue();
    }

    /**
     * Get the long value associated with a path.
     * <p>
     * THREADSAFE
     *
     * @param path a path to a Long value; non-<code>null</code>
     * @return the long associated with the path path; never <code>null</code>.
     */
    public long getLongValue(String path) {
        return ((Number) getValueObject(path, Number.class)).longValue();
    }

    /**
     * Give this path, does it have a value? Is there something configured for it?
     * <p>
     * THREADSAFE
     *
     * @param path a path to a value; may not be null; dot-separated path elements must match pattern {@value
     *             #VALID_NAME_STRING}
     * @return true if the path is associated with a value; false if otherwise
     */
    boolean hasValue(final String path) {
        DesignByContract.require(isValidValuePath(path), "%s is not a valid path", path);

        // Checks defined defaults only; a fetched value under an undefined path does not count.
        return defaultValuesByPath.get(path) != null;
    }

    /**
     * Return the number of value specifications (paths) currently in the store.
     * <p>
     * THREADSAFE
     */
    int getValueCount() {
        return defaultValuesByPath.size();
    }

    /**
     * Provide a way to determine the type of the value associated with the given path. Used for purposes of type
     * checks.
     * <p>
     * THREADSAFE
     *
     * @param type a type to test; must be non-null, a valid fundamental java type
     * @param path a path to check
     * @return true if the given type can hold the type associated with the path; false if the path has no default value
     */
    boolean isCompatibleType(final Class<?> type, final String path) {
        CommonContracts.requireNonNull(type);
        CommonContracts.requireNonEmptyString(path);

        final Object defaultValue = defaultValuesByPath.get(path);
        // Tests the default's exact class. A default defined with an int answers true to isIntType
        // but false to isDoubleType, though getDoubleValue still works for it.
        return defaultValue != null && type.isAssignableFrom(defaultValue.getClass());
    }

    /**
     * Determine if the value at the given path is considered to be a boolean.
     * <p>
     * THREADSAFE
     *
     * @param path a path
     * @return true if the value at that path is convertable to a java boolean, false if not
     */
    boolean isBoolType(final String path) {
        return isCompatibleType(Boolean.class, path);
    }

    /**
     * Determine if the value at the given path is considered to be a String.
     * <p>
     * THREADSAFE
     *
     * @param path a path
     * @return true if the value at that path is convertable to a java String, false if not
     */
    boolean isStringType(final String path) {
        return isCompatibleType(String.class, path);
    }

    /**
     * Determine if the value at the given path is considered to be a double.
     * <p>
     * THREADSAFE
     *
     * @param path a path
     * @return true if the value at that path is convertable to a java double, false if not
     */
    boolean isDoubleType(final String path) {
        return isCompatibleType(Double.class, path);
    }

    /**
     * Determine if the value at the given path is considered to be a float.
     * <p>
     * THREADSAFE
     *
     * @param path a path
     * @return true if the value at that path is convertable to a java float, false if not
     */
    boolean isFloatType(final String path) {
        return isCompatibleType(Float.class, path);
    }

    /**
     * Determine if the value at the given path is considered to be a integer.
     * <p>
     * THREADSAFE
     *
     * @param path a path
     * @return true if the value at that path is convertable to a java integer, false if not
     */
    boolean isIntType(final String path) {
        return isCompatibleType(Integer.class, path);
    }

    /**
     * Determine if the value at the given path is considered to be a long.
     * <p>
     * THREADSAFE
     *
     * @param path a path
     * @return true if the value at that path is convertable to a java long, false if not
     */
    boolean isLongType(final String path) {
        return isCompatibleType(Long.class, path);
    }

    /**
     * Return a list of all configuration value paths in the configuration data store.
     * <p>
     * THREADSAFE
     *
     * @return list of paths
     */
    List<String> getAllPaths() {
        synchronized (defaultValuesByPath) {
            // Copied under the lock so callers can iterate without holding it.
            return new ArrayList(defaultValuesByPath.keySet());
        }
    }

    /**
     * Delete all current values.
     * <p>
     * This involves removing the serialized content related to configuration data and clearing all values that were
     * currently loaded.
     * <p>
     * THREADSAFE
     */
    public void resetToDefaultValues() {
        // Clears both stored and loaded values. An appConfig override still takes precedence in
        // getValueObject.
        CoreState.setData(null);

        synchronized (valuesByPath) {
            valuesByPath.clear();
        }
    }

    /**
     * Determine if the given string satisfies the requirements for valid name in a config path.
     *
     * @param name a string to evaluate for the appropriate syntax; must be non-null, can be empty
     * @return true if the name is valid
     */
    static boolean isValidName(final String name) {
        CommonContracts.requireNonNull(name);
        return VALID_NAME_PATTERN.matcher(name).matches();
    }

    /**
     * Determine if the given string satisfies the requirements for an intermediate path.
     *
     * @param path a string to evaluate for the appropriate syntax; must be non-null, can be empty
     * @return true if the path is valid; false if otherwise
     */
    static boolean isValidNodePath(final String path) {
        CommonContracts.requireNonNull(path);
        // Empty stands for the root node, which is valid as a node path but not as a value path.
        return path.length() == 0 || VALID_PATH_PATTERN.matcher(path).matches();
    }

    /**
     * Determine if the given string satisfies the requirements for valid path to a value.
     *
     * @param path a string to evaluate for the appropriate syntax; must be non-null, cannot be empty
     * @return true if the path is valid; false if otherwise
     */
    static boolean isValidValuePath(final String path) {
        CommonContracts.requireNonNull(path);
        return path.length() > 0 && VALID_PATH_PATTERN.matcher(path).matches();
    }

    private static boolean isSupportedType(final Class<?> type) {
        return Boolean.class.isAssignableFrom(type) || Number.class.isAssignableFrom(
                type) || String.class.isAssignableFrom(type);
    }

    /**
     * Determine if the given is allowed to be associated with a path.
     * <p>
     * The allowed types are
     * <ul>
     * <li>Boolean
     * <li>String
     * <li>Number
     * </ul>
     *
     * @param value an alleged value
     * @return false if the type of the object does NOT match these types
     */
    static boolean isValidValue(final Object value) {
        CommonContracts.requireAny(value);
        // Null is allowed in and reported as invalid.
        return value != null && isSupportedType(value.getClass());
    }

    /**
     * Handle the messy nitty gritty of dealing with path elements.
     *
     * @param parentPath a path up til this point; must be non-null; empty if this is the root node
     * @param elementKey a string representing the path element; must be non-null; must have a length of at least 1
     * @return the path; null if not valid
     */
    static String constructPath(final String parentPath, final String elementKey) {
        CommonContracts.requireNonNull(parentPath);
        CommonContracts.requireNonEmptyString(elementKey);

        // Joins with a dot unless the parent is the root. ("", "a") gives "a" and ("a", "b") gives
        // "a.b". An element like "b-c" makes the result invalid, so null is returned.
        String path = parentPath;
        if (!TextUtils.isEmpty(path)) {
            path += '.'; // need to append, so add the current separator
        }
        path += elementKey;

        if (isValidValuePath(path)) {
            return path;
        }

        return null;
    }

    /**
     * Do all the extra processing at the end of reading in of a root node.
     */
    void finishedRootNode() {
        loadConfiguration();
    }

    /**
     * Return the path element as a path component.
     *
     * @param element a string to format - must be non-null
     * @return the path component, as a string
     */
    private static String appendToPath(final String element) {
        CommonContracts.requireNonEmptyString(element);
        // "result" becomes ".result".
        return String.format(".%s", element);
    }

    /**
     * Overwrite a value object at a specified path with a new value object. Use ONLY for debugging, test, and
     * validation purposes.
     * <p>
     * THREADSAFE
     *
     * @param value a value to associate with the given path; must be non-null; if it already exists, the previous
     *              value is dropped and replaced; must conform to the type specified by the default
     * @param path  a path to a value; may not be null; dot-separated path elements must match pattern {@value
     *              #VALID_NAME_STRING}
     */
    private void debug_setValueObject(final Object value, final String path) {
        DesignByContract.require(isValidValue(value), "%s is not a valid value", value.toString());
        DesignByContract.require(isValidValuePath(path), "%s is not a valid path", path);
        // The value's class must be able to hold the default's class, so the path must already be
        // defined. For example, a double cannot be set over an int default.
        DesignByContract.require(isCompatibleType(value.getClass(), path), "%s is not a valid value for %s",
                value.toString(), path);

        // now actually put the value in local values hash map
        synchronized (valuesByPath) {
            valuesByPath.put(path, value);
        }
    }

    public void debug_setValue(final boolean value, final String path) {
        CommonContracts.requireNonEmptyString(path);
        debug_setValueObject(value, path);
    }

    public void debug_setValue(final String value, final String path) {
        CommonContracts.requireNonEmptyString(path);
        debug_setValueObject(value, path);
    }

    public void debug_setValue(final double value, final String path) {
        CommonContracts.requireNonEmptyString(path);
        debug_setValueObject(value, path);
    }

    public void debug_setValue(final float value, final String path) {
        CommonContracts.requireNonEmptyString(path);
        debug_setValueObject(value, path);
    }

    public void debug_setValue(final int value, final String path) {
        CommonContracts.requireNonEmptyString(path);
        debug_setValueObject(value, path);
    }

    public void debug_setValue(final long value, final String path) {
        CommonContracts.requireNonEmptyString(path);
        debug_setValueObject(value, path);
    }

    public void debug_stashSchema() {
        synchronized (defaultValuesByPath) {
            // A copy, so later define and undefine calls do not alter the stash.
            stashedDefaultValuesByPath = new HashMap(defaultValuesByPath);
        }
    }

    public void debug_restoreSchema() {
        if (stashedDefaultValuesByPath == null) {
            return;
        }
        synchronized (defaultValuesByPath) {
            defaultValuesByPath.clear();
            for (final String key : stashedDefaultValuesByPath.keySet()) {
                defaultValuesByPath.put(key, stashedDefaultValuesByPath.get(key));
            }
        }
        // The stash is dropped after restore, so a second restore without a new stash does
        // nothing. Restore leaves valuesByPath untouched.
        stashedDefaultValuesByPath = null;
    }

    // Logs every defined path with its current value, and its default when the two differ
    void debug_dumpConfig() {
        if (logger.isLoggable(DebugLogger.LogLevel.DEBUG)) {
            String path;
            Object defaultValue, currentValue;
            StringBuilder sb = new StringBuilder();
            sb.append("~\n>    Config dump:\n");

            synchronized (defaultValuesByPath) {
                for (final Map.Entry<String, Object> entry : defaultValuesByPath.entrySet()) {
                    path = entry.getKey();
                    defaultValue = entry.getValue();
                    // This is the effective value, including appConfig overrides and fetched
                    // values. An Integer default with a Double current value prints the default
                    // suffix even when the two are numerically equal.
                    currentValue = getValueObject(entry.getKey());

                    CommonContracts.ensureNonNull(defaultValue);
                    CommonContracts.ensureNonNull(currentValue);
                    if (defaultValue.equals(currentValue)) {
                        sb.append(String.format(">    %s = %s\n", path, currentValue)); //print default or changed
                    } else {
                        sb.append(String.format(">    %s = %s (default: %s)\n", path, currentValue, defaultValue));
                    }
                }
            }
            logger.debug(sb.toString());
        }
    }

    public static ConfigImpl debug_getInstance() {
        return sInstance;
    }

    /**
     * Thread-safe getter for default values
     *
     * @return Shallow copy of the default values dictionary
     */
    Map<String, Object> getDefaultValuesByPath() {
        Map<String, Object> result;
        synchronized (defaultValuesByPath) {
            // Copied under the lock; the returned map can be changed freely without affecting the
            // defaults.
            result = new HashMap<String, Object>(defaultValuesByPath);
        }

        return result;
    }
}
