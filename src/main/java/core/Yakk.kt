package core

import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.UseCase
import app.lorravel.service.Camera2Filter
import app.lorravel.service.CompoundImageAnalyzer
import app.lorravel.service.MjpegServerStartContinuation
import app.lorravel.service.ResourceHolder
import app.lorravel.service.CameraProviderContinuation
import app.lorravel.service.YakkController
import app.mjpeg.MjpegFrameAnalyzer
import app.mjpeg.MjpegServer
import app.mjpeg.YuvBitmapConverter
import app.motion.FrameBlurrer
import app.motion.MotionDetector
import java.io.Closeable
import java.util.concurrent.ExecutionException
import provider.CameraProviderHolder
import provider.CameraSource

/**
 * A running camera session: the [ResourceHolder] that [create] builds for a [YakkController].
 */
class Yakk(
    cameraProvider: CameraProviderHolder,
    cameraSource: CameraSource,
    closeables: List<Closeable>
) : ResourceHolder(cameraProvider, cameraSource, closeables) {

    companion object {

        /**
         * Opens a camera session for [controller]: the camera chosen by its config ("auto" = the front
         * camera, else the camera with that id; none ⇒ IllegalArgumentException) with an image
         * analysis that feeds motion detection and the MJPEG stream as far as they are enabled.
         * Camera provider failures are thrown as they are, not wrapped in an ExecutionException.
         */
        suspend fun create(controller: YakkController): Yakk {
            val config = controller.config
            val provider = try {
                // With a null completion the block runs straight through on this thread, blocking
                // for up to 10 seconds instead of suspending. A TimeoutException passes through
                // unwrapped.
                CameraProviderContinuation(controller, null).invokeSuspend(Unit) as CameraProviderHolder
            } catch (e: ExecutionException) {
                // With no cause, the ExecutionException itself is thrown.
                throw e.cause ?: e
            }
            val selector = if (config.cameraSelect == "auto") {
                CameraSelector.DEFAULT_FRONT_CAMERA
            } else {
                CameraSelector.Builder().addCameraFilter(Camera2Filter(controller)).build()
            }
            // "1".."3" are Surface.ROTATION_90..270; "auto" keeps the display's rotation.
            val analysis = ImageAnalysis.Builder()
                .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                .apply { config.cameraRotation.toIntOrNull()?.let { setTargetRotation(it) } }
                .build()
            val analyzer = CompoundImageAnalyzer()
            analysis.setAnalyzer(YakkController.executor, analyzer)
            // Items in pending that are not UseCases are skipped; the analysis always comes first.
            val useCases = listOf<UseCase>(analysis) + controller.pending.filterIsInstance<UseCase>()
            // Bound before motion detection or streaming is set up, so a failure below finds the
            // camera already bound; the unbind closeable covers that case.
            val camera = provider.bindToLifecycle(controller.lifecycleOwner, selector, *useCases.toTypedArray())

            // Unbinding comes first on release, so that no frame reaches a closed part.
            val closeables = arrayListOf(Closeable { provider.unbind(*useCases.toTypedArray()) })
            try {
                if (config.motionDetectionEnabled) {
                    val blurrer = FrameBlurrer(controller.context)
                    // Each resource goes into closeables right after it is created, so a failure
                    // in a later step still releases it.
                    closeables.add(blurrer)
                    analyzer.addAnalyzer(MotionDetector(blurrer, controller.serviceRef, config.motionDetectionConfig))
                }
                if (config.mjpegStreamingEnabled) {
                    val server = MjpegServer()
                    // Added before the bind, so a BindException still closes the server.
                    closeables.add(server)
                    // Binds port 2112 (a BindException when it is taken) and starts the accept loop.
                    MjpegServerStartContinuation(server, null).invokeSuspend(Unit)
                    val converter = YuvBitmapConverter(controller.context)
                    closeables.add(converter)
                    analyzer.addAnalyzer(MjpegFrameAnalyzer(server, converter, config.mjpegStreamConfig))
                }
            } catch (e: Exception) {
                // What was opened before the failure is released before the failure is reported.
                Yakk(provider, camera, closeables).awaitRelease()
                throw e
            }
            return Yakk(provider, camera, closeables)
        }
    }
}
