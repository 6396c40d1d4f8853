// Stand-in for de.adorsys.android.securestoragelibrary.SecurePreferences (adorsys secure storage
// 1.2.x). The library encrypts each value with a key of the AndroidKeyStore, which does not exist
// off a device; this keeps the values in a private SharedPreferences file of the library's name.
package de.adorsys.android.securestoragelibrary;

import android.content.Context;
import android.content.SharedPreferences;

public final class SecurePreferences {

    private static final String PREFERENCES = "SecurePreferences";

    private SecurePreferences() {
    }

    private static SharedPreferences preferences(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    private static void commit(SharedPreferences.Editor editor) throws SecureStorageException {
        if (!editor.commit()) {
            throw new SecureStorageException("Could not write the secure preferences", null,
                    SecureStorageException.ExceptionType.INTERNAL_LIBRARY_EXCEPTION);
        }
    }

    public static void setValue(Context context, String key, String value) throws SecureStorageException {
        commit(preferences(context).edit().putString(key, value));
    }

    public static void setValue(Context context, String key, int value) throws SecureStorageException {
        commit(preferences(context).edit().putInt(key, value));
    }

    public static String getStringValue(Context context, String key, String defValue) {
        return preferences(context).getString(key, defValue);
    }

    public static int getIntValue(Context context, String key, int defValue) {
        return preferences(context).getInt(key, defValue);
    }

    public static void clearAllValues(Context context) throws SecureStorageException {
        commit(preferences(context).edit().clear());
    }
}
