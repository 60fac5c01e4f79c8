package bk.appz.yakk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.camera.core.ImageProxy;
import androidx.preference.PreferenceManager;

import bk.appz.yakk.view.RectOverlayView;

import com.google.android.material.slider.Slider;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowDialog;

import provider.CameraProviderHolder;
import provider.YuvFrames;

/**
 * Drives the activity through Robolectric. Frames go in through CameraProviderHolder, and analyzer
 * results arrive as posts on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraPreviewActivityTest {
    /**
     * The frames are kept small. The mask test expects a bitmap of exactly W by H.
     */
    private static final int W = 32;
    private static final int H = 24;

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<CameraPreviewActivity> controller;
    private CameraPreviewActivity activity;

    @Before
    public void setUp() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // The latch time is kept short. Each feed takes at least 20 ms, so the second frame with
        // the block already moves Pending on to Motion Detected.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("motion_threshold_ms", "10").commit();
    }

    @After
    public void tearDown() {
        // controller is null when the test destroyed the activity itself or never opened it.
        if (controller != null) {
            controller.pause().stop().destroy();
            // Runs the release work posted during destroy so the camera is unbound before the next
            // test.
            idle();
        }
    }

    private void addFrontCamera() {
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        // Leaving this out makes opening show the "Unable to start" dialog instead, as the last
        // test relies on.
        shadowOf(characteristics).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_FRONT);
        shadowOf(app.getSystemService(CameraManager.class)).addCamera("1", characteristics);
    }

    private void open() {
        controller = Robolectric.buildActivity(CameraPreviewActivity.class).setup();
        activity = controller.get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A dark frame; with block set, its left half is bright. */
    private static ImageProxy frame(boolean block) {
        // 32 x 24 = 768 luma bytes at 50. With block set, columns 0 to 15 of every row become 120.
        byte[] luma = new byte[W * H];
        Arrays.fill(luma, (byte) 50);
        for (int row = 0; block && row < H; row++) {
            Arrays.fill(luma, row * W, row * W + W / 2, (byte) 120);
        }
        return YuvFrames.fromLuma(W, H, luma);
    }

    /** Feeds one frame through the camera stand-in and shows what the analyzers posted. */
    private static void feed(boolean block) throws InterruptedException {
        // feed returns false until the camera is bound, so it is retried up to 100 times with 20
        // ms waits.
        for (int i = 0; i < 100 && !CameraProviderHolder.feed(frame(block)); i++) {
            idle();
            Thread.sleep(20);
        }
        // Waits for the analyzers to finish, then gives their main-thread posts time to run.
        CameraProviderHolder.awaitIdle();
        Thread.sleep(20);
        idle();
    }

    private void startCamera() throws InterruptedException {
        addFrontCamera();
        open();
        // Sixteen still frames settle the background and give the fps average samples before any
        // movement.
        for (int i = 0; i < 16; i++) {
            feed(false);
        }
    }

    /**
     * The view fields are lazy holders; getValue() returns the view as Object.
     */
    private String text(Object lazyValue) {
        return ((TextView) lazyValue).getText().toString();
    }

    /** Colour of the paint the overlay draws with (the legacy canvas records a copy of it). */
    private int overlayColor() {
        Canvas canvas = new Canvas(Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888));
        ((RectOverlayView) activity.rectOverlay.getValue()).draw(canvas);
        // Reads the paint of the last rectangle drawn. The overlay's colour is the only thing
        // checked.
        return shadowOf(canvas).getLastDrawnRect().paint.getColor();
    }

    @Test
    public void motionStateAndFrameRateFollowTheFrames() throws Exception {
        startCamera();
        assertTrue(text(activity.fpsText.getValue()).matches("\\d+\\.\\d fps"));
        feed(true);
        assertEquals("Pending...", text(activity.motionStateText.getValue()));
        assertEquals(CameraPreviewActivity.pendingPaint.getColor(), overlayColor());
        feed(true);
        assertEquals("Motion Detected!", text(activity.motionStateText.getValue()));
        assertEquals(CameraPreviewActivity.motionDetectedPaint.getColor(), overlayColor());
        feed(false);
        assertEquals("No Movement", text(activity.motionStateText.getValue()));
        assertEquals(CameraPreviewActivity.noMovementPaint.getColor(), overlayColor());
        assertEquals(activity.getString(R.string.camera_fps_indicator, activity.averageFps),
                text(activity.fpsText.getValue()));
    }

    @Test
    public void maskImageShowsTheMovingPixelsWhileTicked() throws Exception {
        startCamera();
        ImageView mask = (ImageView) activity.motionMaskImage.getValue();
        // Before the box is ticked, the mask shows a plain colour and no bitmap.
        assertTrue(mask.getDrawable() instanceof ColorDrawable);
        ((CheckBox) activity.motionMaskCheckBox.getValue()).setChecked(true);
        feed(true);
        Bitmap bitmap = ((BitmapDrawable) mask.getDrawable()).getBitmap();
        assertEquals(W, bitmap.getWidth());
        assertEquals(H, bitmap.getHeight());
        // (1, 1) lies in the bright left half and is opaque. (W - 2, 1) lies in the unchanged
        // right half and is transparent.
        assertEquals(0xFF, Color.alpha(bitmap.getPixel(1, 1)));
        assertEquals(0, Color.alpha(bitmap.getPixel(W - 2, 1)));
    }

    @Test
    public void slidersUpdateTheirLabelsAndTheSettings() throws Exception {
        startCamera();
        ((Slider) activity.motionThresholdMsSlider.getValue()).setValue(250f);
        ((Slider) activity.motionThresholdSlider.getValue()).setValue(20f);
        assertEquals(activity.getString(2131755201, 250), text(activity.motionThresholdMsLabel.getValue()));
        assertEquals(activity.getString(2131755078, 20), text(activity.motionThresholdLabel.getValue()));
        // The sliders persist their values as strings, the same form the settings screen stores.
        assertEquals("250", PreferenceManager.getDefaultSharedPreferences(app).getString("motion_threshold_ms", null));
        assertEquals("20", PreferenceManager.getDefaultSharedPreferences(app).getString("motion_threshold", null));
    }

    @Test
    public void leavingTheScreenReleasesTheCamera() throws Exception {
        startCamera();
        controller.pause().stop().destroy();
        controller = null;
        idle();
        // Once the activity is gone, no analyzer is bound, so the frame is refused.
        assertFalse(CameraProviderHolder.feed(frame(false)));
    }

    @Test
    public void withoutCameraTheDialogClosesTheScreen() {
        open();
        // No camera was added in this test, so opening shows the error dialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView title = dialog.findViewById(androidx.appcompat.R.id.alertTitle);
        assertEquals("Unable to start Camera Preview", title.getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }
}
