// Stands for CameraX's CameraFilter.
package camera;

import androidx.camera.core.CameraFilter;

import camerainfo.FilterId;

public interface CameraSelectorFilter extends CameraFilter {
    FilterId DEFAULT_ID = new FilterId(new Object());

    @Override
    FilterId getIdentifier();
}
