package app.lorravel.service

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.preference.PreferenceManager

/**
 * Binds the settings to a session's config for the lifecycle it observes: on create the
 * configurer and its two sync listeners are bound to the default preferences (which replays the
 * stored values), on destroy they are unbound again.
 */
class LifecycleBridge(
    val configurer: CameraPreferenceConfigurer,
    val controller: YakkController
) : DefaultLifecycleObserver {

    override fun onCreate(owner: LifecycleOwner) {
        // The default preferences are the ones the settings screen and the preview sliders write,
        // so edits reach the config while the owner lives.
        val preferences = PreferenceManager.getDefaultSharedPreferences(controller.context)
        val config = controller.config
        configurer.motionConfigListener.bind(config.motionDetectionConfig, preferences)
        configurer.cameraConfigListener.bind(config.mjpegStreamConfig, preferences)
        configurer.bind(config, preferences)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        configurer.unbind()
        // Detaching on destroy leaves the destroyed lifecycle with no reference to this observer.
        owner.lifecycle.removeObserver(this)
    }
}
