// Stand-in for the camera-view Surface/TextureView implementation; library internal that no job reaches; compiles only.
package preview;

import android.util.Size;

import app.camera.task.OutputConfig;
import impl.Disposable;

public class SessionController {
    public OutputConfig surfaceRequest;
    public Size surfaceResolution;
    public Disposable pendingDisposable;
}
