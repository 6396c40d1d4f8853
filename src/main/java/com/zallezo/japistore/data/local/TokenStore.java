/*
 * Keeps the session token in SecurePreferences split into chunks of at most 240 characters,
 * together with the index of the last chunk, and caches the rebuilt token in a static field.
 * saveToken writes the chunks and updates the cache. loadToken serves the cache or reassembles the
 * chunks, and clear wipes the whole secure store and the cache.
 */
package com.zallezo.japistore.data.local;

import android.content.Context;

import de.adorsys.android.securestoragelibrary.SecurePreferences;
import de.adorsys.android.securestoragelibrary.SecureStorageException;

class TokenStore {
    private static String cachedToken = "";
    private static final int CHUNK_SIZE = 240;

    static void saveToken(String token, Context context) {
        try {
            // This counts full chunks, and the loop writes one extra. A 500-character token gives
            // 2 and writes [0,240), [240,480) and [480,500); a 480-character token also writes a
            // third, empty chunk.
            int chunkCantidad = token.length() / CHUNK_SIZE;
            for (int x = 0; x < chunkCantidad + 1; x++) {
                int chunkInicio = x * CHUNK_SIZE;
                int chunkFin = Math.min((x + 1) * CHUNK_SIZE, token.length());
                String partial = token.substring(chunkInicio, chunkFin);
                SecurePreferences.setValue(context, "com.zallezo.japistore.data.token_" + x, partial);
            }
            // The value stored is the index of the last chunk, not the chunk count, and loadToken
            // relies on this by reading indices 0 through it.
            SecurePreferences.setValue(context, "com.zallezo.japistore.data.chunkSize", chunkCantidad);
            cachedToken = token;
        } catch (SecureStorageException error) {
            error.printStackTrace();
            // Any storage failure wipes the secure store and the cache rather than leaving a
            // partly written token behind.
            clear(context);
        }
    }

    static String loadToken(Context context) {
        if (cachedToken.isEmpty()) {
            // -1 is the default when no chunk index is stored, meaning no token has been saved
            // since the last clear.
            int cantidad = SecurePreferences.getIntValue(context, "com.zallezo.japistore.data.chunkSize", -1);
            if (cantidad == -1) return "";
            final StringBuilder token = new StringBuilder();
            for (int i = 0; i < cantidad + 1; i++)
                token.append(SecurePreferences.getStringValue(context, "com.zallezo.japistore.data.token_" + i, ""));
            cachedToken = token.toString();
            return cachedToken;
        }
        return cachedToken;
    }

    static void clear(Context context) {
        try {
            SecurePreferences.clearAllValues(context);
        } catch (SecureStorageException error) {
            error.printStackTrace();
        }
        cachedToken = "";
    }
}
