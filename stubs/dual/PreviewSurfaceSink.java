// Stand-in for a CameraX Consumer lambda; library internal that no job reaches; compiles only.
package dual;

import android.graphics.SurfaceTexture;
import android.view.Surface;

public class PreviewSurfaceSink {
    public PreviewSurfaceSink(PreviewStream stream, SurfaceTexture texture, Surface surface) {
    }
}
