package app.lorravel.service;

import androidx.preference.EditTextPreference;

public final class EditTextPreferenceHolder {
    public final int kind;
    public final EditTextPreference preference;

    public EditTextPreferenceHolder(EditTextPreference editTextPreference, int i) {
        this.kind = i;
        this.preference = editTextPreference;
    }
}
