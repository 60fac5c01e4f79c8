// Stands for CameraX's CameraInfoInternal: a camera info that exposes its implementation.
package camerainfo;

import androidx.camera.core.CameraInfo;

public interface CameraDetails extends CameraInfo {
    CameraDetails getImplementation();
}
