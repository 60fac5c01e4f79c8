// Stand-in for CameraX SurfaceOutput; library internal that no job reaches; compiles only.
package processing;

import android.view.Surface;

import adapters.SurfaceProvider;
import util.SurfaceKey;

public interface PipelineSurface {
    Surface getSurface(SurfaceKey executor, SurfaceProvider listener);
}
