package app.lorravel.service;

import androidx.preference.EditTextPreference;
import androidx.preference.Preference;

import timber.log.Timber;

/**
 * Returning false from onPreferenceChange keeps the stored value unchanged.
 */
public final class NumberPreferenceChangeListener implements Preference.OnPreferenceChangeListener {
    public final int kind;
    public final EditTextPreference preference;

    public NumberPreferenceChangeListener(EditTextPreference editTextPreference, int i) {
        this.kind = i;
        this.preference = editTextPreference;
    }

    /**
     * Accepts a new value only when it is a whole number in the range the settings check enforces:
     * 1..50 for the motion threshold (kind 0), 10..5000 ms for the latch time (kind 1).
     */
    @Override // androidx.preference.Preference.OnPreferenceChangeListener
    public final boolean onPreferenceChange(Preference pref, Object newValue) {
        // Any kind other than 0 gets the 10..5000 range.
        int min = this.kind == 0 ? 1 : 10;
        int max = this.kind == 0 ? 50 : 5000;
        int value;
        try {
            // null becomes "null" and is refused like any non-number. So are "5.0", " 5" and
            // values beyond int range such as "3000000000".
            value = Integer.parseInt(String.valueOf(newValue));
        } catch (NumberFormatException e) {
            Timber.w("Refusing %s = [%s], not a number", this.preference.getKey(), newValue);
            return false;
        }
        // Both ends pass: for kind 0, 1 and 50 are accepted, while 0 and 51 are refused.
        if (value < min || value > max) {
            Timber.w("Refusing %s = %d, outside %d..%d", this.preference.getKey(), value, min, max);
            return false;
        }
        return true;
    }
}
