// Stand-in for androidx.preference.Preference.OnPreferenceClickListener under its decompiled name.
package preferences;

import androidx.preference.Preference;

public interface PreferenceClickListener extends Preference.OnPreferenceClickListener {
}
