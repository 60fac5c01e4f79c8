package app.motion;

import R1.l_2;

public enum MotionState {
	NoMovement(MotionStoppedAction.INSTANCE),
	MotionPending(MotionPendingAction.INSTANCE),
	MotionDetected(MotionDetectedAction.INSTANCE);

	public final S1.g_2 callback;

	MotionState(l_2 callback) {
		// The detector invokes each callback through l_2.h on a state change.
		this.callback = (S1.g_2) callback;
	}
}
