// Stand-in for CameraX DefaultSurfaceProcessor; library internal that no job reaches; compiles only.
package processing;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.view.Surface;

import java.util.Map;

import util.SurfaceKey;

public class PipelineStream implements SurfaceTexture.OnFrameAvailableListener {
    public SurfaceKey surfaceKey;
    public PipelineConfig config;
    public Map<PipelineSurface, Surface> outputSurfaces;
    public int inputSurfaceCount;
    public Handler handler;

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
    }
}
