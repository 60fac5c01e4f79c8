// Stands for the compiler's when-mapping over CameraX's CameraState.Type (the enum's ordinal).
package camera2;

import androidx.camera.core.CameraState;

public final class StateOrdinals {
    private StateOrdinals() {
    }

    public static int indexOf(CameraState.Type type) {
        return type.ordinal();
    }
}
