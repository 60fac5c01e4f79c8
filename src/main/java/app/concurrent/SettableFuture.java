package app.concurrent;

public final class SettableFuture extends AbstractResolvableFuture {
	/** @return true on success, false if the future was already completed. */
	public final boolean set(Object value) {
		// Null is stored as a sentinel because a null value means "not yet completed" to the CAS.
		value = value == null ? NULL_SENTINEL : value;
		if (atomicHelper.casValue(this, null, value)) {
			complete(this);
			return true;
		}
		return false;
	}

	// this future is only meant to be completed through set()
	@Override
	public final boolean setException(Throwable throwable) {
		// Throws a NullPointerException on every call, so callers must never complete this future
		// exceptionally.
		throw null;
	}
}
