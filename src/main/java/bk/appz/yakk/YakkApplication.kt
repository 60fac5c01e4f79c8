/*
 * Sets up process-wide state at app start: a change listener on the default SharedPreferences, two
 * notification channels on Android O and later, and a default uncaught-exception handler, all
 * between Sentry's app-start timing calls.
 */
package bk.appz.yakk

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.preference.PreferenceManager
import io.sentry.android.core.performance.AppStartMetrics
import notifications.NotificationChannels
import app.lorravel.service.LoggingExceptionHandler
import app.lorravel.service.PreferenceChangeHandler

class YakkApplication : Application() {
    /**
     * Kept in a field because SharedPreferences holds its listeners weakly, and a listener held
     * only in a local variable could be garbage-collected and stop getting changes.
     */
    private val settingsChangeListener = PreferenceChangeHandler(this)

    override fun onCreate() {
        // Sentry app start timing around onCreate
        AppStartMetrics.onApplicationCreate(this)
        super.onCreate()

        val sp = PreferenceManager.getDefaultSharedPreferences(this)
        sp.registerOnSharedPreferenceChangeListener(settingsChangeListener)

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).apply {
                NotificationChannels.init()
                createNotificationChannel(NotificationChannels.defaultChannel)
                NotificationChannels.init()
                createNotificationChannel(NotificationChannels.alertChannel)
            }
        }

        Thread.setDefaultUncaughtExceptionHandler(LoggingExceptionHandler())
        AppStartMetrics.onApplicationPostCreate(this)
    }

    companion object {
        val DEFAULT_VALUE = 0
    }
}
