// Stands for app.lorravel.service.PreferenceOrRangeFunction (kind 0) under the name MainActivity uses: the
// permissions a switched-on preference still lacks, typed as the collection it returns.
package service;

import java.util.Collection;

import app.lorravel.service.PreferenceOrRangeFunction;

public final class PreferenceLookup {
    private final PreferenceOrRangeFunction function;

    public PreferenceLookup(int kind, Object receiver) {
        this.function = new PreferenceOrRangeFunction(kind, receiver);
    }

    @SuppressWarnings("unchecked")
    public Collection<String> invoke(String prefKey, String permission) {
        return (Collection<String>) function.invoke(prefKey, permission);
    }
}
