package app.motion;

import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;

/**
 * Information about the frame that was analyzed most recently.
 *
 * width: the width of the image, in pixels
 * height: the height of the image, in pixels
 * rotationDegrees: the rotation of the image, in degrees
 * motionMask: a motion mask image where each pixel represents if this pixel was calculated as a potential motion pixel
 * fps: frames per second, calculated from the time elapsed since the previous analyzed image
 * */
public final class CurrentFrame {
	public final int width;
	public final int height;
	public final int rotationDegrees;
	public final byte[] motionMask;
	public final float fps;

	public CurrentFrame(int width, int height, int rotationDegrees, byte[] motionMask, float fps) {
		this.width = width;
		this.height = height;
		this.rotationDegrees = rotationDegrees;
		this.motionMask = motionMask;
		this.fps = fps;
	}

	@Override
	public final boolean equals(Object other) {
		// Two frames are equal only if the mask contents match as well as the metadata, so
		// equality costs a full pass over the mask.
		if (this == other) return true;
		if (!(other instanceof CurrentFrame)) return false;
		CurrentFrame frame = (CurrentFrame) other;

		if (width != frame.width) return false;
		if (height != frame.height) return false;
		if (rotationDegrees != frame.rotationDegrees) return false;
		if (!Intrinsics.areEqual(motionMask, frame.motionMask)) return false;
		// Float.compare treats NaN as equal to NaN and separates 0.0 from -0.0, which keeps equals
		// consistent with floatToIntBits in hashCode.
		return Float.compare(fps, frame.fps) == 0;
	}

	@Override
	public final int hashCode() {
		int result = width;
		result = 31 * result + height;
		result = 31 * result + rotationDegrees;
		// Hashes the mask contents rather than its identity, matching the content comparison in
		// equals.
		result = 31 * result + Arrays.hashCode(motionMask);
		result = 31 * result + Float.floatToIntBits(fps);
		return result;
	}

	@Override
	public final String toString() {
		// Prints every mask byte, so for a full image the string has one entry per pixel.
		String mask = Arrays.toString(motionMask);
		return "CurrentFrame(width=" + width + ", height=" + height + ", rotationDegrees=" + rotationDegrees
				+ ", motionMask=" + mask + ", fps=" + fps + ")";
	}
}
