// Stand-in for CameraX Futures.nonCancellationPropagating; library internal that no job reaches; compiles only.
package app.future;

import com.google.common.util.concurrent.ListenableFuture;

public final class Futures {
    public static ListenableFuture<Object> from(Object future) {
        return null;
    }
}
