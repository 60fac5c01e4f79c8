/*
 * Mutable runtime settings for the camera service: which camera and rotation to use, whether
 * motion detection and MJPEG streaming are on, and the nested motion and stream configs. The
 * constructor sets starting values. CameraPreferenceConfigurer later overwrites the four top-level
 * fields from preferences. equals and hashCode cover all six fields, comparing the nested configs
 * through their own equals.
 */
package app.lorravel.service;

import kotlin.jvm.internal.Intrinsics;

import app.mjpeg.MjpegStreamConfig;
import app.motion.MotionDetectionConfig;

public final class YakkConfig {
    public final MotionDetectionConfig motionDetectionConfig;
    public final MjpegStreamConfig mjpegStreamConfig;
    /**
     * Either "auto" or a camera id, which Camera2Filter compares by exact string match.
     */
    public String cameraSelect;
    public String cameraRotation;
    public boolean motionDetectionEnabled;
    public boolean mjpegStreamingEnabled;

    public YakkConfig() {
        MotionDetectionConfig motionConfig = new MotionDetectionConfig();
        // Starting motion settings that apply until something overwrites them.
        motionConfig.motionThresholdMs = 100;
        motionConfig.motionSensitivity = 0.02F;
        motionConfig.lumaSensitivity = 30;
        MjpegStreamConfig streamConfig = new MjpegStreamConfig();
        streamConfig.enableOverlay = false;
        streamConfig.overlayPosition = "top_left";
        streamConfig.overlayTextSize = "normal";
        this.cameraSelect = "auto";
        this.cameraRotation = "auto";
        this.motionDetectionEnabled = false;
        this.mjpegStreamingEnabled = false;
        this.motionDetectionConfig = motionConfig;
        this.mjpegStreamConfig = streamConfig;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof YakkConfig that)) return false;

        // All fields are mutable, so a YakkConfig used as a hash key or set member must not be
        // changed afterwards.
        if (!Intrinsics.areEqual(this.cameraSelect, that.cameraSelect)) return false;
        if (!Intrinsics.areEqual(this.cameraRotation, that.cameraRotation)) return false;
        if (this.motionDetectionEnabled != that.motionDetectionEnabled) return false;
        if (this.mjpegStreamingEnabled != that.mjpegStreamingEnabled) return false;
        if (!Intrinsics.areEqual(this.motionDetectionConfig, that.motionDetectionConfig)) return false;
        if (!Intrinsics.areEqual(this.mjpegStreamConfig, that.mjpegStreamConfig)) return false;

        return true;
    }

    @Override
    public final int hashCode() {
        // Assumes cameraSelect and cameraRotation are non-null, whereas equals accepts null.
        int result = this.cameraSelect.hashCode();
        result = 31 * result + this.cameraRotation.hashCode();
        // Booleans hash as 1231 for true and 1237 for false, the same values Boolean.hashCode
        // uses. Each step folds in as result*31 plus the field's hash.
        result = 31 * result + (this.motionDetectionEnabled ? 1231 : 1237);
        result = 31 * result + (this.mjpegStreamingEnabled ? 1231 : 1237);
        result = 31 * result + this.motionDetectionConfig.hashCode();
        result = 31 * result + this.mjpegStreamConfig.hashCode();
        return result;
    }

    @Override
    public final String toString() {
        return "YakkConfig(cameraSelect=" + this.cameraSelect +
                ", cameraRotation=" + this.cameraRotation +
                ", motionDetectionEnabled=" + this.motionDetectionEnabled +
                ", mjpegStreamingEnabled=" + this.mjpegStreamingEnabled +
                ", motionDetectionConfig=" + this.motionDetectionConfig +
                ", mjpegStreamConfig=" + this.mjpegStreamConfig + ')';
    }
}
