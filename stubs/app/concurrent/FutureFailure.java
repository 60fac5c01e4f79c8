// Stand-in for CallbackToFutureAdapter.FutureGarbageCollectedException; library internal that no job reaches; compiles only.
package app.concurrent;

public final class FutureFailure extends Throwable {
    public FutureFailure(String message, int kind) {
        super(message);
    }
}
