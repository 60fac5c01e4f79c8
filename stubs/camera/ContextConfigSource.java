// Stands for CameraX's configuration source of the camera provider: the context the cameras are read from.
package camera;

import android.content.Context;

public final class ContextConfigSource {
    public final Context context;

    public ContextConfigSource(Context context) {
        this.context = context;
    }
}
