/*
 * Frame updates reveal the preview, redraw or clear the motion mask and refresh a smoothed
 * frame-rate label. State updates set a text label and queue a colored entry on the rectangle
 * overlay. asFunction turns an observer into a function value, and equals and hashCode are built
 * on that value, so separate observers made for the same target and callback compare equal.
 */
package app.lorravel.service;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import app.motion.CurrentFrame;
import app.motion.MotionState;

import bk.appz.yakk.CameraPreviewActivity;
import bk.appz.yakk.R;
import bk.appz.yakk.view.RectOverlayView;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.Function;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

import timber.log.Timber;

/**
 * Dispatches on kind: 0 renders camera frames and 1 renders motion state into the
 * CameraPreviewActivity held in target; any other kind forwards the value to a Function1.
 */
public final class LiveDataObserver implements Observer {
    /**
     * Must agree with the type of target: kinds 0 and 1 cast it to CameraPreviewActivity and every
     * other kind casts it to Function1, so a mismatch fails with ClassCastException on first use.
     */
    public final int kind;
    public final Object target;

    public LiveDataObserver(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object p0) {
        Object obj = this.target;
        switch (this.kind) {
            // The value must be a CurrentFrame; the preview is shown and the progress view hidden
            // on every frame, before the mask choice is made.
            case 0: {
                CurrentFrame frame = (CurrentFrame) p0;
                Paint paint = CameraPreviewActivity.motionDetectedPaint;
                CameraPreviewActivity cameraPreviewActivity = (CameraPreviewActivity) obj;
                ((View) cameraPreviewActivity.previewContainer.getValue()).setVisibility(View.VISIBLE);
                ((View) cameraPreviewActivity.progressView.getValue()).setVisibility(View.INVISIBLE);
                // The mask is rebuilt only while the checkbox is ticked; otherwise the image is
                // set to transparent, so an old mask does not stay on screen.
                if (((CheckBox) cameraPreviewActivity.motionMaskCheckBox.getValue()).isChecked()) {
                    int frameWidth = frame.width;
                    int frameHeight = frame.height;
                    Timber.d("OnUpdateFrame %d x %d", frameWidth, frameHeight);
                    // The bitmap takes its size from the frame, so motionMask must hold at least
                    // width times height entries or setPixels throws.
                    Bitmap maskBitmap = Bitmap.createBitmap(frameWidth, frameHeight, Bitmap.Config.ALPHA_8);
                    byte[] mask = frame.motionMask;
                    // Each byte is sign-extended to an int pixel: byte -1 becomes 0xFFFFFFFF,
                    // whose top byte gives alpha 255, while byte 1 becomes 0x00000001, which has
                    // alpha 0.
                    ArrayList values = new ArrayList(mask.length);
                    for (byte b : mask) {
                        values.add(Integer.valueOf(b));
                    }
                    int[] pixels = new int[values.size()];
                    Iterator iterator = values.iterator();
                    int index = 0;
                    while (iterator.hasNext()) {
                        pixels[index] = ((Number) iterator.next()).intValue();
                        index++;
                    }
                    maskBitmap.setPixels(pixels, 0, frame.width, 0, 0, frame.width, frame.height);
                    int width = maskBitmap.getWidth();
                    int height = maskBitmap.getHeight();
                    Matrix matrix = new Matrix();
                    // A rotation of 90 or 270 degrees swaps the dimensions, so a 640 by 480 mask
                    // rotated 90 comes out 480 by 640; the true flag filters the result.
                    matrix.postRotate(frame.rotationDegrees);
                    Bitmap rotatedBitmap = Bitmap.createBitmap(maskBitmap, 0, 0, width, height, matrix, true);
                    maskBitmap.recycle();
                    ((ImageView) cameraPreviewActivity.motionMaskImage.getValue()).setImageBitmap(rotatedBitmap);
                } else {
                    Timber.v("Skip handling onUpdateFrame, motion mask disabled");
                    ((ImageView) cameraPreviewActivity.motionMaskImage.getValue()).setImageResource(android.R.color.transparent);
                }
                // Exponential moving average that gives weight 0.1 to the newest reading: an
                // average of 20 and a frame at 30 fps give 0.1*30 + 0.9*20 = 21. The first frame
                // blends with whatever averageFps held before it.
                cameraPreviewActivity.averageFps = (frame.fps * 0.1f) + (cameraPreviewActivity.averageFps * 0.9f);
                ((TextView) cameraPreviewActivity.fpsText.getValue()).setText(cameraPreviewActivity.getString(R.string.camera_fps_indicator, Float.valueOf(cameraPreviewActivity.averageFps)));
                return;
            }
            case 1: {
                MotionState state = (MotionState) p0;
                Paint paint = CameraPreviewActivity.motionDetectedPaint;
                CameraPreviewActivity cameraPreviewActivity = (CameraPreviewActivity) obj;
                Timber.i("Motion detection state updated to %s", state);
                TextView textView = (TextView) cameraPreviewActivity.motionStateText.getValue();
                // Ordinals 0, 1 and 2 map to the three labels here and to the three paints below;
                // any further enum constant ends in NoWhenBranchMatchedException.
                int ordinal = state.ordinal();
                String label;
                if (ordinal == 0) {
                    label = "No Movement";
                } else if (ordinal == 1) {
                    label = "Pending...";
                } else {
                    if (ordinal != 2) {
                        throw new NoWhenBranchMatchedException();
                    }
                    label = "Motion Detected!";
                }
                textView.setText(label);
                int ordinal2 = state.ordinal();
                Paint statePaint;
                if (ordinal2 == 0) {
                    statePaint = CameraPreviewActivity.noMovementPaint;
                } else if (ordinal2 == 1) {
                    statePaint = CameraPreviewActivity.pendingPaint;
                } else {
                    if (ordinal2 != 2) {
                        throw new NoWhenBranchMatchedException();
                    }
                    statePaint = CameraPreviewActivity.motionDetectedPaint;
                }
                RectOverlayView rectOverlayView = (RectOverlayView) cameraPreviewActivity.rectOverlay.getValue();
                Rect rect = new Rect();
                // Each update queues a new empty Rect paired with the paint for the state, and
                // invalidate asks the overlay to redraw.
                rectOverlayView.rects.offer(new Pair(rect, statePaint));
                rectOverlayView.invalidate();
                return;
            }
            default:
                ((Function1) obj).invoke(p0);
                return;
        }
    }

    /**
     * Kinds 0 and 1 build a bound reference to the matching activity callback, naming its owner,
     * method and JVM signature. Kotlin compares such references by receiver, owner, name and
     * signature, so two references built for the same activity are equal.
     */
    public final Function asFunction() {
        switch (this.kind) {
            case 0:
                return new FunctionReferenceImpl(1, (CameraPreviewActivity) this.target, CameraPreviewActivity.class, "onUpdateFrame", "onUpdateFrame(Lbk/appz/yakk/motion/MotionDetectionAnalyzer$CurrentFrame;)V", 0);
            case 1:
                return new FunctionReferenceImpl(1, (CameraPreviewActivity) this.target, CameraPreviewActivity.class, "onUpdateMotionDetectionState", "onUpdateMotionDetectionState(Lbk/appz/yakk/motion/MotionDetectionAnalyzer$State;)V", 0);
            default:
                return (Function1) this.target;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        switch (this.kind) {
            case 0:
                if ((obj instanceof Observer) && (obj instanceof LiveDataObserver)) {
                    return asFunction().equals(((LiveDataObserver) obj).asFunction());
                }
                return false;
            case 1:
                if ((obj instanceof Observer) && (obj instanceof LiveDataObserver)) {
                    return asFunction().equals(((LiveDataObserver) obj).asFunction());
                }
                return false;
            default:
                // The stored Function1 is compared with the other observer's asFunction, which is
                // that observer's target when it is also a plain function.
                if ((obj instanceof Observer) && (obj instanceof LiveDataObserver)) {
                    return ((Function1) this.target).equals(((LiveDataObserver) obj).asFunction());
                }
                return false;
        }
    }

    /**
     * Hashes the same function value that equals compares, which keeps hashCode consistent with
     * equals.
     */
    @Override
    public final int hashCode() {
        switch (this.kind) {
            case 0:
                return asFunction().hashCode();
            case 1:
                return asFunction().hashCode();
            default:
                return ((Function1) this.target).hashCode();
        }
    }
}
