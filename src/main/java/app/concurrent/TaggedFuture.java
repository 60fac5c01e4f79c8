package app.concurrent;

// Future completed through a CompleterRef; while pending it reports the completer's tag.
public final class TaggedFuture extends AbstractResolvableFuture {
	public final CompleterFuture owner;
	
	public TaggedFuture(CompleterFuture owner) {
		this.owner = owner;
	}

	@Override
	public final String pendingToString() {
		// The completer is held weakly, so it may already be gone while the future is still
		// pending.
		CompleterRef completer = owner.tagRef.get();
		String msg;
		if (completer != null) {
			msg = "tag=[" + completer.tag + "]";
		} else {
			msg = "Completer object has been garbage collected, future will fail soon";
		}
		return msg;
	}
}
