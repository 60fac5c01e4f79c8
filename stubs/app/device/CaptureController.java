// Stand-in for CameraX Camera2CameraImpl; library internal that no job reaches; compiles only.
package app.device;

public class CaptureController {
    public boolean enabled;
    public int state;

    public void refresh(boolean force) {
    }

    public void reset(boolean force) {
    }

    public void release() {
    }
}
