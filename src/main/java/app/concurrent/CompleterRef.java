package app.concurrent;

public final class CompleterRef {
	public Object tag;
	public CompleterFuture completer;
	public SettableFuture future;
	public boolean hasCompleted;

	/** @return true on success, false if the attached future was already completed or this completer was already used. */
	public final boolean set(Object value) {
		// Set before any check, so even a failed attempt counts as completed and finalize will not
		// set the companion future.
		hasCompleted = true;
		boolean success;
		CompleterFuture c = this.completer;
		if (c != null) {
			TaggedFuture f = c.future;
			Object result = value == null ? AbstractResolvableFuture.NULL_SENTINEL : value;
			// The CAS from null succeeds only for the first completion, so a second call or a
			// cancelled future returns false.
			if (AbstractResolvableFuture.atomicHelper.casValue(f, null, result)) {
				AbstractResolvableFuture.complete(f);
				success = true;
			} else {
				success = false;
			}
		} else {
			success = false;
		}
		// Dropping the references only on success keeps the tag available for diagnostics while
		// the future is still pending.
		if (success) {
			tag = null;
			completer = null;
			future = null;
		}
		return success;
	}
	
	/** @return true on success, false if the attached future was already completed or this completer was already used. */
	public final boolean setException(Throwable throwable) {
		hasCompleted = true;
		boolean success;
		CompleterFuture c = completer;
		if (c != null) {
			success = c.future.setException(throwable);
		} else {
			success = false;
		}
		if (success) {
			tag = null;
			completer = null;
			future = null;
		}
		return success;
	}

	@Override
	public final void finalize() {
		CompleterFuture completer = this.completer;
		if (completer != null) {
			AbstractResolvableFuture f = completer.future;
			if (!f.isDone()) {
				f.setException(new FutureFailure("The completer object was garbage collected - this future would otherwise never complete. The tag was: " + tag, 1));
			}
		}
		// Runs whether or not the failure above was set, so a completer that was never used also
		// completes its companion future with null.
		if (!hasCompleted) {
			// nothing was ever set on this completer, so complete the future ourselves
			SettableFuture fut = future;
			if (fut != null) fut.set(null);
		}
	}
}
