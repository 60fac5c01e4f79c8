// Stands for CameraX's InitializationException.
package camera;

import androidx.camera.core.InitializationException;

public final class CameraInitException extends InitializationException {
    public CameraInitException(Throwable cause) {
        super(cause);
    }
}
