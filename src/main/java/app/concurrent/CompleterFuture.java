/*
 * Caller-facing future whose result comes from a TaggedFuture that a CompleterRef fills through
 * set or setException. Waiting, listeners, isDone and toString delegate to that TaggedFuture. The
 * CompleterRef is held only weakly, so it can be collected, and its finalize then fails the
 * future. A successful cancel also detaches the completer.
 */
package app.concurrent;

import com.google.common.util.concurrent.ListenableFuture;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

// Future handed out to callers; cancelling it also releases the completer.
public final class CompleterFuture implements ListenableFuture<Object> {
	// weak, so that the completer can still be garbage collected, which fails the future
	public final WeakReference<CompleterRef> tagRef;
	/**
	 * Passing this lets the TaggedFuture read the tag through tagRef when it describes itself
	 * while pending.
	 */
	public final TaggedFuture future = new TaggedFuture(this);
	
	public CompleterFuture(CompleterRef completerRef) {
		this.tagRef = new WeakReference<CompleterRef>(completerRef);
	}

	@Override
	public final void addListener(Runnable listener, Executor executor) {
		future.addListener(listener, executor);
	}

	@Override
	public final boolean cancel(boolean mayInterruptIfRunning) {
		// The completer is read before cancelling; if it was already collected, only the future is
		// cancelled.
		CompleterRef completer = tagRef.get();
		boolean cancellationSuccess = future.cancel(mayInterruptIfRunning); 
		// A false result means the future was already done, so the completer is left as it is.
		if (completer != null && cancellationSuccess) {
			completer.tag = null;
			completer.completer = null;
			completer.future.set(null);
		}
		return cancellationSuccess;
	}

	@Override
	public final Object get() throws InterruptedException {
		return future.get();
	}

	@Override
	public final Object get(long timeout, TimeUnit unit) throws InterruptedException, TimeoutException {
		return future.get(timeout, unit);
	}

	@Override
	public final boolean isCancelled() {
		// The stored value is checked for the Cancellation marker directly instead of delegating.
		return future.value instanceof Cancellation;
	}

	@Override
	public final boolean isDone() {
		return future.isDone();
	}

	@Override
	public final String toString() {
		return future.toString();
	}
}
