/*
 * All instances open the same preferences file named settings, so a value put through one instance
 * is read by every other, which the tests rely on to set up screens.
 */
package com.video.tiktikhit.storage;

import android.content.Context;
import android.content.SharedPreferences;

// Saved settings; a key not saved yet reads its starting value from res/values/settings.xml, or "".
public class SettingsStore {

    private final Context context;
    private final SharedPreferences preferences;

    public SettingsStore(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        // getIdentifier returns 0 when no string resource has this key's name, and the default
        // then falls back to an empty string.
        int id = context.getResources().getIdentifier(key, "string", context.getPackageName());
        return preferences.getString(key, id == 0 ? "" : context.getString(id));
    }

    public void putString(String key, String value) {
        // apply updates the in-memory preferences at once and writes to disk later, so a getString
        // right after sees the new value.
        preferences.edit().putString(key, value).apply();
    }
}
