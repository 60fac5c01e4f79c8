// Stands for two AndroidX helpers: CallbackToFutureAdapter.getFuture and ContextCompat.getSystemService.
package camera;

import android.content.Context;

import androidx.core.content.ContextCompat;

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

    public static <T> T getSystemService(Context context, Class<T> serviceClass) {
        return ContextCompat.getSystemService(context, serviceClass);
    }
}
