/*
 * Immutable pairing of a SharedPreferences instance with one key, so both can be passed around as
 * one value.
 */
package app.lorravel.service;

import android.content.SharedPreferences;

public final class PreferenceEntry {

    public final SharedPreferences preferences;

    public final String key;

    public PreferenceEntry(SharedPreferences preferences, String key) {
        this.preferences = preferences;
        this.key = key;
    }
}
