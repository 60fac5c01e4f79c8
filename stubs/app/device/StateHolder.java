// Stand-in for a CameraX Camera2CameraImpl lambda holder; library internal that no job reaches; compiles only.
package app.device;

public class StateHolder {
    public CaptureController camera;
}
