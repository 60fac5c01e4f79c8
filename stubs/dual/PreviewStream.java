// Stand-in for CameraX DualSurfaceProcessor; library internal that no job reaches; compiles only.
package dual;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.view.Surface;

import java.util.Map;

import processing.PipelineSurface;
import util.SurfaceKey;

public class PreviewStream implements SurfaceTexture.OnFrameAvailableListener {
    public int inputSurfaceCount;
    public PreviewConfig config;
    public SurfaceKey surfaceKey;
    public Map<PipelineSurface, Surface> outputSurfaces;
    public SurfaceTexture primaryTexture;
    public SurfaceTexture secondaryTexture;
    public Handler handler;

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
    }
}
