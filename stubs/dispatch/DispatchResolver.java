// Stands for CameraX's resolver that initialises the camera provider (camera stand-in): it reads the cameras that
// CameraManager reports; a CameraManager failure ends the future in camera.CameraInitException.
package dispatch;

import camera.CameraInitException;
import camera.ContextConfigSource;
import provider.CameraProviderHolder;

import java.util.concurrent.CompletableFuture;

public final class DispatchResolver {
    public final CameraProviderHolder holder;

    public final ContextConfigSource configSource;

    public DispatchResolver(CameraProviderHolder holder, int kind, ContextConfigSource configSource) {
        this.holder = holder;
        this.configSource = configSource;
    }

    public Object attachCompleter(CompletableFuture<Object> completer) {
        try {
            completer.complete(CameraProviderHolder.listCameras(configSource.context));
        } catch (CameraInitException e) {
            // A failed initialisation is not kept, so the next request tries again.
            synchronized (holder.lock) {
                holder.providerFuture = null;
            }
            completer.completeExceptionally(e);
        }
        return "CameraProviderHolder-initialize";
    }
}
