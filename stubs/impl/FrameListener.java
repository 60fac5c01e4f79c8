// Stand-in for CameraX CameraCaptureCallback; library internal that no job reaches; compiles only.
package impl;

public abstract class FrameListener {
    public void onFrame(int stats, FrameData frame) {
    }

    public void onStateChanged(int state) {
    }
}
