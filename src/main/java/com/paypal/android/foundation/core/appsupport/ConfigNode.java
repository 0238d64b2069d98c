package com.paypal.android.foundation.core.appsupport;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.DesignByContract;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * ConfigNode offers a tree structured API for declaring and accessing configuration items.
 * <p>
 * Subclasses define their values and child nodes by overriding defineValues() and defineNodes().
 * Do not call these methods directly!
 * <p>
 * This class is essentially an administrator class for a ConfigImpl.  The ConfigImpl that backs
 * ConfigNode only knows full value paths, which are built from each node's path prefix.
 */
public class ConfigNode {

    /**
     * Name of the event for a completed config fetch.
     */
    public static final String CONFIG_FETCH_COMPLETED = "configFetchCompleted";

    /**
     * The prefix given to the paths passed to configImpl.  Empty for the root node.
     */
    private String pathPrefix = "";
    /**
     * A map of child node paths to nodes.
     */
    private final HashMap<String, ConfigNode> childNodes = new HashMap<>();
    /**
     * The config system backing this node.
     */
    private ConfigImpl configImpl;
    /**
     * Keep track of how many values were defined on this instance.
     */
    private int valueCount;

    /**
     * Protected so only subclasses and factory method can be created.
     */
    protected ConfigNode() {
    }

    /**
     * @return true if this node is the root node.  That is, this node object corresponds to the
     * root of the node tree.
     */
    private boolean isRootNode() {
        // Root is recognised only by an empty prefix. createRootNode passes "" and defineChildNode
        // always passes a path built from a non-empty name.
        return (pathPrefix.length() == 0);
    }

    /**
     * Create a root config node.
     *
     * @param clazz The class of the node to create.  Must subclass ConfigNode. Defines both valid
     *              node values and children nodes.
     * @return A class constructed from the clazz parameter that is ready to use.
     */
    public static <T extends ConfigNode> T createRootNode(Class<T> clazz) {
        return createNode(clazz, "");
    }

    /**
     * Sets the app's {@link AppConfig}.
     *
     * @param config The custom {@link AppConfig} for this app.
     */
    @Deprecated
    public static void debug_setAppConfig(AppConfig config) {
        ConfigImpl.debug_getInstance().debug_setAppConfig(config);
    }

    /**
     * Create a config node at the given path, backed by the shared config system.
     *
     * @param clazz The class of the node to create.  Must subclass ConfigNode. Defines both valid
     *              node values and children nodes.
     * @return A class constructed from the clazz parameter.
     */
    protected static <T extends ConfigNode> T createNode(Class<T> clazz, String pathPrefix) {
        // Nodes created this way share the single ConfigImpl from debug_getInstance(), so all
        // trees built through this overload read and write the same store.
        return createNode(clazz, pathPrefix, ConfigImpl.debug_getInstance());
    }

    /**
     * Create a config node with the given backing config system.
     *
     * @param clazz      The class of the node we want to make
     * @param pathPrefix The prefix of the node.  Used for creating paths to children and values.
     * @param configImpl The Config system backing this node.
     * @return The node
     */
    public static <T extends ConfigNode> T createNode(Class<T> clazz,
                                                      String pathPrefix,
                                                      ConfigImpl configImpl) {
        CommonContracts.requireNonNull(pathPrefix);

        DesignByContract.require(ConfigImpl.isValidNodePath(pathPrefix),
                "%s is not a valid path",
                pathPrefix);

        T result = null;

        try {
            // setAccessible lets a protected or private no-argument constructor be used, so a
            // subclass only needs to declare one, not make it public.
            Constructor<T> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            result = constructor.newInstance();
        } catch (NoSuchMethodException nsme) {
            DesignByContract.require(false, "Must implement a public constructor with a String param (call super(String))");
        } catch (Exception e) {
            // Any other reflective failure, such as an abstract class or a constructor that
            // throws, is treated as unreachable.
            CommonContracts.requireShouldNeverReachHere();
        }

        CommonContracts.ensureNonNull(result);

        ((ConfigNode) result).pathPrefix = pathPrefix;
        ((ConfigNode) result).configImpl = configImpl;
        // Path prefix and backing impl must be set before these hooks run, because every define
        // call builds its full path from pathPrefix and registers into configImpl. Children are
        // defined before values, and each child goes through createNode itself, so a node's whole
        // subtree is built before its own values.
        result.defineNodes();
        result.defineValues();

        // Every node must define at least one value or one child node; a subclass that overrides
        // neither hook fails here.
        DesignByContract.ensure(!(((ConfigNode) result).valueCount <= 0 && ((ConfigNode) result).childNodes.isEmpty()), "No nodes and values defined!");

        // Only the root signals finishedRootNode, and only after its entire subtree has been built
        // recursively. Child nodes never reach this branch because their prefix comes from a
        // non-empty name.
        if (((ConfigNode) result).isRootNode()) {
            ((ConfigNode) result).configImpl.finishedRootNode();
        }

        return result;
    }

    protected void defineChildNode(Class<? extends ConfigNode> clazz, String name) {
        CommonContracts.requireNonEmptyString(name);
        CommonContracts.requireNonNull(clazz);

        String path = ConfigImpl.constructPath(pathPrefix, name);

        CommonContracts.ensureNonEmptyString(path);

        ConfigNode node = ConfigNode.createNode(clazz, path, configImpl);

        CommonContracts.ensureNonNull(node);

        // Children are keyed by full path, not by the short name, so getChildNode must rebuild the
        // same path to find them. Defining the same name twice keeps only the later node in the
        // map.
        childNodes.put(path, node);
    }

    @SuppressWarnings("unchecked")
    protected <T extends ConfigNode> T getChildNode(String name) {
        CommonContracts.requireNonEmptyString(name);

        String path = ConfigImpl.constructPath(pathPrefix, name);

        ConfigNode result = childNodes.get(path);

        // Asking for a name never passed to defineChildNode fails this contract instead of
        // returning null.
        CommonContracts.ensureNonNull(result);

        return (T) result;
    }

    /**
     * Define the default value for the given name.
     *
     * @param bHostValue The default value we are defining.
     * @param name       The name of the value we are defining.  Must be a valid name.
     */
    protected void defineValue(boolean bHostValue, String name) {
        DesignByContract.require(ConfigImpl.isValidName(name), "%s is not a valid name.", name);

        String fullValueName = ConfigImpl.constructPath(pathPrefix, name);
        configImpl.defineValue(bHostValue, fullValueName);
        // valueCount is only read by the emptiness check in createNode, so it must grow with every
        // define overload.
        valueCount++;
    }

    /**
     * Define the default value for the given name.
     *
     * @param value The default value we are defining.  Must not be null.
     * @param name  The name of the value we are defining.  Must be a valid name.
     */
    public void defineValue(String value, String name) {
        CommonContracts.requireNonNull(value);
        DesignByContract.require(ConfigImpl.isValidName(name), "%s is not a valid name.", name);

        String fullValueName = ConfigImpl.constructPath(pathPrefix, name);
        configImpl.defineValue(value, fullValueName);
        valueCount++;
    }

    protected void defineValue(double value, String name) {
        DesignByContract.require(ConfigImpl.isValidName(name), "%s is not a valid name.", name);

        String fullValueName = ConfigImpl.constructPath(pathPrefix, name);
        configImpl.defineValue(value, fullValueName);
        valueCount++;
    }

    protected void defineValue(float value, String name) {
        DesignByContract.require(ConfigImpl.isValidName(name), "%s is not a valid name.", name);

        String fullValueName = ConfigImpl.constructPath(pathPrefix, name);
        configImpl.defineValue(value, fullValueName);
        valueCount++;
    }

    protected void defineValue(int value, String name) {
        DesignByContract.require(ConfigImpl.isValidName(name), "%s is not a valid name.", name);

        String fullValueName = ConfigImpl.constructPath(pathPrefix, name);
        configImpl.defineValue(value, fullValueName);
        valueCount++;
    }

    protected void defineValue(long value, String name) {
        DesignByContract.require(ConfigImpl.isValidName(name), "%s is not a valid name.", name);

        String fullValueName = ConfigImpl.constructPath(pathPrefix, name);
        configImpl.defineValue(value, fullValueName);
        valueCount++;
    }

    /**
     * This method should only be used from debug harnesses.
     *
     * @param name The name of the value to undefine.  It is undefined from the path of this node.
     */
    void debug_undefineValue(String name) {
        DesignByContract.require(ConfigImpl.isValidName(name), "%s is not a valid name.", name);

        String fullValueName = ConfigImpl.constructPath(pathPrefix, name);
        configImpl.debug_undefineValue(fullValueName);
        // The count drops here so it stays matched with the definitions still held by configImpl.
        valueCount--;
    }

    /**
     * Names are relative to this node. The full path is built the same way as in defineValue, so a
     * value must be read through the node that defined it.
     */
    protected float getFloatValue(String name) {
        DesignByContract.require(ConfigImpl.isValidName(name), "%s is not a valid name.", name);

        String fullValueName = ConfigImpl.constructPath(pathPrefix, name);
        return configImpl.getFloatValue(fullValueName);
    }

    protected double getDoubleValue(String name) {
        DesignByContract.require(ConfigImpl.isValidName(name), "%s is not a valid name.", name);

        String fullValueName = ConfigImpl.constructPath(pathPrefix, name);
        return configImpl.getDoubleValue(fullValueName);
    }

    protected int getIntValue(String name) {
        DesignByContract.require(ConfigImpl.isValidName(name), "%s is not a valid name.", name);

        String fullValueName = ConfigImpl.constructPath(pathPrefix, name);
        return configImpl.getIntValue(fullValueName);
    }

    protected long getLongValue(String name) {
        DesignByContract.require(ConfigImpl.isValidName(name), "%s is not a valid name.", name);

        String fullValueName = ConfigImpl.constructPath(pathPrefix, name);
        return configImpl.getLongValue(fullValueName);
    }

    protected boolean getBooleanValue(String name) {
        DesignByContract.require(ConfigImpl.isValidName(name), "%s is not a valid name.", name);

        String fullValueName = ConfigImpl.constructPath(pathPrefix, name);
        return configImpl.getBoolValue(fullValueName);
    }

    protected String getStringValue(String name) {
        DesignByContract.require(ConfigImpl.isValidName(name), "%s is not a valid name.", name);

        String fullValueName = ConfigImpl.constructPath(pathPrefix, name);
        return configImpl.getStringValue(fullValueName);
    }

    /**
     * @param name The name to check.
     * @return bool with the result (true means it's a valid name).
     */
    static boolean isValidName(String name) {
        return ConfigImpl.isValidName(name);
    }

    /**
     * A node path is a dot separated path like "com.fakebank.payment" where each component is a
     * valid name by isValidName().  A root node path is represented by an empty string.
     *
     * @param path The path to check
     * @return bool with check of whether the path is valid.
     */
    static boolean isValidNodePath(String path) {
        return ConfigImpl.isValidNodePath(path);
    }

    /**
     * Returns true if the value path is valid.
     *
     * @param path The path to check
     * @return bool with the result of checking this path
     */
    static boolean isValidValuePath(String path) {
        return ConfigImpl.isValidValuePath(path);
    }

    /**
     * Check whether a runtime object is of a type supported as a config value.
     *
     * @param value The value to check.
     * @return true if the value is valid.
     */
    static boolean isValidValue(Object value) {
        return ConfigImpl.isValidValue(value);
    }

    /**
     * Check whether an instance value is valid for a particular value name.
     *
     * @param checkValue The value to inspect
     * @param valueName  The name that goes with the value, within the scope of this node
     * @return true if the value is valid and its type is compatible with the value at that path.
     * false if not
     */
    boolean isValidValue(Object checkValue, String valueName) {
        CommonContracts.requireNonNull(checkValue);
        CommonContracts.requireNonEmptyString(valueName);

        // Rejects unsupported runtime types before any path work. After that the path must be
        // valid and the object's class must fit the value defined at that path.
        if (!isValidValue(checkValue)) {
            return false;
        }

        String valuePath = ConfigImpl.constructPath(pathPrefix, valueName);

        return isValidValuePath(valuePath) && configImpl.isCompatibleType(checkValue.getClass(),
                valuePath);
    }

    /**
     * Resets config values back to defaults.
     */
    public static void resetToDefaultValues() {
        // Acts only on the shared instance from debug_getInstance(), not on a ConfigImpl passed to
        // createNode.
        ConfigImpl.debug_getInstance().resetToDefaultValues();
    }

    /**
     * Refreshes the configuration.
     *
     * @param forceTimebased Passed on to the config system's refresh.
     */
    @Deprecated
    public static void refreshConfiguration(boolean forceTimebased) {
        ConfigImpl.debug_getInstance().refreshConfiguration(forceTimebased);
    }

    @Deprecated
    public static void refreshServiceNonce() {
        ConfigImpl.debug_getInstance().refreshServiceNonce();
    }

    /**
     * Debug-only function for setting a value directly.
     */
    public void debug_setValue(boolean value, String name) {
        CommonContracts.requireNonNull(value);
        CommonContracts.requireNonEmptyString(name);
        String fullValueName = ConfigImpl.constructPath(pathPrefix, name);
        configImpl.debug_setValue(value, fullValueName);
    }

    /**
     * Debug-only function for setting a value directly.
     */
    public void debug_setValue(String rawValue, String name) {
        CommonContracts.requireNonNull(rawValue);
        CommonContracts.requireNonEmptyString(name);
        String fullValueName = ConfigImpl.constructPath(pathPrefix, name);
        configImpl.debug_setValue(rawValue, fullValueName);
    }

    /**
     * Debug-only function for setting a value directly.
     */
    public void debug_setValue(double value, String name) {
        CommonContracts.requireNonNull(value);
        CommonContracts.requireNonEmptyString(name);
        String fullValueName = ConfigImpl.constructPath(pathPrefix, name);
        configImpl.debug_setValue(value, fullValueName);
    }

    /**
     * Debug-only function for setting a value directly.
     */
    public void debug_setValue(float value, String name) {
        CommonContracts.requireNonNull(value);
        CommonContracts.requireNonEmptyString(name);
        String fullValueName = ConfigImpl.constructPath(pathPrefix, name);
        configImpl.debug_setValue(value, fullValueName);
    }

    /**
     * Debug-only function for setting a value directly.
     */
    public void debug_setValue(int value, String name) {
        CommonContracts.requireNonNull(value);
        CommonContracts.requireNonEmptyString(name);
        String fullValueName = ConfigImpl.constructPath(pathPrefix, name);
        configImpl.debug_setValue(value, fullValueName);
    }

    /**
     * Debug-only function for setting a value directly.
     */
    public void debug_setValue(long value, String name) {
        CommonContracts.requireNonNull(value);
        CommonContracts.requireNonEmptyString(name);
        String fullValueName = ConfigImpl.constructPath(pathPrefix, name);
        configImpl.debug_setValue(value, fullValueName);
    }

    @Deprecated
    public static void debug_dumpConfig() {
        ConfigImpl.debug_getInstance().debug_dumpConfig();
    }

    /**
     * Debug-only function for retrieving a list of all config keys with the type of their default
     * values.
     */
    public static List<Config> debug_getAllConfigKeysWithType() {
        Map<String, Object> defaultValues = ConfigImpl.debug_getInstance().getDefaultValuesByPath();
        List<Config> allConfigInfo = new ArrayList<>();
        for (Map.Entry<String, Object> item : defaultValues.entrySet()) {
            // Relies on every default value being non-null, which defineValue(String) enforces for
            // strings.
            Config config = new Config(item.getKey(), item.getValue().getClass());
            allConfigInfo.add(config);
        }

        return allConfigInfo;
    }

    /**
     * Debug-only function for retrieving the list of app specific configs.
     */
    public static List<Config> debug_getAppConfigKeys() {

        // The list is built fresh on every call, so removing entries below does not change any
        // config state.
        List<Config> allConfigInfo = debug_getAllConfigKeysWithType();
        // remove the foundation core configs
        Iterator<Config> itr = allConfigInfo.iterator();
        while (itr.hasNext()) {
            Config config = itr.next();
            if (config == null) {
                continue;
            }
            // Substring match, so the marker may appear anywhere in the config name, not only at
            // its start.
            if (config.getConfigName().contains("foundation.client.core")) {
                itr.remove();
            }
        }

        return allConfigInfo;
    }

    /**
     * Hook called once by createNode, before defineValues. Define child nodes here with
     * defineChildNode; never call it directly.
     */
    protected void defineNodes() {
    }

    /**
     * Hook called once by createNode, after defineNodes. Define values here with the defineValue
     * overloads; never call it directly.
     */
    protected void defineValues() {
    }

    /**
     * Holds the name of a config item and the class of its default value.
     */
    public static class Config {

        private final String configName;
        private Class configClass;

        Config(String configName, Class configClass) {
            this.configName = configName;
            this.configClass = configClass;
        }

        public String getConfigName() {
            return configName;
        }

        public Class getConfigClass() {
            return configClass;
        }
    }
}
