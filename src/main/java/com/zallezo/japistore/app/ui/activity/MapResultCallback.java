/*
 * Callback that hands a caller a string-to-string map as its result.
 */
package com.zallezo.japistore.app.ui.activity;

import java.util.Map;

interface MapResultCallback {
    void onResult(Map<String, String> map);
}
