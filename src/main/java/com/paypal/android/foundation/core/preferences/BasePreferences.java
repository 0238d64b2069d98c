package com.paypal.android.foundation.core.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.paypal.android.foundation.core.CommonContracts;
import com.paypal.android.foundation.core.security.SecureKeyFactory;
import com.paypal.android.foundation.core.security.SecureKeyWrapper;
import com.paypal.android.foundation.core.util.CryptoHelper;

/**
 * Wraps the portion of {@link SharedPreferences} required by the Foundation classes. This
 * abstract class enables each Foundation class to manage its
 * own namespace of preferences.
 */
public abstract class BasePreferences {

  private static final String KEY_SEPARATOR = "_";
  private static final String ENCRYPTION_SUFFIX_KEY = "Encrypted";
  private static final String ENCRYPTION_SECURE_KEY_ALIAS = "SecureKeyAlias";
  private static Object s_lock = new Object();
  /**
   * Only assigned on JELLY_BEAN_MR2 and later; on earlier levels it stays null, so the deprecated
   * encrypt and decrypt methods need API 18 or higher.
   */
  private static SecureKeyWrapper mSecureKeyWrapper;

  static {
    // Runs once per class load, so the key pair under this alias is requested before any instance
    // is constructed.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
      mSecureKeyWrapper = SecureKeyFactory.createSecureKeyWrapper();

      // generates key pairs to encrypt and decrypt the Shared Preferences (should be built only once)
      mSecureKeyWrapper.generatePublicKey(ENCRYPTION_SECURE_KEY_ALIAS);
    }
  }

  private SharedPreferences mPreferences;
  private SharedPreferences.Editor mEditor;

  /**
   * Basic constructor
   *
   * @param context         Context that contains this SharedPreference
   * @param preferencesName name of the SharedPreferences used to store the preferences
   */
  public BasePreferences(Context context, String preferencesName) {
    CommonContracts.requireNonNull(context);
    CommonContracts.requireNonEmptyString(preferencesName);
    mPreferences = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
    // One editor serves the whole instance; each setter commits right after its put, so no change
    // stays pending.
    mEditor = mPreferences.edit();
  }


  /**
   * This is custom getter for the SharedPreferences. This method decrypts the fetched value before returning it
   * If the value with the encryption suffix is not found, it means the entry is either missing in shared preference
   * or the value was stored using older methods without encryption before.
   * In this case, it goes ahead and returns the value from Shared preferences and
   * also encrypts and updates it in the shared preferences before returning the value.
   *
   * @param key          Key that identifies this setting
   * @param defaultValue Default if this setting has not yet been set.
   * @return value found in preferences
   * @deprecated encryption methods used in this method are deprecated
   */
  @Deprecated
  protected String getDecryptedString(String key, String defaultValue) {
    CommonContracts.requireNonEmptyString(key);
    CommonContracts.requireAny(defaultValue);
    String rawValue = null;

    // check if the encrypted value exists
    if (mPreferences.contains(buildSharedPreferenceKey(key, ENCRYPTION_SUFFIX_KEY))) {
      // Get the encrypted value.
      rawValue = mPreferences.getString(buildSharedPreferenceKey(key, ENCRYPTION_SUFFIX_KEY), defaultValue);
      if (rawValue != null) {
        // decrypt the string
        rawValue = mSecureKeyWrapper.decryptString(ENCRYPTION_SECURE_KEY_ALIAS, rawValue);
      }
    } else {
      // Encrypted value does not exist. So, key could be invalid OR
      // hasn't been encrypted and stored earlier
      rawValue = mPreferences.getString(key, defaultValue);

      // Only a value really stored under the plain key is migrated; a default is not persisted.
      if (rawValue != null && mPreferences.contains(key)) {
        // Found raw value. Go ahead and encrypt and store it. So, the next getString would give the encrypted value directly
        setStringAndEncrypt(key, rawValue);
      }
    }

    return rawValue;
  }

  /**
   * This is custom setter for the SharedPreferences. This method uses encryptedString
   * to store encrypted value for the provided key.
   *
   * @param key          Key that identifies this setting
   * @param rawValue     value to be encrypted and persisted
   * @deprecated encryption methods used in this method are deprecated
   */
  @Deprecated
  protected void setStringAndEncrypt(String key, String rawValue) {
    CommonContracts.requireNonEmptyString(key);
    CommonContracts.requireAny(rawValue);

    // encrypt the string value
    String encryptedValue = mSecureKeyWrapper.encryptString(ENCRYPTION_SECURE_KEY_ALIAS, rawValue);

    // Store the encrypted value using another key
    mEditor.putString(buildSharedPreferenceKey(key, ENCRYPTION_SUFFIX_KEY), encryptedValue);
    // Clean up
    mEditor.remove(key);

    // The put and the remove share one commit, so the encrypted entry and the removal of the plain
    // entry are written together.
    mEditor.commit();
  }

  /**
   * Plain accessor: reads only the bare key and never looks at an encrypted entry.
   */
  protected String getString(String key, String defaultValue) {
    CommonContracts.requireNonEmptyString(key);
    CommonContracts.requireAny(defaultValue);
    return mPreferences.getString(key, defaultValue);
  }

  protected void setString(String key, String value) {
    CommonContracts.requireNonEmptyString(key);
    CommonContracts.requireAny(value);
    mEditor.putString(key, value);
    mEditor.commit();
  }

  protected boolean getBoolean(String key, boolean defaultValue) {
    CommonContracts.requireNonEmptyString(key);
    return mPreferences.getBoolean(key, defaultValue);
  }

  protected void setBoolean(String key, boolean value) {
    CommonContracts.requireNonEmptyString(key);
    mEditor.putBoolean(key, value);
    mEditor.commit();
  }

  protected int getInt(String key, int defaultValue) {
    CommonContracts.requireNonEmptyString(key);
    return mPreferences.getInt(key, defaultValue);
  }

  protected void setInt(String key, int value) {
    CommonContracts.requireNonEmptyString(key);
    mEditor.putInt(key, value);
    mEditor.commit();
  }

  protected long getLong(String key, long defaultValue) {
    CommonContracts.requireNonEmptyString(key);
    return mPreferences.getLong(key, defaultValue);
  }

  protected void setLong(String key, long value) {
    CommonContracts.requireNonEmptyString(key);
    mEditor.putLong(key, value);
    mEditor.commit();
  }

  protected void removeSetting(String key) {
    CommonContracts.requireNonEmptyString(key);
    mEditor.remove(key);
    // Removes both the plain and the encrypted entry, whichever scheme wrote it.
    mEditor.remove(buildSharedPreferenceKey(key, ENCRYPTION_SUFFIX_KEY));
    mEditor.commit();
  }

  /**
   * This function is used to build the key to be used in shared preferences.
   * It appends KEY_SEPARATOR and then the suffix to the key.
   *
   * @param key    identity of the configuration
   * @param suffix suffix appended to the key
   * @return shared preference key used to store the configuration
   */
  protected String buildSharedPreferenceKey(String key, String suffix) {
    CommonContracts.requireNonNull(key);
    CommonContracts.requireNonEmptyString(suffix);
    // For example, key "pin" with suffix "Encrypted" gives "pin_Encrypted".
    return key + KEY_SEPARATOR + suffix;
  }

  protected void clear() {
    mPreferences.edit().clear().commit();
  }

  /**
   * Reads through the same "_Encrypted" entry as getDecryptedString but decrypts with CryptoHelper
   * instead of the secure key wrapper, so a value written by one scheme must be read back by the
   * same scheme.
   */
  protected String decryptString(String key, String defaultValue) {
    CommonContracts.requireNonEmptyString(key);
    String plainTextValue = null;

    if (mPreferences.contains(buildSharedPreferenceKey(key, ENCRYPTION_SUFFIX_KEY))) {
      String encryptedValue = getFromPreference(buildSharedPreferenceKey(key, ENCRYPTION_SUFFIX_KEY), defaultValue);
      // Null or empty stored values are returned as they are, without decryption.
      if (encryptedValue != null && !TextUtils.isEmpty(encryptedValue)) {
        plainTextValue = CryptoHelper.getInstance().decrypt(encryptedValue);
      } else {
        plainTextValue = encryptedValue;
      }
    } else {
      plainTextValue = mPreferences.getString(key, defaultValue);
      // Migration of a value stored as plain text: it is moved to the encrypted entry and the
      // plain key is removed.
      if (mPreferences.contains(key) && !TextUtils.isEmpty(plainTextValue)) {
        // encrypt the value and add it to preference
        encryptAndAddToPreference(key, plainTextValue);
      }
    }
    return plainTextValue;
  }

  protected void encryptAndAddToPreference(String key, String encryptValue) {
    CommonContracts.requireNonEmptyString(key);
    CommonContracts.requireNonEmptyString(encryptValue);
    String encryptedValue = CryptoHelper.getInstance().encrypt(encryptValue);
    // The encrypted entry and the removal of the plain key go out in two separate commits; between
    // them both entries exist, which readers handle because they check the encrypted key first.
    addToPreference(buildSharedPreferenceKey(key, ENCRYPTION_SUFFIX_KEY), encryptedValue);
    //remove the old key
    mEditor.remove(key);
    mEditor.commit();
  }

  protected void addToPreference(String key, String value) {
    CommonContracts.requireNonEmptyString(key);
    mEditor.putString(key, value);
    mEditor.commit();
  }

  protected String getFromPreference(String key, String defaultValue) {
    return mPreferences.getString(key, defaultValue);
  }

  protected void storeValueinPreference(String key, String value) {
    // Null or empty values, and any value on levels below JELLY_BEAN_MR2, are stored as plain text
    // under the bare key.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && value != null && !TextUtils
        .isEmpty(value)) {
      encryptAndAddToPreference(key, value);
    } else {
      mEditor.remove(buildSharedPreferenceKey(key, ENCRYPTION_SUFFIX_KEY));
      addToPreference(key, value);
    }
  }

  protected String retrieveValueFromPreference(String key, String defaultValue) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
      return decryptString(key, defaultValue);
    } else {
      // Below JELLY_BEAN_MR2 only the bare key is read, and encrypted entries are ignored.
      return getFromPreference(key, defaultValue);
    }
  }
}
