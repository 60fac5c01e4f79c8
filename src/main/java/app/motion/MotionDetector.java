package app.motion;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.Iterator;

import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;

import kotlin.jvm.functions.Function1;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

import app.lorravel.service.ServiceRef;

import androidx.lifecycle.MutableLiveData;

import timber.log.Timber;

/**
 * A motion detection algorithm implementation that compares the provided frames to a reference image and
 * calculates the difference. If a pixel differs enough from the reference image it is set
 * to 'moving'. If the share of moving pixels crosses the defined threshold, motion is considered
 * 'pending'. While motion is pending we keep track of how long we've been observing motion. If we keep
 * detecting motion for at least the configured amount of milliseconds the state is switched to 'detected'.
 *
 * The reference image used for this algorithm is obtained from the first image passed into this
 * algorithm and then adjusted using an exponential moving average to give higher priority to more
 * recent changes.
 * */
public final class MotionDetector implements ImageAnalysis.Analyzer {
	public final FrameBlurrer processor;
	public final ServiceRef host;
	public final MotionDetectionConfig config;
	public byte[] referenceFrame;
	public int burnInCountdown;
	public byte[] currentLuma;
	public byte[] diffBuffer;
	
	public long lastFrameTime;
	public MotionState currentState;
	public Long motionStartTime;
	
	public MotionDetector(FrameBlurrer processor, ServiceRef host, MotionDetectionConfig config) {
		this.processor = processor;
		this.host = host;
		this.config = config;
		// The first 15 frames only train the reference frame and never change the state.
		burnInCountdown = 15;
		currentState = MotionState.NoMovement;
		referenceFrame = new byte[0];
		currentLuma = new byte[0];
		diffBuffer = new byte[0];
		lastFrameTime = System.currentTimeMillis();
	}
	
	public static void copyRows(ByteBuffer source, byte[] dest, int width, int height, int rowStride) {
		// For example, a row stride of 640 with a width of 632 skips 8 padding bytes after each
		// row.
		int paddingBytes = Math.abs(rowStride - width);
		int destOffset = 0; // Packed row by row in byte array
		Iterator rows = RangesKt.until(0, height).iterator();
		while (rows.hasNext()) {
			rows.next();
			source.get(dest, destOffset, width);
			destOffset += width;
			if (paddingBytes > 0) {
				// The padding after the last row can be missing, so the skip stops at the buffer
				// limit instead of throwing.
				if (source.position() + paddingBytes <= source.limit()) {
					source.position(source.position() + paddingBytes);
				}
			}
		}
	}
	
	
	@Override
	public final void analyze(ImageProxy image) {
		try {
			long now = System.currentTimeMillis();
			final int width = image.getWidth();
			final int height = image.getHeight();

			final ImageProxy.PlaneProxy plane = image.getPlanes()[0];
			plane.getBuffer().rewind();
			final int pixelCount = width * height;

			//allocate output buffers
			if (referenceFrame.length != pixelCount || currentLuma.length != pixelCount) {
				referenceFrame = new byte[pixelCount];
				currentLuma = new byte[pixelCount];
				diffBuffer = new byte[pixelCount];
				Timber.i("Allocating buffers for %dx%d image, buffer size: %d bytes", width, height, pixelCount);

				//set first frame as reference frame
				ByteBuffer buffer = plane.getBuffer();
				copyRows(buffer, referenceFrame, width, height, plane.getRowStride());
				// Rewound so the copy below reads the same frame again from the start.
				plane.getBuffer().rewind();
			}

			ByteBuffer buffer = plane.getBuffer();
			copyRows(buffer, currentLuma, width, height, plane.getRowStride());
			processor.processFrame(currentLuma, width, height);


			float msDiff = (float) (now - lastFrameTime);
			lastFrameTime = now;
			// A first frame at the same millisecond gives a zero difference and an infinite fps,
			// which makes the blend weight zero.
			float fps = 1000.0F / msDiff;
			// The weight falls as the frame rate rises: at 9 fps it is 10/10*0.25 = 0.25, at 39
			// fps 0.0625.
			// Below 1.5 fps (the first frame is timed from the detector's creation) it is
			// capped at 1, so the reference takes the current frame instead of overflowing the bytes.
			float newRefAlpha = Math.min(1f, (10f / (1f + fps)) * .25f);
			double oldRefAlpha = 1.0 - newRefAlpha;

			int motionPixels = 0;
			Iterator indices = new IntRange(0, currentLuma.length - 1).iterator();
			while (indices.hasNext()) {
				int idx = (Integer) indices.next();

				// blend the current frame into the reference frame, then keep the difference to it
				referenceFrame[idx] = (byte)(((referenceFrame[idx]&0xff)*oldRefAlpha + (currentLuma[idx]&0xff)*newRefAlpha));
				// currentLuma is reused to hold the difference, so after the loop it is the motion
				// mask, not the image.
				currentLuma[idx] = (byte)Math.abs((referenceFrame[idx]&0xff) - (currentLuma[idx]&0xff));

				if ((currentLuma[idx]&0xff) > config.lumaSensitivity) {
					currentLuma[idx] = (byte) 0xFF;
					motionPixels++;
				}
			}

			// Kept after the loop so that frames during burn-in still train the reference frame.
			if (burnInCountdown > 0) {
				burnInCountdown--;
				return;
			}
			
			float motionRatio = motionPixels/(float)currentLuma.length;

			if (host != null) {
				// Copied so that observers keep a stable mask while currentLuma is overwritten by
				// the next frame.
				System.arraycopy(currentLuma, 0, diffBuffer, 0, currentLuma.length);
				CurrentFrame frame = new CurrentFrame(image.getWidth(), image.getHeight(), image.getImageInfo().getRotationDegrees(), diffBuffer, fps);
				MutableLiveData state = host.service.currentFrame;
				// A frame is only built for publishing when the live data has active observers.
				if (state.hasActiveObservers()) state.postValue(frame);
			}

			// Checked before the sensitivity threshold, so a change over 90% never counts as
			// motion and keeps the current state.
			if ((motionPixels/(float)currentLuma.length) > .9) {
				// Almost the whole image changed at once, so the reference frame is recalibrated
				// over the next frames before motion is evaluated again
				Timber.v("Burn-in detected, recalibrating reference image now");
				burnInCountdown = 15;
				return;
			} else if (motionRatio > config.motionSensitivity) {
				if (motionStartTime == null) {
					motionStartTime = now;

					// required for the first triggering from no movement, and not required any time
					// after that until it stops again
					setState(MotionState.MotionPending);
				}
			} else {
				motionStartTime = null;
				setState(MotionState.NoMovement);
			}

			Long startTime = motionStartTime;
			if (startTime != null) {
				// Each frame after motion starts checks the time again; setState ignores the
				// repeated MotionDetected.
				long dt = now - startTime;
				if (dt >= config.motionThresholdMs) {
					setState(MotionState.MotionDetected);
				}
			}
		}
		catch (BufferUnderflowException e) {
			Timber.w(e, "Encountered buffer underflow exception");
		}
	}
	
	/**
	 * The callback runs only on a change of state, and before currentState is updated.
	 */
	public final void setState(MotionState state) {
		if (currentState == state) return;
		final ServiceRef host = this.host;
		if (host != null) ((Function1) state.callback).invoke(host);
		currentState = state;
	}
}
