// Stand-in for CameraX SurfaceRequest (final there); library internal that no job reaches; compiles only.
package app.camera.task;

import android.util.Size;
import android.view.Surface;

import tasks.TaskCallback;
import util.SurfaceKey;

public class OutputConfig {
    public Size resolution;
    public boolean secondary;

    public void setTransformationListener(SurfaceKey executor, TaskCallback listener) {
    }

    public void provideSurface(Surface surface, SurfaceKey executor, Object resultListener) {
    }
}
