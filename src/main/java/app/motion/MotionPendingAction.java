package app.motion;

import R1.l_2;

import app.lorravel.service.ServiceRef;

// Callback for MotionState.MotionPending: publishes the state.
public final class MotionPendingAction extends S1.g_2 implements l_2 {
	/**
	 * Shared by MotionState.MotionPending; only the state is published, with no wake lock or
	 * keyguard change.
	 */
	public static final MotionPendingAction INSTANCE = new MotionPendingAction(1, ServiceRef.class, "onMotionPending", "onMotionPending()V", 0);

	@Override
	public final Object h(Object o) {
		ServiceRef ref = (ServiceRef) o;
		ref.service.cameraState.k(MotionState.MotionPending);
		return F1.i.c;
	}

	public MotionPendingAction(int arity, Class owner, String name, String signature, int flags) {
		super(arity, owner, name, signature, flags);
	}
}
