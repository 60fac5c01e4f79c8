// Stand-in for CameraX Camera2CameraImpl.StateCallback; library internal that no job reaches; compiles only.
package app.device;

public class StateCallback {
    public CaptureController camera;
}
