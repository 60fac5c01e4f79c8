package app.lorravel.service

import android.util.Size
import androidx.appcompat.app.AlertDialog
import androidx.camera.core.Preview
import androidx.camera.core.resolutionselector.ResolutionSelector
import androidx.camera.core.resolutionselector.ResolutionStrategy
import androidx.lifecycle.withStarted
import bk.appz.yakk.CameraPreviewActivity
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeoutException
import kotlinx.coroutines.coroutineScope

class CameraPreviewCoroutine(val activity: CameraPreviewActivity) {
    suspend operator fun invoke() {
        // Suspends until the activity is at least STARTED, so the camera is not set up for an
        // activity that is not yet visible.
        activity.lifecycle.withStarted { }

        val previewSize = Size(640, 480)

        // Asks for 640x480 and, when the camera lacks that size, the closest larger size rather
        // than a smaller one.
        val resolutionSelector = ResolutionSelector.Builder()
            .setResolutionStrategy(
                ResolutionStrategy(previewSize, ResolutionStrategy.FALLBACK_RULE_CLOSEST_HIGHER)
            )
            .build()
        val preview = Preview.Builder()
            .setResolutionSelector(resolutionSelector)
            .build()
        preview.setSurfaceProvider(activity.previewView.surfaceProvider)

        try {
            val camera = CameraSession(activity, activity)
            // The session observer is registered before the camera starts, so it follows the
            // activity lifecycle from the first frame.
            activity.lifecycle.addObserver(LifecycleBridge(CameraPreferenceConfigurer(), camera))
            camera.settings.frontFacing = true
            camera.settings.rotateFrames = false
            camera.listener = CameraListener(activity)
            camera.useCases.add(preview)
            camera.state.observe(activity) { activity.onCameraState(it) }
            camera.results.observe(activity) { activity.onCameraResult(it) }

            // coroutineScope returns only after every child launched by camera.start has
            // completed, so a failure in any of them reaches the catches below.
            val resources: ResourceHolder = coroutineScope { camera.start(this) }
            // release the camera resources together with the activity
            activity.lifecycle.addObserver(ResourceReleaseObserver(resources))
        } catch (e: CancellationException) {
            // the activity is gone, so there is nothing to report
            throw e
        } catch (e: TimeoutException) {
            // couldn't open camera within time limits
            AlertDialog.Builder(activity)
                .setTitle("Unable to start Camera Preview")
                .setMessage(
                    "Camera access attempt timed out, please try again"
                )
                .setPositiveButton("Acknowledge") { _, _ ->
                    activity.finish()
                }
                .show()
        } catch (e: Exception) {
            // no valid cameras
            AlertDialog.Builder(activity)
                .setTitle("Unable to start Camera Preview")
                .setMessage(
                    "Couldn't find a valid camera, does this device have a front facing camera?"
                )
                .setPositiveButton("Acknowledge") { _, _ ->
                    activity.finish()
                }
                .show()
        }
    }
}
