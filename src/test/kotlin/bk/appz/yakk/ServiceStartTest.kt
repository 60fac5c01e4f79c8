package bk.appz.yakk

import android.Manifest
import android.app.Application
import android.app.NotificationManager
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import androidx.preference.PreferenceManager
import app.lorravel.service.LoggingExceptionHandler
import io.sentry.android.core.X_2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Covers when the app starts and stops YakkService from settings, app start and boot.
 */
@RunWith(RobolectricTestRunner::class)
class ServiceStartTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val prefs get() = PreferenceManager.getDefaultSharedPreferences(app)

    private fun set(key: String, on: Boolean) = prefs.edit().putBoolean(key, on).commit()

    private fun grantCamera() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_FRONT, true)
    }

    @Test
    fun appStartCreatesChannelsAndLogsUncaughtExceptions() {
        // The channels exist before any activity opens, so they are created when the Application
        // starts.
        val nm = app.getSystemService(NotificationManager::class.java)!!
        assertNotNull(nm.getNotificationChannel("Yakk:default"))
        assertNotNull(nm.getNotificationChannel("Yakk:errors"))
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() is LoggingExceptionHandler)
    }

    @Test
    fun settingsStartAndStopTheService() {
        set("camera_stream", true)
        // Without CAMERA permission, enabling the stream starts nothing.
        assertNull("no CAMERA, no service", shadowOf(app).nextStartedService)
        grantCamera()
        set("camera_stream", false)
        set("camera_stream", true)
        assertEquals(YakkService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        set("camera_stream", false)
        assertEquals(YakkService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
    }

    @Test
    fun openingTheAppAppliesStoredSettings() {
        grantCamera()
        set("motion_detect", true)
        set("enable_crash_reports", false)
        shadowOf(app).clearStartedServices()
        // Cleared so the assertion only sees what opening MainActivity writes with crash reports
        // off.
        X_2.dsn = null
        Robolectric.buildActivity(MainActivity::class.java).setup()
        assertEquals(YakkService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        assertEquals("", X_2.dsn)
    }

    @Test
    fun bootStartsServicesOnlyWhenStartOnBootIsOn() {
        grantCamera()
        set("motion_detect", true)
        shadowOf(app).clearStartedServices()
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        shadowOf(Looper.getMainLooper()).idle()
        // start_on_boot is off, so the boot broadcast starts nothing.
        assertNull(shadowOf(app).nextStartedActivity)

        set("start_on_boot", true)
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        shadowOf(Looper.getMainLooper()).idle()
        val started = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, started.component!!.className)
        assertTrue(started.getBooleanExtra("bk.appz.yakk.MainActivity.START_AFTER_BOOT", false))
        // The receiver is not an activity, so it needs NEW_TASK to start one.
        assertTrue(started.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)

        val activity = Robolectric.buildActivity(MainActivity::class.java, started).setup().get()
        // An activity opened after boot starts the service and finishes at once.
        assertTrue(activity.isFinishing)
        assertEquals(YakkService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
    }
}
