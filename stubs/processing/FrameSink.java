// Stand-in for a CameraX Consumer lambda; library internal that no job reaches; compiles only.
package processing;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import app.camera.task.OutputConfig;

public class FrameSink {
    public FrameSink(PipelineStream stream, OutputConfig request, SurfaceTexture texture, Surface surface) {
    }
}
