/*
 * Blurs 8-bit single-channel frames in place with a RenderScript intrinsic blur. processFrame
 * requires the buffer to hold exactly width times height bytes. It then calls ensureAllocations,
 * which rebuilds the two allocations and the blur script only when the size changes. Next it
 * copies the buffer in, blurs into the output allocation and copies the result back over the
 * caller's array. processFrame and close are synchronized on the instance.
 */
package app.motion;

import android.content.Context;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.renderscript.Type;

import java.io.Closeable;

public final class FrameBlurrer implements Closeable {
	public final RenderScript renderScript;
	public ScriptIntrinsicBlur blurScript;
	public Allocation inputAllocation;
	public Allocation outputAllocation;

	public int cachedWidth;
	public int cachedHeight;

	public FrameBlurrer(Context context) {
		renderScript = RenderScript.create(context);
	}

	@Override
	public final synchronized void close() {
		// Each reference is nulled after it is destroyed.
		if (outputAllocation != null) outputAllocation.destroy();
		outputAllocation = null;
		if (inputAllocation != null) inputAllocation.destroy();
		inputAllocation = null;
		if (blurScript != null) blurScript.destroy();
		blurScript = null;
		renderScript.destroy();
		// Zeroing the cached size keeps it in step with the allocations that no longer exist.
		cachedWidth = 0;
		cachedHeight = 0;
	}

	// blurs the buffer in place
	public final synchronized void processFrame(byte[] buffer, int width, int height) {
		// One unsigned byte per pixel, so a 640x480 frame must be exactly 307200 bytes long.
		if (buffer.length > width * height) {
			throw new IllegalArgumentException("Input buffer is bigger than allocated buffers, incorrect width/height configuration!");
		}
		if (buffer.length < width * height) {
			throw new IllegalArgumentException("Input buffer is smaller than allocated buffers, incorrect width/height configuration!");
		}
		ensureAllocations(width, height);
		if (inputAllocation != null) inputAllocation.copyFrom(buffer);
		// The script reads inputAllocation, which was bound through setInput, and writes into
		// outputAllocation. copyTo then overwrites the caller's buffer.
		if (blurScript != null) blurScript.forEach(outputAllocation);
		if (outputAllocation != null) outputAllocation.copyTo(buffer);
	}

	public final void ensureAllocations(int width, int height) {
		// Allocations and the blur script are rebuilt only when the size changes; earlier ones
		// are destroyed first.
		if (cachedWidth == width && cachedHeight == height) return;
		if (outputAllocation != null) outputAllocation.destroy();
		if (inputAllocation != null) inputAllocation.destroy();
		if (blurScript != null) blurScript.destroy();

		cachedWidth = width;
		cachedHeight = height;

		// Input and output share this one width-by-height U8 type, so the blur output matches the
		// input size byte for byte.
		Type type = new Type.Builder(renderScript, Element.U8(renderScript))
			.setX(width)
			.setY(height)
			.create();

		try {
			inputAllocation = Allocation.createTyped(renderScript, type);
			outputAllocation = Allocation.createTyped(renderScript, type);

			blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8(renderScript));
			if (blurScript != null) blurScript.setRadius(10f);
			if (blurScript != null) blurScript.setInput(inputAllocation);
		} finally {
			// The type is needed only to create the allocations, so it is destroyed even if
			// creation throws.
			type.destroy();
		}
	}
}
