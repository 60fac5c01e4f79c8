// Stands for CameraX's Identifier of a camera filter.
package camerainfo;

import androidx.camera.core.impl.Identifier;

public final class FilterId extends Identifier {
    private final Object value;

    public FilterId(Object value) {
        this.value = value;
    }

    @Override
    public Object getValue() {
        return value;
    }
}
