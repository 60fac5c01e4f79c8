package app.motion;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

public enum MotionState {
	NoMovement(MotionStoppedAction.INSTANCE),
	MotionPending(MotionPendingAction.INSTANCE),
	MotionDetected(MotionDetectedAction.INSTANCE);

	public final FunctionReferenceImpl callback;

	MotionState(Function1 callback) {
		// The detector invokes each callback through Function1.invoke on a state change.
		this.callback = (FunctionReferenceImpl) callback;
	}
}
