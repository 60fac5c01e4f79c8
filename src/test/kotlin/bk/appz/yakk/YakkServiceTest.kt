package bk.appz.yakk

import android.Manifest
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.os.Looper
import android.widget.FrameLayout
import android.widget.TextView
import androidx.preference.PreferenceManager
import app.mjpeg.MjpegServer
import java.net.ServerSocket
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowCameraManager
import provider.CameraProviderHolder

@RunWith(RobolectricTestRunner::class)
class YakkServiceTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val prefs get() = PreferenceManager.getDefaultSharedPreferences(app)
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java))
    private var controller: ServiceController<YakkService>? = null

    @Before
    fun setUp() {
        // Cleared so each test binds a fresh camera provider.
        CameraProviderHolder.instance.providerFuture = null
        // A camera foreground service also needs FOREGROUND_SERVICE_CAMERA.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.FOREGROUND_SERVICE_CAMERA)
        val characteristics = ShadowCameraCharacteristics.newCameraCharacteristics()
        shadowOf(characteristics).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_FRONT)
        shadowOf(app.getSystemService(CameraManager::class.java)).addCamera("1", characteristics)
    }

    @After
    fun tearDown() {
        controller?.destroy()
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun start(stream: Boolean = false, motion: Boolean = false): YakkService {
        prefs.edit().putBoolean("camera_stream", stream).putBoolean("motion_detect", motion).commit()
        // Start flags 0 and start id 1.
        controller = Robolectric.buildService(YakkService::class.java).create().startCommand(0, 1)
        idle()
        return controller!!.get()
    }

    /**
     * Id 1 is the status notification. Error reports use id 2 when the service cannot run.
     */
    private fun shown(): Notification = notifications.getNotification(1)

    /**
     * contentView is a RemoteViews. It is inflated into a FrameLayout so its text can be read.
     */
    private fun text(notification: Notification, id: Int): String =
        notification.contentView.apply(app, FrameLayout(app)).findViewById<TextView>(id)!!.text.toString()

    @Test
    fun runsInTheForegroundWithTheStatusNotification() {
        val service = start(stream = true)
        val notification = shadowOf(service).lastForegroundNotification
        assertEquals("Camera stream: Enabled", text(notification, 2131296364))
        assertEquals("Motion detection: Disabled", text(notification, 2131296556))
        assertEquals("Yakk: Running", shown().extras.getString(Notification.EXTRA_TITLE))
        assertTrue((service.yakk!!.closeables.first { it is MjpegServer } as MjpegServer).serverSocket.isBound)
    }

    @Test
    fun withoutCameraPermissionItReportsAndStops() {
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA)
        val service = start(stream = true)
        assertEquals("Yakk can not start without Camera permission",
            notifications.getNotification(2).extras.getString(Notification.EXTRA_TEXT))
        assertTrue(shadowOf(service).isStoppedBySelf)
    }

    @Test
    fun startErrorsAreShownInTheNotification() {
        // No camera has id "7", so the start fails and the status notification shows why.
        prefs.edit().putString("camera_select", "7").commit()
        start(motion = true)
        assertEquals("No Front camera detected", shown().extras.getString(Notification.EXTRA_TEXT))
        controller!!.destroy()
        prefs.edit().putString("camera_select", "1").commit()
        // Holding port 2112 makes the MJPEG server fail to bind. The socket is closed when the
        // block ends.
        ServerSocket(2112).use {
            start(stream = true)
            assertEquals(
                "MJPEG streaming port is already in use, camera streaming is disabled. Please restart Yakk and try again.",
                shown().extras.getString(Notification.EXTRA_TEXT)
            )
        }
    }

    /**
     * Makes every camera lookup fail with CAMERA_IN_USE, as when another app holds the camera.
     */
    @Implements(CameraManager::class)
    class BusyCameraManager : ShadowCameraManager() {
        @Implementation
        override fun getCameraIdList(): Array<String> = throw CameraAccessException(CameraAccessException.CAMERA_IN_USE)
    }

    @Test
    @Config(shadows = [BusyCameraManager::class])
    fun aCameraThatCannotBeOpenedIsReported() {
        start(motion = true)
        assertEquals(
            "Failed to open camera, please stop all other Apps that might use the camera and restart Yakk",
            shown().extras.getString(Notification.EXTRA_TEXT)
        )
    }

    @Test
    fun cameraStateChangesUpdateTheTitle() {
        start(motion = true)
        assertEquals("Yakk: Running", shown().extras.getString(Notification.EXTRA_TITLE))
        // A disconnect must switch the title to Stopped.
        Shadow.extract<ShadowCameraManager>(app.getSystemService(CameraManager::class.java)).triggerDisconnect()
        idle()
        assertEquals("Yakk: Stopped", shown().extras.getString(Notification.EXTRA_TITLE))
    }

    @Test
    fun stoppingTheServiceClosesTheSessionAndUnbindsTheSettings() {
        // Counts the listeners registered on the preferences through a private field. The service
        // adds 3 and must remove them all on destroy.
        val listeners = prefs.javaClass.getDeclaredField("mListeners").apply { isAccessible = true }
        val before = (listeners.get(prefs) as Map<*, *>).size
        val service = start(stream = true, motion = true)
        assertEquals(before + 3, (listeners.get(prefs) as Map<*, *>).size)
        val yakk = service.yakk!!
        val client = java.net.Socket("127.0.0.1", 2112).apply { soTimeout = 5000 }
        // Blocks until the server sends its first byte, so the client is accepted before the
        // service stops.
        client.getInputStream().read()
        controller!!.destroy()
        controller = null
        idle()
        client.getInputStream().readBytes() // returns once the server has closed this client, else times out
        assertTrue((yakk.closeables.first { it is MjpegServer } as MjpegServer).serverSocket.isClosed)
        assertEquals(before, (listeners.get(prefs) as Map<*, *>).size)
        // After destroy, the camera is unbound and refuses frames.
        assertFalse(CameraProviderHolder.feed(provider.YuvFrames.fromLuma(4, 4, ByteArray(16))))
    }
}
