// Stand-in for CameraX CameraCaptureResult; library internal that no job reaches; compiles only.
package impl;

public interface FrameData {
    long getTimestamp();
}
