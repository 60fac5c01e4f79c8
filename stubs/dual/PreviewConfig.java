// Stand-in for CameraX DualOpenGlRenderer; library internal that no job reaches; compiles only.
package dual;

import android.view.Surface;

public class PreviewConfig {
    public boolean initialized;
    public Thread glThread;
    public int primaryTextureName;
    public int secondaryTextureName;

    public void registerOutputSurface(Surface surface) {
    }
}
