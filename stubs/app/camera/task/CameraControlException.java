// Stand-in for CameraX CameraControl.OperationCanceledException (final there); library internal that no job reaches; compiles only.
package app.camera.task;

public class CameraControlException extends Exception {
    public CameraControlException(String message) {
        super(message);
    }
}
