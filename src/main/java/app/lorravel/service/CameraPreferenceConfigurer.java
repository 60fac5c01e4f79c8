/*
 * Copies four shared preferences into the bound YakkConfig: the motion detection flag, the MJPEG
 * streaming flag, the camera selection and the camera rotation. PreferenceBinder.bind calls
 * onSharedPreferenceChanged once for each key from getKeys to load the stored values. After that,
 * the registered listener calls it again on each change. Every change also goes to two
 * PreferenceSyncListener instances before the key is matched. unbind releases both listeners, then
 * lets the base class drop the preferences and the analyzer.
 */
package app.lorravel.service;

import android.content.SharedPreferences;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;
import app.mjpeg.PreferenceSyncListener;

import java.util.List;

import timber.log.Timber;

public final class CameraPreferenceConfigurer extends PreferenceBinder {

    /**
     * Sync listener built with argument 1. It receives every preference change before this class
     * handles the key, and it is released together with this configurer.
     */
    public final PreferenceSyncListener motionConfigListener = new PreferenceSyncListener(1);

    public final PreferenceSyncListener cameraConfigListener = new PreferenceSyncListener(0);

    public final List keys;

    public CameraPreferenceConfigurer() {
        // Touches the defaults table before the keys are set up
        Object defaults = PreferenceDefaults.DEFAULTS;
        // These keys are replayed on bind. They are the only keys the if-chain below acts on,
        // while the two sync listeners still see every key.
        keys = ArraysKt.asList(new String[]{"camera_rotation", "camera_select", "motion_detect", "camera_stream"});
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        Intrinsics.checkNotNullParameter(sharedPreferences, "sharedPreferences");
        // The forwarding comes before the key match, so the sync listeners also get keys this
        // class ignores.
        motionConfigListener.onSharedPreferenceChanged(sharedPreferences, key);
        cameraConfigListener.onSharedPreferenceChanged(sharedPreferences, key);
        Object defaults = PreferenceDefaults.DEFAULTS;
        if (Intrinsics.areEqual(key, "motion_detect")) {
            SharedPreferences preferences = this.preferences;
            // With no preferences bound, the config is left unchanged. An unset key reads as
            // false, which agrees with the defaults table.
            Boolean enabled = preferences != null ? Boolean.valueOf(preferences.getBoolean("motion_detect", false)) : null;
            if (enabled != null) {
                boolean isEnabled = enabled.booleanValue();
                Timber.d("Updating motionDetectionEnabled to %s", enabled);
                // The cast throws ClassCastException if the binder was bound to anything other
                // than a YakkConfig. A null analyzer is simply skipped.
                YakkConfig yakkConfig = (YakkConfig) analyzer;
                if (yakkConfig != null) {
                    yakkConfig.motionDetectionEnabled = isEnabled;
                }
            }
        } else if (Intrinsics.areEqual(key, "camera_stream")) {
            SharedPreferences preferences = this.preferences;
            Boolean enabled = preferences != null ? Boolean.valueOf(preferences.getBoolean("camera_stream", false)) : null;
            if (enabled != null) {
                boolean isEnabled = enabled.booleanValue();
                Timber.d("Updating mjpegStreamingEnabled to %s", enabled);
                YakkConfig yakkConfig = (YakkConfig) analyzer;
                if (yakkConfig != null) {
                    yakkConfig.mjpegStreamingEnabled = isEnabled;
                }
            }
        } else if (Intrinsics.areEqual(key, "camera_select")) {
            SharedPreferences preferences = this.preferences;
            // An unset camera_select falls back to "auto", the same starting value YakkConfig
            // uses.
            String selectedCamera = preferences != null ? preferences.getString("camera_select", "auto") : null;
            if (selectedCamera != null) {
                Timber.d("Updating cameraSelect to %s", selectedCamera);
                YakkConfig yakkConfig = (YakkConfig) analyzer;
                if (yakkConfig != null) {
                    yakkConfig.cameraSelect = selectedCamera;
                }
            }
        } else if (Intrinsics.areEqual(key, "camera_rotation")) {
            SharedPreferences preferences = this.preferences;
            String rotation = preferences != null ? preferences.getString("camera_rotation", "auto") : null;
            if (rotation != null) {
                Timber.d("Updating cameraRotation to %s", rotation);
                YakkConfig yakkConfig = (YakkConfig) analyzer;
                if (yakkConfig != null) {
                    yakkConfig.cameraRotation = rotation;
                }
            }
        }
    }

    @Override
    public final List getKeys() {
        return this.keys;
    }

    @Override
    public final void unbind() {
        // The sync listeners are released first. super.unbind runs last; it clears the shared
        // state and throws IllegalStateException if this configurer was never bound.
        cameraConfigListener.unbind();
        motionConfigListener.unbind();
        super.unbind();
    }
}
