/*
 * Holds the app's default preference values in one read-only map, built once in the static
 * initializer and keyed by preference name. getDefault looks a key up and throws
 * IllegalArgumentException for unknown keys. So any preference read through it must be listed
 * here.
 */
package app.lorravel.service;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;
import kotlin.collections.MapsKt;

import java.util.Map;

public abstract class PreferenceDefaults {

    /**
     * Typed as Object, so callers cast it to Map before use.
     */
    public static final Object DEFAULTS;

    static {
        Boolean disabled = Boolean.FALSE;
        Pair motionDetect = new Pair("motion_detect", disabled);
        // Numeric settings are stored as strings, such as "15" and "1000", and readers must parse
        // them. Flags are stored as Boolean.
        Pair motionThreshold = new Pair("motion_threshold", "15");
        Pair motionThresholdMs = new Pair("motion_threshold_ms", "1000");
        Pair lumaSensitivity = new Pair("motion_luma_sensitivity", "30");
        Pair cameraSelect = new Pair("camera_select", "auto");
        Pair cameraRotation = new Pair("camera_rotation", "auto");
        Pair cameraStream = new Pair("camera_stream", disabled);
        Pair streamOverlay = new Pair("camera_stream_overlay", disabled);
        Pair overlayPosition = new Pair("camera_stream_overlay_position", "bottom_left");
        Pair overlayTextSize = new Pair("camera_stream_overlay_text_size", "normal");
        Boolean enabled = Boolean.TRUE;
        // Thirteen entries. mapOf keeps insertion order, and if a key were repeated the last value
        // would win.
        DEFAULTS = MapsKt.mapOf(motionDetect, motionThreshold, motionThresholdMs, lumaSensitivity, cameraSelect,
                cameraRotation, cameraStream, streamOverlay, overlayPosition, overlayTextSize,
                new Pair("enable_crash_reports", enabled),
                new Pair("start_on_boot", disabled), new Pair("start_on_boot_app", "none"));
    }

    /**
     * Stands for the Kotlin object's instance; reading it loads the defaults table.
     */
    public static final Object INSTANCE = DEFAULTS;

    public static Object getDefault(String key) {
        Intrinsics.checkNotNullParameter(key, "key");
        Map map = (Map) DEFAULTS;
        Object value = map.get(key);
        // No default is null, so null here always means the key is absent. For example,
        // getDefault("camera_select") returns "auto".
        if (value == null) {
            throw new IllegalArgumentException("No default value defined for " + key + ", this is a bug!");
        }
        return value;
    }
}
