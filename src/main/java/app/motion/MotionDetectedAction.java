/*
 * Singleton function reference that MotionState holds and MotionDetector.setState invokes with its
 * ServiceRef on a change into MotionDetected. The wake lock is acquired with a timeout, so it
 * lapses after ten minutes even if MotionStoppedAction never releases it.
 */
package app.motion;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

import app.lorravel.service.YakkController;
import app.lorravel.service.WakeUpManager;
import app.lorravel.service.ServiceRef;

import android.app.KeyguardManager;
import android.os.PowerManager;

// Callback for MotionState.MotionDetected: publishes the state, wakes the device and unlocks the keyguard.
public final class MotionDetectedAction extends FunctionReferenceImpl implements Function1 {
	/**
	 * Arity 1 matches the single ServiceRef argument that invoke casts. The name and signature
	 * strings describe the referenced function.
	 */
	public static final MotionDetectedAction INSTANCE = new MotionDetectedAction(1, ServiceRef.class, "onMotionDetected", "onMotionDetected()V", 0);

	@Override
	public final Object invoke(Object o) {
		ServiceRef ref = (ServiceRef) o;
		YakkController service = ref.service;
		service.motionState.postValue(MotionState.MotionDetected);
		WakeUpManager stateListener = service.stateListener;
		if (stateListener != null) {
			stateListener.wakeLock.getValue().acquire(10 * 60 * 1000L /*10 minutes*/);
			// Only a locked keyguard is disabled, and nothing happens when no keyguardLock is
			// stored.
			if (stateListener.keyguardManager.getValue().isKeyguardLocked()) {
				KeyguardManager.KeyguardLock keyguardLock = stateListener.keyguardLock;
				if (keyguardLock != null) {
					keyguardLock.disableKeyguard();
				}
			}
		}
		// Unit.INSTANCE is the Kotlin void result that Function1 requires.
		return Unit.INSTANCE;
	}

	public MotionDetectedAction(int arity, Class owner, String name, String signature, int flags) {
		super(arity, owner, name, signature, flags);
	}
}
