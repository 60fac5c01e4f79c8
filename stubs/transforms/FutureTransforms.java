// Stands for CameraX's Futures.transform.
package transforms;

import androidx.arch.core.util.Function;

import futures.PendingResult;

import java.util.concurrent.Executor;

public final class FutureTransforms {
    private FutureTransforms() {
    }

    public static PendingResult transform(PendingResult future, Function<Object, Object> function, Executor executor) {
        return new PendingResult(future.future.thenApplyAsync(function::apply, executor));
    }
}
