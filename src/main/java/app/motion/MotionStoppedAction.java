/*
 * Singleton function reference that MotionDetector.setState invokes with its ServiceRef on a
 * change back to NoMovement.
 */
package app.motion;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

import app.lorravel.service.YakkController;
import app.lorravel.service.WakeUpManager;
import app.lorravel.service.ServiceRef;

import android.os.PowerManager;

import timber.log.Timber;

// Callback for MotionState.NoMovement: publishes the state and releases the wake lock.
public final class MotionStoppedAction extends FunctionReferenceImpl implements Function1 {
	public static final MotionStoppedAction INSTANCE = new MotionStoppedAction(1, ServiceRef.class, "onMotionStopped", "onMotionStopped()V", 0);

	@Override
	public final Object invoke(Object o) {
		ServiceRef ref = (ServiceRef) o;
		YakkController service = ref.service;
		service.motionState.postValue(MotionState.NoMovement);
		WakeUpManager stateListener = service.stateListener;
		if (stateListener != null) {
			// isHeld is checked first because releasing a wake lock that is not held throws, for
			// example after the ten-minute timeout has already released it.
			if (stateListener.wakeLock.getValue().isHeld()) {
				Timber.d("WakeLock Released");
				stateListener.wakeLock.getValue().release();
			} else {
				Timber.d("WakeLock wasn't held, nothing to release");
			}
		}
		return Unit.INSTANCE;
	}

	public MotionStoppedAction(int arity, Class owner, String name, String signature, int flags) {
		super(arity, owner, name, signature, flags);
	}
}
