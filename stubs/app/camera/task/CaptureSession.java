// Stand-in for a CameraX surface pair; library internal that no job reaches; compiles only.
package app.camera.task;

public interface CaptureSession {
    void release();
}
