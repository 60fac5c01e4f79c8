/*
 * Keeps a live settings object in step with shared preferences, in one of two modes chosen by the
 * constructor argument. One mode copies the three stream-overlay preferences into an
 * MjpegStreamConfig. The other copies the three motion-detection preferences into a
 * MotionDetectionConfig, turning the threshold percentage into a fraction. The keys list tells the
 * inherited binder which preferences this listener covers. Each change reads the new value from
 * the binder's preferences and writes it into the object held in the inherited analyzer field.
 */
package app.mjpeg;

import kotlin.collections.CollectionsKt;

import app.motion.MotionDetectionConfig;

import kotlin.jvm.internal.Intrinsics;

import app.lorravel.service.PreferenceBinder;
import app.lorravel.service.PreferenceDefaults;

import android.content.SharedPreferences;

import java.util.List;

import timber.log.Timber;

public final class PreferenceSyncListener extends PreferenceBinder {

    /**
     * 1 builds the motion key list and any other value the overlay list; the change handler treats
     * 0 as overlay and any other value as motion.
     */
    public final int variant;
    /**
     * Preference names this listener handles, fixed at construction.
     */
    public final List keys;

    public PreferenceSyncListener(int i) {
        this.variant = i;
        switch (i) {
            case 1:
                Object defaults = PreferenceDefaults.DEFAULTS;
                this.keys = CollectionsKt.mutableListOf(new String[]{"motion_threshold", "motion_threshold_ms", "motion_luma_sensitivity"});
                return;
            default:
                Object defaults2 = PreferenceDefaults.DEFAULTS;
                this.keys = CollectionsKt.mutableListOf(new String[]{"camera_stream_overlay", "camera_stream_overlay_position", "camera_stream_overlay_text_size"});
                return;
        }
    }

    @Override
    public final List getKeys() {
        // Both branches return the same list, so the result does not depend on the variant.
        switch (this.variant) {
            case 0:
                return this.keys;
            default:
                return this.keys;
        }
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String str) {
        Integer numValueOf;
        String string;
        Boolean boolValueOf;
        String string2;
        switch (this.variant) {
            case 0:
                Object defaults = PreferenceDefaults.DEFAULTS;
                // A missing overlay preference reads as false.
                if (Intrinsics.areEqual(str, "camera_stream_overlay")) {
                    SharedPreferences sharedPreferences2 = this.preferences;
                    if (sharedPreferences2 != null) {
                        boolValueOf = Boolean.valueOf(sharedPreferences2.getBoolean(str, false));
                    } else {
                        boolValueOf = null;
                    }
                    if (boolValueOf == null) {
                        return;
                    }
                    Timber.d("Updating enableOverlay to %s", boolValueOf);
                    // In this mode the analyzer field must hold an MjpegStreamConfig, or the cast
                    // throws ClassCastException.
                    MjpegStreamConfig mjpegStreamConfig = (MjpegStreamConfig) this.analyzer;
                    if (mjpegStreamConfig != null) {
                        mjpegStreamConfig.enableOverlay = boolValueOf.booleanValue();
                        return;
                    }
                    return;
                }
                // A missing position falls back to top_left.
                if (Intrinsics.areEqual(str, "camera_stream_overlay_position")) {
                    SharedPreferences sharedPreferences3 = this.preferences;
                    if (sharedPreferences3 != null) {
                        string2 = sharedPreferences3.getString(str, "top_left");
                    } else {
                        string2 = null;
                    }
                    if (string2 == null) {
                        return;
                    }
                    Timber.d("Updating overlayPosition to %s", string2);
                    MjpegStreamConfig mjpegStreamConfig2 = (MjpegStreamConfig) this.analyzer;
                    if (mjpegStreamConfig2 != null) {
                        mjpegStreamConfig2.overlayPosition = string2;
                        return;
                    }
                    return;
                }
                // A missing text size falls back to normal, which the analyzer draws at 18.
                if (Intrinsics.areEqual(str, "camera_stream_overlay_text_size")) {
                    SharedPreferences sharedPreferences4 = this.preferences;
                    if (sharedPreferences4 != null) {
                        string = sharedPreferences4.getString(str, "normal");
                    } else {
                        string = null;
                    }
                    if (string == null) {
                        return;
                    }
                    Timber.d("Updating overlayTextSize to %s", string);
                    MjpegStreamConfig mjpegStreamConfig3 = (MjpegStreamConfig) this.analyzer;
                    if (mjpegStreamConfig3 != null) {
                        mjpegStreamConfig3.overlayTextSize = string;
                        return;
                    }
                    return;
                }
                return;
            default:
                // Only this mode checks the passed preferences, throwing if they are null.
                Intrinsics.checkNotNullParameter(sharedPreferences, "sharedPreferences");
                Object defaults2 = PreferenceDefaults.DEFAULTS;
                if (Intrinsics.areEqual(str, "motion_threshold")) {
                    SharedPreferences sharedPreferences5 = this.preferences;
                    if (sharedPreferences5 != null) {
                        // Stored as a string percentage with default 15; parseInt throws
                        // NumberFormatException on non-numeric text.
                        String string3 = sharedPreferences5.getString(str, "15");
                        if (string3 != null) {
                            numValueOf = Integer.valueOf(Integer.parseInt(string3));
                        } else {
                            numValueOf = null;
                        }
                    } else {
                        numValueOf = null;
                    }
                    if (numValueOf == null) {
                        return;
                    }
                    // Percent to fraction: 15 becomes 0.15 and 50 becomes 0.5.
                    float sensitivity = numValueOf.intValue() / 100.0f;
                    Timber.d("Updating motionSensitivity to %.2f", Float.valueOf(sensitivity));
                    // In this mode the analyzer field must hold a MotionDetectionConfig, or the
                    // cast throws.
                    MotionDetectionConfig motionDetectionConfig = (MotionDetectionConfig) this.analyzer;
                    if (motionDetectionConfig != null) {
                        motionDetectionConfig.motionSensitivity = sensitivity;
                        return;
                    }
                    return;
                }
                if (Intrinsics.areEqual(str, "motion_threshold_ms")) {
                    SharedPreferences sharedPreferences6 = this.preferences;
                    if (sharedPreferences6 != null) {
                        // Default 100, copied unchanged into motionThresholdMs.
                        String string4 = sharedPreferences6.getString(str, "100");
                        if (string4 != null) {
                            numValueOf = Integer.valueOf(Integer.parseInt(string4));
                        } else {
                            numValueOf = null;
                        }
                    } else {
                        numValueOf = null;
                    }
                    if (numValueOf == null) {
                        return;
                    }
                    Timber.d("Updating motionThresholdMs to %d", numValueOf);
                    MotionDetectionConfig motionDetectionConfig2 = (MotionDetectionConfig) this.analyzer;
                    if (motionDetectionConfig2 != null) {
                        motionDetectionConfig2.motionThresholdMs = numValueOf.intValue();
                        return;
                    }
                    return;
                }
                if (Intrinsics.areEqual(str, "motion_luma_sensitivity")) {
                    SharedPreferences sharedPreferences7 = this.preferences;
                    if (sharedPreferences7 != null) {
                        // Default 30, copied unchanged into lumaSensitivity.
                        String string5 = sharedPreferences7.getString(str, "30");
                        if (string5 != null) {
                            numValueOf = Integer.valueOf(Integer.parseInt(string5));
                        } else {
                            numValueOf = null;
                        }
                    } else {
                        numValueOf = null;
                    }
                    if (numValueOf == null) {
                        return;
                    }
                    Timber.d("Updating lumaSensitivity to %d", numValueOf);
                    MotionDetectionConfig motionDetectionConfig3 = (MotionDetectionConfig) this.analyzer;
                    if (motionDetectionConfig3 != null) {
                        motionDetectionConfig3.lumaSensitivity = numValueOf.intValue();
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
