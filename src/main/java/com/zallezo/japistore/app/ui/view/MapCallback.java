/*
 * Callback that hands over a map of string keys to string values once it has been loaded.
 */
package com.zallezo.japistore.app.ui.view;

import java.util.Map;

public interface MapCallback {
    void onMapLoaded(Map<String, String> data);
}
