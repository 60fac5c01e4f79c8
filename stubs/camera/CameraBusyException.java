// Stands for CameraX's CameraUnavailableException (the camera is in use or disabled).
package camera;

import androidx.camera.core.CameraUnavailableException;

public final class CameraBusyException extends CameraUnavailableException {
    public CameraBusyException(Throwable cause) {
        super(CAMERA_IN_USE, cause);
    }
}
