// Stand-in for CameraX Config.OptionPriority; library internal that no job reaches; compiles only.
package app.camera.config;

public enum CaptureStrategy {
    ALWAYS_OVERRIDE
}
