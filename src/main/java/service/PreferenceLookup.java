package service;

import java.util.Collection;

import app.lorravel.service.PreferenceOrRangeFunction;

/**
 * MainActivity's name for PreferenceOrRangeFunction (kind 0): the permissions a switched-on preference still lacks,
 * typed as the collection it returns.
 */
public final class PreferenceLookup {
    private final PreferenceOrRangeFunction function;

    public PreferenceLookup(int kind, Object receiver) {
        this.function = new PreferenceOrRangeFunction(kind, receiver);
    }

    @SuppressWarnings("unchecked")
    public Collection<String> invoke(String prefKey, String permission) {
        // This cast checks only the Collection type, not the String element type, so a wrong
        // element shows up only where it is read.
        return (Collection<String>) function.invoke(prefKey, permission);
    }
}
