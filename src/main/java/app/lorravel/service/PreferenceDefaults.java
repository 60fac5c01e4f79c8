package app.lorravel.service;

import camera.TextUtil;
import collections.MapUtils;
import internal.ParameterChecks;
import lang.KeyValuePair;

import java.util.Map;

/**
 * Single table of default preference values, keyed by preference name.
 */
public abstract class PreferenceDefaults {

    public static final Object DEFAULTS;

    static {
        Boolean disabled = Boolean.FALSE;
        KeyValuePair motionDetect = new KeyValuePair("motion_detect", disabled);
        // Numeric settings are stored as strings, e.g. "15" and "1000".
        KeyValuePair motionThreshold = new KeyValuePair("motion_threshold", "15");
        KeyValuePair motionThresholdMs = new KeyValuePair("motion_threshold_ms", "1000");
        KeyValuePair lumaSensitivity = new KeyValuePair("motion_luma_sensitivity", "30");
        KeyValuePair cameraSelect = new KeyValuePair("camera_select", "auto");
        KeyValuePair cameraRotation = new KeyValuePair("camera_rotation", "auto");
        KeyValuePair cameraStream = new KeyValuePair("camera_stream", disabled);
        KeyValuePair streamOverlay = new KeyValuePair("camera_stream_overlay", disabled);
        KeyValuePair overlayPosition = new KeyValuePair("camera_stream_overlay_position", "bottom_left");
        KeyValuePair overlayTextSize = new KeyValuePair("camera_stream_overlay_text_size", "normal");
        Boolean enabled = Boolean.TRUE;
        DEFAULTS = MapUtils.mapOf(motionDetect, motionThreshold, motionThresholdMs, lumaSensitivity, cameraSelect,
                cameraRotation, cameraStream, streamOverlay, overlayPosition, overlayTextSize,
                new KeyValuePair("enable_crash_reports", enabled),
                new KeyValuePair("start_on_boot", disabled), new KeyValuePair("start_on_boot_app", "none"));
    }

    /**
     * Stands for the Kotlin object's instance; reading it loads the defaults table.
     */
    public static final Object INSTANCE = DEFAULTS;

    /**
     * Every key must have a default; a missing one throws instead of returning null.
     */
    public static Object getDefault(String key) {
        ParameterChecks.checkParameterNotNull(key, "key");
        Map map = (Map) DEFAULTS;
        Object value = map.get(key);
        if (value == null) {
            throw new IllegalArgumentException(TextUtil.concat("No default value defined for ", key, ", this is a bug!"));
        }
        return value;
    }
}
