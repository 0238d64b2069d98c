package com.paypal.android.foundation.core.test;

import android.content.Context;
import android.content.res.AssetManager;
import android.test.AndroidTestCase;
import android.text.TextUtils;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.DesignByContract;
import com.paypal.android.foundation.core.FoundationCore;
import com.paypal.android.foundation.core.data.DataTransceiver;
import com.paypal.android.foundation.core.data.DataTransceiverDeveloperConfig;
import com.paypal.android.foundation.core.log.DebugLogger;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import junit.framework.Assert;
import junit.framework.TestCase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Utilities for framework tests.
 *
 */
public class FoundationTestUtils {
    private static final DebugLogger L = DebugLogger.getLogger(FoundationTestUtils.class);

    /**
     * Prefix shared by recording and playback, so a recorded test is found again by name. For
     * example, test "testLogin" is stored and looked up as "rec_testlogin".
     */
    private static final String MOCK_RECORDING_PREFIX = "rec_";
    /**
     * Loaded only when startTransactionPlayerIfApplicable is called with useCommonMockData set.
     */
    static final String MOCK_COMMON_TRANSACTION_DATA = "rec_common_auth_mock";
    /**
     * Mock data loaded into a LocalMockServer whenever the transaction player is not enabled.
     */
    private static final String TEST_MOCK_FILE = "temp_mock_data_collection";

    private static final String TEST_CONFIG_FILE_DISABLE_SERVER_RESPONSE = "testConfigDisableServerResponse.properties";
    private static final String TEST_CONFIG_FILE_RECORD_TRANSACTIONS = "testConfigRecordTransactions.properties";
    private static final String TEST_CONFIG_FILE_USE_TRANSACTION_PLAYER = "testConfigUseTransactionPlayer.properties";

    private static final String TEST_KEY_DISABLE_SERVER_RESPONSE = "DISABLE_SERVER_RESPONSES";
    private static final String TEST_KEY_RECORD_TRANSACTIONS = "RECORD_TRANSACTIONS";
    private static final String TEST_KEY_USE_TRANSACTION_PLAYER = "USE_TRANSACTION_PLAYER";

    private static boolean mRecordTransactions;


    /**
     * Locale.US keeps output the same on every device. For example, "%.2f" with 1.5 gives "1.50"
     * rather than "1,50" under a comma-decimal locale.
     */
    public static String formatStringWithUSLocale(final String format, final Object... varargs) {
        return String.format(Locale.US, format, varargs);
    }




    /**
     * Triggers a method call matching methodName of class externalClass and asserts that a
     * DesignByContract.DbCRequireException has been thrown.<br>
     * Used to call DesignByContract methods on classes from a module.
     *
     * @param externalClass   the class that holds the method to call.
     * @param methodName      the name of the DbC public static  method.
     * @param arg1            the first method argument.
     */
    public static void assertFailsRequire1Param(final Class<?> externalClass, final String methodName, final Object arg1) {
        assertFailsRequire(externalClass, methodName, arg1);
    }

    /**
     * Same as assertFailsRequire1Param for 2 args method.
     */
    public static void assertFailsRequire2Param(final Class<?> externalClass, final String methodName, final Object arg1, final Object arg2) {
        assertFailsRequire(externalClass, methodName, arg1, arg2);
    }

    /**
     * Same as assertFailsRequire1Param for n args method.
     */
    public static void assertFailsRequire(final Class<?> externalClass, final String methodName, final Object... args) {
        assertFails(externalClass, methodName, DesignByContract.DbCRequireException.class.getSimpleName(), args);
    }

    /**
     * Same as assertFailsRequire1Param, expecting a DesignByContract.DbCEnsureException.
     */
    public static void assertFailsEnsure1Param(final Class<?> externalClass, final String methodName, final Object arg1) {
        assertFailsEnsure(externalClass, methodName, arg1);
    }

    /**
     * Same as assertFailsEnsure1Param for 2 args method.
     */
    public static void assertFailsEnsure2Param(final Class<?> externalClass, final String methodName, final Object arg1, final Object arg2) {
        assertFailsEnsure(externalClass, methodName, arg1, arg2);
    }

    /**
     * Same as assertFailsEnsure1Param for n args method.
     */
    public static void assertFailsEnsure(final Class<?> externalClass, final String methodName, final Object... args) {
        assertFails(externalClass, methodName, DesignByContract.DbCEnsureException.class.getSimpleName(), args);
    }

    /**
     * Only the method name is matched. With overloads, whichever method getDeclaredMethods lists
     * first is invoked, whatever the argument types.
     */
    private static void assertFails(final Class<?> externalClass, final String methodName, final String expectedException, final Object... args) {
        Method[] allMethods = externalClass.getDeclaredMethods();
        Method matchingMethod = null;
        for (Method method : allMethods) {
            if (method.getName().equals(methodName)) {
                matchingMethod = method;
                break;
            }
        }

        String errorMessage = null;
        String exceptionName = null;
        if (matchingMethod != null) {
            // Lets private static contract methods be invoked as well as public ones.
            matchingMethod.setAccessible(true);

            try {
                // A null receiver means only static methods can be called this way.
                matchingMethod.invoke(null, args);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                // Reflection wraps whatever the target throws. The cause is the contract
                // exception, and it is compared by simple name only.
                Throwable cause = e.getCause();
                if (cause != null && cause.getClass() != null) {
                    exceptionName = cause.getClass().getSimpleName();
                    errorMessage = cause.getMessage();
                }
            }
        }
        // If no method matched, or the call returned normally, exceptionName stays null and the
        // assertion fails with "Unexpected error : null".
        String error = "Unexpected error : " + errorMessage;
        AndroidTestCase.assertEquals(error, expectedException, exceptionName);
    }


    // JSON related utilities
    /**
     * Converts an object to its JSON string.
     */
    public static String jsonStringFromObject(final Object value) {
        // Only a HashMap takes the map branch. Any other Map, Boolean or JSON value falls through
        // to toString().
        String toParse;

        if (value instanceof HashMap) {
            toParse = jsonStringFromMap((HashMap<String, Object>) value);
        } else if (value instanceof List) {
            toParse = jsonStringFromArray((List<Object>) value);
        } else if (value instanceof String) {
            toParse = "\"" + value + "\"";
        } else if (value instanceof Number) {
            // Grouping is turned off so 1234567 becomes "1234567" and not "1,234,567". The default
            // instance keeps at most three fraction digits, so 0.12345 becomes "0.123".
            NumberFormat usNumberFormat = NumberFormat.getInstance(Locale.US);
            usNumberFormat.setGroupingUsed(false);
            toParse = usNumberFormat.format(value);
        } else {
            // A null value reaches this call and throws NullPointerException.
            toParse = value.toString();
        }
        return toParse;
    }

    /**
     * An empty list yields "[]". Entries keep list order and are separated by commas.
     */
    public static String jsonStringFromArray(final List<Object> array) {
        Iterator<Object> arrayIterator = array.iterator();
        String json = "[";
        String separator = "";
        while (arrayIterator.hasNext()) {
            Object entry = arrayIterator.next();
            json += separator + jsonStringFromObject(entry);
            separator = ",";
        }
        return json + "]";
    }

    public static String jsonStringFromMap(final Map<String, Object> map) {
        String json = "{";
        String separator = "";
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            json += separator + jsonStringFromObject(key) + ":" + jsonStringFromObject(value);
            separator = ",";
        }
        return json + "}";
    }

    /**
     * Returns null when the built string does not parse as JSON.
     */
    public static JSONObject jsonObjectFromMap(final Map<String, Object> map) {
        JSONObject jsonObject = null;
        try {
            String jsonString = jsonStringFromMap(map);
            jsonObject = new JSONObject(jsonString);
        } catch (JSONException e) {
            // returns null on invalid JSON
        }
        return jsonObject;
    }


    /**
     * Checks that every key of the first JSONObject holds identical data in the second one.
     *
     * @param map1 the first JSONObject to compare
     * @param map2 the second JSONObject to compare
     */
    public static void validateJSONObjectsLoose(final JSONObject map1, final JSONObject map2) {
        // Only map1's keys are checked, so extra keys in map2 are ignored. A key missing from map2
        // makes opt return null and fails the second assertNotNull.
        Iterator<String> keys = map1.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object object2 = map2.opt(key);
            Object object1 = map1.opt(key);

            AndroidTestCase.assertNotNull(object1);
            AndroidTestCase.assertNotNull(object2);

            validateJSONObjects(object1, object2);
        }
    }

    public static void validateJSONObjectsStrict(final JSONObject map1, final JSONObject map2) {
        // Equal lengths plus every map1 key present in map2 means both hold the same key set. This
        // applies at the top level only, since nested objects are compared loosely.
        Assert.assertTrue(map1.length() == map2.length());
        validateJSONObjectsLoose(map1, map2);
    }


    /**
     * Checks that both JSONArrays store identical data.
     *
     * @param array1 the first JSONArray to compare
     * @param array2 the second JSONArray to compare
     */
    public static void validateJSONArrays(final JSONArray array1, final JSONArray array2) {
        // Arrays are compared element by element by position, so order matters.
        AndroidTestCase.assertEquals(array1.length(), array2.length());
        for (int i = 0; i < array1.length(); i++) {
            Object object1 = array1.opt(i);
            Object object2 = array2.opt(i);
            validateJSONObjects(object1, object2);
        }
    }

    /**
     * Nested JSONObjects always go through the loose check, even when the caller started a strict
     * one.
     */
    private static void validateJSONObjects(final Object object1, final Object object2) {
        if (object2 instanceof JSONObject && object1 instanceof JSONObject) {
            validateJSONObjectsLoose((JSONObject) object1, (JSONObject) object2);
        } else if (object2 instanceof JSONArray && object1 instanceof JSONArray) {
            validateJSONArrays((JSONArray) object1, (JSONArray) object2);
        } else {
            // Leaf values are compared with equals, so numbers of different boxed types differ.
            // For example, Integer 1 is not equal to Long 1.
            AndroidTestCase.assertEquals(object1, object2);
        }
    }


    /*
     * Transaction Recording and Player
     */

    /**
     * Returns if TransactionRecording is enabled.
     * Recording needs to be enabled via the testConfigRecordTransactions.properties asset.
     * If not enabled, then it's not on.
     *
     * @return the flag indicating if TransactionRecording is enabled
     */
    public static boolean isRecordTransactionsOn() {
        return isConfigEnabled(TEST_CONFIG_FILE_RECORD_TRANSACTIONS, TEST_KEY_RECORD_TRANSACTIONS);
    }

    public static boolean isUseTransactionPlayer() {
        return isConfigEnabled(TEST_CONFIG_FILE_USE_TRANSACTION_PLAYER, TEST_KEY_USE_TRANSACTION_PLAYER);
    }

    public static boolean isDisableServerResponses() {
        return isConfigEnabled(TEST_CONFIG_FILE_DISABLE_SERVER_RESPONSE, TEST_KEY_DISABLE_SERVER_RESPONSE);
    }

    /**
     * A missing or unreadable asset, a missing key, or any value other than "true"
     * (case-insensitive) yields false.
     */
    private static boolean isConfigEnabled(final String fileName, final String keyName) {
        CommonContracts.requireNonEmptyString(fileName);
        CommonContracts.requireNonEmptyString(keyName);
        boolean isOn = false;
        Context context = FoundationCore.appContext();
        CommonContracts.ensureNonNull(context);
        Properties properties = new Properties();
        try {
            AssetManager assetManager = context.getAssets();
            InputStream inputStream = assetManager.open(fileName);
            properties.load(inputStream);
            String isOnStr = properties.getProperty(keyName);
            if (!TextUtils.isEmpty(isOnStr)) {
                isOn = "true".equalsIgnoreCase(isOnStr);
            }
        } catch (IOException e) {
            // no need to log this exception
        }
        return isOn;
    }

    private static void enableAndStartTransactionRecordingIfApplicable(final String testName) {
        if (isRecordTransactionsOn()) {
            L.debug("TransactionRecording Enabled");
            // CREATE_ON_NULL creates a recorder when none is registered yet.
            TransactionRecorder transactionRecorder = DataTransceiver.getInstance().getDeveloperUtil()
                    .getTransactionRecorder(DataTransceiverDeveloperConfig.TransactionCreateMode.CREATE_ON_NULL);
            transactionRecorder.startRecording(testName);
        }
    }

    /**
     * Starts TransactionRecording if TransactionRecording is enabled.
     * TransactionRecording needs to be enabled via testConfigRecordTransactions.properties in the assets
     * prior to recording.
     * If not enabled, then it's not on.
     *
     * @param testCase the TestCase for naming the recorded data.
     */
    public static void enableAndStartTransactionRecordingIfApplicable(final TestCase testCase) {
        // Lowercased and prefixed the same way loadTestCaseMockData builds its first file name.
        final String testName = MOCK_RECORDING_PREFIX + testCase.getName().toLowerCase();
        enableAndStartTransactionRecordingIfApplicable(testName);
    }


    /**
     * Enables and starts the TransactionPlayer.
     * Requires testConfigUseTransactionPlayer.properties in the assets to be configured to enable this;
     * otherwise a LocalMockServer is used.
     * <p/>
     * It will also load a file with the same name as the TestCase and a file that matches the name of the
     * TestCase with "rec_" prepended, if they exist.
     *
     * @param testCase           the TestCase for loading the appropriate mock data
     * @param useCommonMockData  the flag indication if common mock data should also be loaded.
     *                           This will be used if the flow uses authentication credentials.
     */
    public static void startTransactionPlayerIfApplicable(final TestCase testCase, final boolean useCommonMockData) {
        // Waits for the transceiver before its developer util is used. The test fails after 30
        // seconds.
        waitForDataTransceiverToCompleteInitialization();
        // Applied independently of whether the player or the mock server is chosen below.
        if (isDisableServerResponses()) {
            DataTransceiver.getInstance().getDeveloperUtil().setDisableServerResponses(true);
        }
        if (isUseTransactionPlayer()) {
            DataTransceiverDeveloperConfig.TransactionCreateMode createOnNull = DataTransceiverDeveloperConfig.TransactionCreateMode.CREATE_ON_NULL;
            TransactionPlayer transactionPlayer = DataTransceiver.getInstance().getDeveloperUtil().getTransactionPlayer(createOnNull);
            // All data is loaded before startPlaying, first the test-specific files, then the
            // common ones.
            loadTestCaseMockData(testCase, transactionPlayer);
            if (useCommonMockData) {
                loadCommonMockData(transactionPlayer);
            }
            transactionPlayer.startPlaying();
        } else {
            // If TEST_MOCK_FILE cannot be loaded, this server stays empty and is still installed.
            LocalMockServer mockServer = new LocalMockServer();
            MockFileLoader.loadMockData(TEST_MOCK_FILE, mockServer);
            DataTransceiver.getInstance().getDeveloperUtil().useMockServer(mockServer);
        }
    }

    private static void loadTestCaseMockData(final TestCase testCase, TransactionPlayer player) {
        String testName = testCase.getName().toLowerCase();
        L.debug("Name of the test recording: %s", testName);
        // The recorded ("rec_") file is loaded before the plain-named one. Either or both may be
        // absent.
        loadMockDataFileIfExist(MOCK_RECORDING_PREFIX + testName, player);
        loadMockDataFileIfExist(testName, player);
    }


    private static void loadCommonMockData(TransactionPlayer player) {
        loadMockDataFileIfExist(MOCK_COMMON_TRANSACTION_DATA, player);
    }


    private static void loadMockDataFileIfExist(String fileName, TransactionPlayer player) {
        try {
            // A missing file is skipped so absent optional data does not fail the test.
            player.loadTransactions(fileName);
        } catch (FileNotFoundException e) {
            // no need to throw despite being declared.
        }
    }

    private static void waitForDataTransceiverToCompleteInitialization() {
        final CountDownLatch initializationLatch = new CountDownLatch(1);
        DataTransceiver.getInstance().didCompleteInitialization(new DataTransceiver.OnInitializeListener() {
            @Override
            public void onCompleted() {
                initializationLatch.countDown();
            }
        });
        try {
            // false means the callback did not arrive within 30 seconds, which fails the test.
            boolean response = initializationLatch.await(30, TimeUnit.SECONDS);
            Assert.assertTrue(response);
        } catch (InterruptedException e) {
            // An interrupted wait is treated as a test failure.
            Assert.fail();
        }
    }

    /**
     * Disables the transaction player if any.
     */
    public static void disableTransactionPlayerIfAny() {
        // Unlike the CREATE_ON_NULL lookup used when starting, DEFAULT may return null, which is
        // handled below.
        TransactionPlayer transactionPlayer = DataTransceiver.getInstance().getDeveloperUtil()
                .getTransactionPlayer(DataTransceiverDeveloperConfig.TransactionCreateMode.DEFAULT);
        if (transactionPlayer != null && transactionPlayer.isPlaying()) {
            transactionPlayer.stopPlaying();
        }
        // The player is removed whether or not it was playing.
        DataTransceiver.getInstance().getDeveloperUtil().removeTransactionPlayer();
    }

    /**
     * Disables the transaction recording if any.
     * <p/>
     * This stops the recording and waits for a callback to ensure the recording is saved.
     */
    public static void disableTransactionRecordingIfAny() {
        TransactionRecorder transactionRecorder = DataTransceiver.getInstance().getDeveloperUtil().
                getTransactionRecorder(DataTransceiverDeveloperConfig.TransactionCreateMode.DEFAULT);
        // No recorder means nothing to save or remove.
        if (transactionRecorder == null) {
            return;
        }

        if (transactionRecorder.isRecording()) {
            final CountDownLatch recorderLatch = new CountDownLatch(1);
            // Waits for the save callback so the recording is written before the next step. The
            // callback's boolean is not used here.
            transactionRecorder.stopRecording(new TransactionRecorder.OnSaveListener() {
                @Override
                public void onSaveCompleted(boolean b) {
                    recorderLatch.countDown();
                }
            }, false);

            try {
                boolean response = recorderLatch.await(30, TimeUnit.SECONDS);
                Assert.assertTrue(response);
            } catch (InterruptedException e) {
                Assert.fail();
            }
        }
        // Reached only after the save completed. A timed-out or interrupted wait fails the
        // assertion first and skips this removal.
        DataTransceiver.getInstance().getDeveloperUtil().removeTransactionRecorder();
    }

    public static void setEnableRecordTransactions(boolean recordTransactions) {
        mRecordTransactions = recordTransactions;
    }


    /**
     * @Deprecated This call no longer does anything, because we always use a mock server now unless explicit
     * configuration in testConfigUseTransactionPlayer.properties file
     */
    @Deprecated
    public static void setUseMockServer(boolean useMockServer) {
        // intentionally does nothing
    }


}
