/*
 * Singleton function reference that MotionDetector.setState invokes with its ServiceRef when
 * motion first exceeds the sensitivity. postValue hands the state to LiveData observers on the
 * main thread.
 */
package app.motion;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

import app.lorravel.service.ServiceRef;

// Callback for MotionState.MotionPending: publishes the state.
public final class MotionPendingAction extends FunctionReferenceImpl implements Function1 {
	public static final MotionPendingAction INSTANCE = new MotionPendingAction(1, ServiceRef.class, "onMotionPending", "onMotionPending()V", 0);

	@Override
	public final Object invoke(Object o) {
		ServiceRef ref = (ServiceRef) o;
		ref.service.motionState.postValue(MotionState.MotionPending);
		return Unit.INSTANCE;
	}

	public MotionPendingAction(int arity, Class owner, String name, String signature, int flags) {
		super(arity, owner, name, signature, flags);
	}
}
