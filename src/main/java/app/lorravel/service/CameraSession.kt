package app.lorravel.service

import androidx.camera.core.UseCase
import androidx.lifecycle.LiveData
import app.motion.CurrentFrame
import app.motion.MotionState
import core.Yakk
import kotlinx.coroutines.CoroutineScope

// The names CameraPreviewCoroutine gives to the session pieces that YakkService's startYakk uses.

/** The session controller of the preview screen. */
typealias CameraSession = YakkController

/** Wakes the screen and lifts the keyguard on motion. */
typealias CameraListener = WakeUpManager

/** Releases the session's resources when the owner is destroyed. */
typealias ResourceReleaseObserver = LifecycleCloser

val CameraSession.settings: YakkConfig
    get() = config

var CameraSession.listener: WakeUpManager?
    get() = stateListener
    set(value) {
        stateListener = value
    }

/** Use cases bound together with the session's image analysis (the preview). */
@Suppress("UNCHECKED_CAST")
val CameraSession.useCases: MutableList<UseCase>
    get() = pending as MutableList<UseCase>

@Suppress("UNCHECKED_CAST")
val CameraSession.state: LiveData<MotionState>
    get() = motionState as LiveData<MotionState>

@Suppress("UNCHECKED_CAST")
val CameraSession.results: LiveData<CurrentFrame>
    get() = currentFrame as LiveData<CurrentFrame>

/** The front camera ("auto" camera selection). */
var YakkConfig.frontFacing: Boolean
    get() = cameraSelect == "auto"
    set(value) {
        // Only true writes. False leaves cameraSelect as it is, so after setting false the getter
        // still reads true if it was "auto".
        if (value) cameraSelect = "auto"
    }

/** false: frames keep the display's rotation ("auto") instead of the rotation chosen in the settings. */
var YakkConfig.rotateFrames: Boolean
    get() = cameraRotation != "auto"
    set(value) {
        // Only false writes. True leaves cameraRotation as it is, so it reads true only once a
        // rotation other than "auto" has been stored.
        if (!value) cameraRotation = "auto"
    }

/**
 * Opens the camera for the preview screen: it analyses motion whatever the settings say and
 * never streams, so it does not compete with the service for the MJPEG port.
 */
@Suppress("UNUSED_PARAMETER")
suspend fun CameraSession.start(scope: CoroutineScope): ResourceHolder {
    // Both flags must be set before Yakk.create, which reads them to pick the analyzers. They are
    // written on this controller's own config.
    config.motionDetectionEnabled = true
    config.mjpegStreamingEnabled = false
    return Yakk.create(this)
}
