// Stands for AndroidX's CallbackToFutureAdapter.getFuture (camera stand-in).
package camera;

import dispatch.DispatchResolver;
import futures.PendingResult;

import java.util.concurrent.CompletableFuture;

public final class Compat {
    private Compat() {
    }

    public static PendingResult getFuture(DispatchResolver resolver) {
        CompletableFuture<Object> future = new CompletableFuture<>();
        resolver.attachCompleter(future);
        return new PendingResult(future);
    }
}
