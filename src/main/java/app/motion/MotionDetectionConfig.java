package app.motion;

public final class MotionDetectionConfig {
	// how long motion has to last before it counts as detected
	public int motionThresholdMs;
	// share of moving pixels above which motion is pending
	public float motionSensitivity;
	// difference to the reference frame above which a pixel counts as moving
	public int lumaSensitivity;

	@Override
	public final boolean equals(Object other) {
		if (this == other) return true;
		if (!(other instanceof MotionDetectionConfig)) return false;
		MotionDetectionConfig config = (MotionDetectionConfig) other;
		if (motionThresholdMs != config.motionThresholdMs) return false;
		if (Float.compare(motionSensitivity, config.motionSensitivity) != 0) return false;
		return lumaSensitivity == config.lumaSensitivity;
	}

	@Override
	public final int hashCode() {
		int result = motionThresholdMs * 31;
		// Same result as the usual 31-based fold of the three fields.
		return (Float.floatToIntBits(motionSensitivity) + result) * 31 + lumaSensitivity;
	}

	@Override
	public final String toString() {
		return "MotionDetectionConfig(motionThresholdMs=" + motionThresholdMs + ", motionSensitivity=" + motionSensitivity
				+ ", lumaSensitivity=" + lumaSensitivity + ")";
	}
}
