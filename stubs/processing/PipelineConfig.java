// Stand-in for CameraX OpenGlRenderer; library internal that no job reaches; compiles only.
package processing;

import android.view.Surface;

public class PipelineConfig {
    public boolean initialized;
    public Thread glThread;
    public int textureName;

    public void registerOutputSurface(Surface surface) {
    }
}
