/*
 * Base class that ties a subclass's preference listener to one analyzer and one SharedPreferences
 * at a time. bind stores both and registers the listener. It then replays getKeys through
 * onSharedPreferenceChanged so the analyzer starts from the stored values, and marks itself bound.
 * unbind reverses each step, which allows a later bind.
 */
package app.lorravel.service;

import android.content.SharedPreferences;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class PreferenceBinder implements SharedPreferences.OnSharedPreferenceChangeListener {

    public SharedPreferences preferences;

    public Object analyzer;

    public final AtomicBoolean bound = new AtomicBoolean(false);

    public abstract List getKeys();

    public final void bind(Object analyzer, SharedPreferences preferences) {
        // Binding twice without an unbind in between throws IllegalStateException before anything
        // is changed.
        if (bound.get()) {
            throw new IllegalStateException("This configurer is already bound to an analyzer");
        }
        this.analyzer = analyzer;
        this.preferences = preferences;
        // Registration comes before the replay, so a change made while the keys are being seeded
        // is still delivered.
        preferences.registerOnSharedPreferenceChangeListener(this);
        List keys = getKeys();
        SharedPreferences preferences2 = this.preferences;
        Iterator it = keys.iterator();
        while (it.hasNext()) {
            onSharedPreferenceChanged(preferences2, (String) it.next());
        }
        bound.set(true);
    }

    public void unbind() {
        if (!bound.get()) {
            throw new IllegalStateException("Can not unbind configurer as it was never bound");
        }
        SharedPreferences preferences = this.preferences;
        if (preferences != null) {
            preferences.unregisterOnSharedPreferenceChangeListener(this);
        }
        // Clearing both references turns late callbacks into no-ops in subclasses that check them
        // for null, as CameraPreferenceConfigurer does.
        this.analyzer = null;
        this.preferences = null;
        bound.set(false);
    }
}
