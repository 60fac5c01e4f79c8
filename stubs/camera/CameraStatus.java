// Stands for CameraX's CameraState (the state the camera stand-in publishes), with its type as a field.
package camera;

import androidx.camera.core.CameraState;

public final class CameraStatus extends CameraState {
    public final CameraState.Type type;

    private final CameraState.StateError error;

    public CameraStatus(CameraState.Type type, CameraState.StateError error) {
        this.type = type;
        this.error = error;
    }

    @Override
    public CameraState.Type getType() {
        return type;
    }

    @Override
    public CameraState.StateError getError() {
        return error;
    }

    @Override
    public String toString() {
        return "CameraState{type=" + type + ", error=" + error + "}";
    }
}
