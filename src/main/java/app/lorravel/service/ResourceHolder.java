/*
 * Groups the camera provider, the camera source and the Closeable resources that are released
 * together. awaitRelease runs ResourceCloseContinuation inside a coroutineScope, so it returns
 * only after every resource has been handled. It yields Unit unless the scope suspends.
 */
package app.lorravel.service;

import continuations.ContinuationBase;
import kotlin.Unit;
import provider.CameraProviderHolder;
import provider.CameraSource;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.CoroutineScopeKt;

import java.util.List;

import kotlin.coroutines.Continuation;

public class ResourceHolder {

    public final CameraProviderHolder cameraProvider;

    public final CameraSource cameraSource;

    public final List closeables;

    /**
     * Volatile, so a write on one thread is seen at once by readers on other threads.
     */
    public volatile boolean closed;

    public ResourceHolder(CameraProviderHolder cameraProvider, CameraSource cameraSource, List closeables) {
        this.cameraProvider = cameraProvider;
        this.cameraSource = cameraSource;
        this.closeables = closeables;
    }

    public final Object awaitRelease(Continuation continuation) {
        Object result = CoroutineScopeKt.coroutineScope(new ResourceCloseContinuation(this, null), continuation);
        // COROUTINE_SUSPENDED is passed through so the caller suspends too; any other result is
        // replaced by Unit.
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }
}
