package notifications

import android.app.NotificationChannel
import android.app.NotificationManager

/**
 * The app's two notification channels: the service's status notification and its errors. The ids
 * are the ones YakkService posts to. The channel objects need API 26, so they are built by [init],
 * not when this object loads.
 */
object NotificationChannels {
    const val DEFAULT_CHANNEL_ID = "Yakk:default"
    const val ALERT_CHANNEL_ID = "Yakk:errors"

    lateinit var defaultChannel: NotificationChannel
        private set
    lateinit var alertChannel: NotificationChannel
        private set

    /**
     * Must run before either channel is read, or the lateinit read throws. Calling it again
     * replaces both with new objects of the same ids.
     */
    fun init() {
        defaultChannel = NotificationChannel(DEFAULT_CHANNEL_ID, "Yakk status", NotificationManager.IMPORTANCE_LOW)
        // Errors use IMPORTANCE_HIGH so they can show as heads-up notifications; the status stays
        // quiet at IMPORTANCE_LOW.
        alertChannel = NotificationChannel(ALERT_CHANNEL_ID, "Yakk errors", NotificationManager.IMPORTANCE_HIGH)
    }
}
