package bk.appz.yakk

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager
import app.lorravel.service.CameraPreviewCoroutine
import app.lorravel.service.LiveDataObserver
import app.lorravel.service.PermissionDialogListener
import app.lorravel.service.PreferenceDefaults
import app.lorravel.service.SliderLabelUpdater
import app.lorravel.service.ViewLookup
import app.motion.CurrentFrame
import app.motion.MotionState
import com.google.android.material.slider.Slider
import kotlinx.coroutines.launch

/**
 * Camera preview for tuning motion detection: shows the motion mask, the frame rate and the
 * motion state, with sliders for the detector settings the settings screen also edits.
 */
class CameraPreviewActivity : AppCompatActivity() {

    /**
     * Each view is resolved on its first access and kept for the activity's lifetime. None may be
     * read before setContentView.
     */
    val previewView: PreviewView by lazy { ViewLookup(this, 0).invoke() as PreviewView }

    @JvmField
    val motionMaskImage = lazy(ViewLookup(this, 1))

    @JvmField
    val rectOverlay = lazy(ViewLookup(this, 2))

    @JvmField
    val previewContainer = lazy(ViewLookup(this, 3))

    @JvmField
    val progressView = lazy(ViewLookup(this, 4))

    @JvmField
    val fpsText = lazy(ViewLookup(this, 5))

    @JvmField
    val motionThresholdMsLabel = lazy(ViewLookup(this, 6))

    @JvmField
    val motionThresholdLabel = lazy(ViewLookup(this, 7))

    @JvmField
    val lumaSensitivityLabel = lazy(ViewLookup(this, 8))

    @JvmField
    val lumaSensitivitySlider = lazy(ViewLookup(this, 9))

    @JvmField
    val motionThresholdMsSlider = lazy(ViewLookup(this, 10))

    @JvmField
    val motionThresholdSlider = lazy(ViewLookup(this, 11))

    @JvmField
    val motionMaskCheckBox = lazy(ViewLookup(this, 12))

    @JvmField
    val motionStateText = lazy(ViewLookup(this, 13))

    /** Moving average of the analyzer's frame rate, shown in [fpsText]. */
    @JvmField
    var averageFps = 0f

    /**
     * Registered while the activity is constructed, since registerForActivityResult must be called
     * before the activity is started.
     */
    private val cameraPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted: Boolean ->
            if (granted) {
                startPreview()
            } else {
                // Not cancelable, so back or an outside tap cannot dismiss it: one of the two
                // buttons always decides.
                AlertDialog.Builder(this)
                    .setTitle(R.string.camera_preview_permission_title)
                    .setMessage(R.string.camera_preview_permission_message)
                    .setPositiveButton(android.R.string.ok, PermissionDialogListener(0, this))
                    .setNegativeButton(android.R.string.cancel, PermissionDialogListener(1, this))
                    .setCancelable(false)
                    .show()
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before bindSlider, which resolves the slider views on first access.
        setContentView(R.layout.activity_camera_preview)
        setTitle(R.string.camera_preview_title)

        // The sliders edit the same settings as the settings screen; the running analyzer
        // follows them through its preference listener.
        bindSlider(motionThresholdMsSlider.value as Slider, 0, "motion_threshold_ms")
        bindSlider(motionThresholdSlider.value as Slider, 1, "motion_threshold")
        bindSlider(lumaSensitivitySlider.value as Slider, 2, "motion_luma_sensitivity")

        // With the permission already granted, no request is shown and the preview starts at once.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            startPreview()
        } else {
            cameraPermissionLauncher.launch(Manifest.permission.CAMERA)
        }
    }

    private fun bindSlider(slider: Slider, index: Int, key: String) {
        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
        // Needs a stored value or a String default for the key, and it must parse as a float; e.g.
        // "1500" reads as 1500.0.
        val stored = prefs.getString(key, PreferenceDefaults.getDefault(key) as String?)!!.toFloat()
        // A stored value out of the slider's range (the settings screen lists it as an error) shows at the nearest end.
        slider.value = stored.coerceIn(slider.valueFrom, slider.valueTo)
        val labelUpdater = SliderLabelUpdater(this, index)
        // Called once by hand with fromUser false, so the label shows the stored value before the
        // slider is touched.
        labelUpdater.onValueChange(slider, slider.value, false)
        slider.addOnChangeListener(labelUpdater)
        // toInt drops the fraction, so 1500.7 is stored as "1500". The write goes straight to the
        // preferences, past the settings screen's number check.
        slider.addOnChangeListener { _, value, _ ->
            prefs.edit().putString(key, value.toInt().toString()).apply()
        }
    }

    /** Opens the camera once the activity is started; see [CameraPreviewCoroutine]. */
    private fun startPreview() {
        // lifecycleScope cancels the coroutine when the activity is destroyed.
        lifecycleScope.launch { CameraPreviewCoroutine(this@CameraPreviewActivity)() }
    }

    fun onCameraState(state: MotionState) {
        LiveDataObserver(1, this).onChanged(state)
    }

    fun onCameraResult(frame: CurrentFrame) {
        LiveDataObserver(0, this).onChanged(frame)
    }

    companion object {
        @JvmField
        val overlayPaint = Paint().apply {
            style = Paint.Style.STROKE
            strokeWidth = 12f
            color = Color.WHITE
        }

        @JvmField
        val noMovementPaint = Paint(overlayPaint).apply { color = Color.GREEN }

        @JvmField
        val pendingPaint = Paint(overlayPaint).apply { color = Color.YELLOW }

        @JvmField
        val motionDetectedPaint = Paint(overlayPaint).apply { color = Color.RED }
    }
}
