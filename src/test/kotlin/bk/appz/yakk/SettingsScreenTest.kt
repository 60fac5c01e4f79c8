package bk.appz.yakk

import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.os.Looper
import android.provider.Settings
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.preference.EditTextPreference
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SettingsScreenTest {
    private val app: Context = RuntimeEnvironment.getApplication()
    private val prefs get() = PreferenceManager.getDefaultSharedPreferences(app)

    @Before
    fun frontCamera() {
        // Every test runs on a device that reports a front camera.
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_FRONT, true)
    }

    private fun open(): Pair<MainActivity, MainActivity.SettingsFragment> {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity to activity.supportFragmentManager.findFragmentById(R.id.settings_layout) as MainActivity.SettingsFragment
    }

    private fun MainActivity.SettingsFragment.click(key: String) {
        // Idling lets the dialog or intent posted by the click appear before the test looks for
        // it.
        findPreference<Preference>(key)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun latestDialog() = ShadowDialog.getLatestDialog() as AlertDialog
    private fun AlertDialog.message() = findViewById<TextView>(android.R.id.message)!!.text.toString()

    @Test
    fun screenShowsEntriesAndListsEachCamera() {
        val cameras = app.getSystemService(CameraManager::class.java)!!
        // Two cameras are added, so the list shows "auto" first and then one entry per camera id.
        listOf("0" to CameraCharacteristics.LENS_FACING_BACK, "1" to CameraCharacteristics.LENS_FACING_FRONT).forEach { (id, facing) ->
            val chars = ShadowCameraCharacteristics.newCameraCharacteristics()
            shadowOf(chars).set(CameraCharacteristics.LENS_FACING, facing)
            shadowOf(cameras).addCamera(id, chars)
        }
        val (_, fragment) = open()
        // Each of these entries must be present on the screen.
        listOf("motion_detect", "motion_threshold", "motion_threshold_ms", "camera_stream", "camera_rotation", "start_on_boot",
            "enable_crash_reports", "background_access", "leave_review", "send_feedback", "about", "documentation", "faq",
            "camera_preview").forEach { assertNotNull(it, fragment.findPreference(it)) }
        val select = fragment.findPreference<ListPreference>("camera_select")!!
        assertEquals(listOf("Auto Detect", "Back Camera (0 x 0) [0]", "Front Camera (0 x 0) [1]"), select.entries.map { it.toString() })
        assertEquals(listOf("auto", "0", "1"), select.entryValues.map { it.toString() })
        assertEquals("Auto Detect", select.summary)
    }

    @Test
    fun thresholdAcceptsOnlyNumbersInRange() {
        val (_, fragment) = open()
        // Rejected input leaves the stored value at 15. "abc" is not a number, 0 and 51 fall just
        // outside the accepted range, and 20 is stored.
        for (typed in listOf("abc", "0", "51", "20")) {
            fragment.click("motion_threshold")
            val dialog = latestDialog()
            dialog.findViewById<EditText>(android.R.id.edit)!!.setText(typed)
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(if (typed == "20") "20" else "15", prefs.getString("motion_threshold", null))
        }
    }

    @Test
    fun invalidLatchTimeShowsErrorEntryAndDialog() {
        // A 5 ms latch time is stored before opening, so the screen reports it as a settings
        // problem.
        prefs.edit().putString("motion_threshold_ms", "5").commit()
        val (_, fragment) = open()
        val error = fragment.findPreference<Preference>("settings_error")!!
        assertEquals("Settings error", error.title)
        // The summary counts the problems found. Here only the latch time is invalid.
        assertEquals("1 problem found, tap for details", error.summary)
        fragment.click("settings_error")
        assertEquals("● Invalid Latch Time configuration, please update your settings", latestDialog().message())
    }

    @Test
    fun motionWithoutCameraAsksForPermissions() {
        // With a rationale due, enabling motion detection lists the missing permissions. It also
        // adds the "grant" entry, which is absent until then.
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true)
        val (activity, fragment) = open()
        assertNull(fragment.findPreference("grant"))
        fragment.click("motion_detect")
        assertTrue(latestDialog().message().contains("● Access to Camera\n● Send Notifications"))
        latestDialog().dismiss()
        fragment.click("grant")
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Both permissions are requested in one call, camera first.
        assertEquals(listOf(Manifest.permission.CAMERA, Manifest.permission.POST_NOTIFICATIONS),
            shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())
    }

    @Test
    fun startOnBootWithoutOverlayOpensTheOverlaySettings() {
        val (activity, fragment) = open()
        // Without overlay permission, turning on start_on_boot opens the overlay settings for this
        // package.
        fragment.click("start_on_boot")
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, started.action)
        assertEquals("package:bk.appz.yakk", started.data.toString())
    }

    @Test
    fun linkEntriesStartIntentsOrShowFallbacks() {
        val (activity, fragment) = open()
        val expected = mapOf(
            "leave_review" to "https://play.google.com/store/apps/details?id=com.example.app",
            "send_feedback" to "mailto:support@help.example",
            "about" to "https://play.google.com/store/apps/details?id=bk.appz.yakk",
            "documentation" to "https://help.example/docs?utm_source=yakk&utm_medium=referral",
            "faq" to "https://help.example/docs/faq?utm_source=yakk&utm_medium=referral")
        // Each entry must start a view intent with exactly its own address.
        expected.forEach { (key, uri) ->
            fragment.click(key)
            val started: Intent = shadowOf(activity).nextStartedActivity
            assertEquals(key, uri, started.data.toString())
        }
        fragment.click("camera_preview")
        assertEquals(CameraPreviewActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // From here on, intents that no installed activity resolves fail to start. The entries
        // then show their fallback dialogs.
        shadowOf(activity.application).checkActivities(true)
        fragment.click("leave_review")
        assertEquals("Can't leave review, GooglePlay is not installed!", latestDialog().message())
        fragment.click("faq")
        assertTrue(latestDialog().message().startsWith("Device has no browser installed"))
    }
}
