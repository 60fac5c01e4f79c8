package app.motion

import android.app.Application
import android.app.KeyguardManager
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.LiveData
import androidx.preference.PreferenceManager
import app.lorravel.service.CameraPreferenceConfigurer
import app.lorravel.service.CompoundImageAnalyzer
import app.lorravel.service.LifecycleBridge
import app.lorravel.service.WakeUpManager
import app.lorravel.service.ResourceHolder
import core.Yakk
import app.lorravel.service.YakkController
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowKeyguardManager
import org.robolectric.shadows.ShadowPowerManager
import provider.CameraProviderHolder
import provider.YuvFrames

/** Motion detection in a camera session as the service builds it, fed with frames through the camera stand-in. */
@RunWith(RobolectricTestRunner::class)
class MotionDetectionTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val prefs get() = PreferenceManager.getDefaultSharedPreferences(app)
    private val owner = object : LifecycleOwner {
        val registry = LifecycleRegistry(this)
        override val lifecycle: Lifecycle get() = registry
    }
    private val states = mutableListOf<MotionState>()
    private val frames = mutableListOf<CurrentFrame>()
    private lateinit var ctx: YakkController
    private lateinit var yakk: ResourceHolder

    @Before
    fun setUp() {
        val characteristics = ShadowCameraCharacteristics.newCameraCharacteristics()
        shadowOf(characteristics).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_FRONT)
        shadowOf(app.getSystemService(CameraManager::class.java)).addCamera("1", characteristics)
        // motion_threshold is a percentage. "5" becomes a sensitivity of 0.05, as the last test
        // shows for "20" giving 0.2f.
        prefs.edit().putBoolean("motion_detect", true).putString("motion_threshold", "5")
            .putString("motion_threshold_ms", "50").putString("motion_luma_sensitivity", "30").commit()
        // The owner is STARTED before the bridge is added. addObserver then replays the start to
        // the bridge at once.
        owner.registry.currentState = Lifecycle.State.STARTED
        ctx = YakkController(app, owner)
        owner.lifecycle.addObserver(LifecycleBridge(CameraPreferenceConfigurer(), ctx))
        ctx.stateListener = WakeUpManager(app)
        // Yakk.create suspends, so the test blocks until the session is built.
        yakk = runBlocking { Yakk.create(ctx) }
        @Suppress("UNCHECKED_CAST")
        (ctx.motionState as LiveData<MotionState>).observeForever { states += it }
        @Suppress("UNCHECKED_CAST")
        (ctx.currentFrame as LiveData<CurrentFrame>).observeForever { frames += it }
    }

    @After
    fun tearDown() {
        // DESTROYED makes the bridge tear the session down. awaitRelease then waits until its
        // resources are freed.
        owner.registry.currentState = Lifecycle.State.DESTROYED
        shadowOf(Looper.getMainLooper()).idle()
        runBlocking { yakk.awaitRelease() }
    }

    /** A dark 160x120 scene, with a bright 40x40 block at x. */
    private fun feed(x: Int) {
        val luma = ByteArray(160 * 120) { 16 }
        // The block covers rows 40 to 79 and columns x to x + 39. x = 120 reaches the right edge
        // at 160.
        for (row in 40 until 80) for (col in x until x + 40) luma[row * 160 + col] = 235.toByte()
        // A false result would mean no analyzer is bound, so the test fails here.
        assertTrue(CameraProviderHolder.feed(YuvFrames.fromLuma(160, 120, luma)))
        CameraProviderHolder.awaitIdle()
        shadowOf(Looper.getMainLooper()).idle()
        // Spaces frames at least 30 ms apart, which the 50 ms latch time and the fps figure depend
        // on.
        Thread.sleep(30)
    }

    @Test
    fun movementWakesTheScreenUntilTheSceneIsStillAgain() {
        shadowOf(app.getSystemService(KeyguardManager::class.java)).setKeyguardLocked(true)
        // The first 15 frames are burn-in and must report no state.
        repeat(15) { feed(0) }
        assertEquals("burn-in reports nothing", listOf<MotionState>(), states)
        feed(0)
        assertEquals("a still scene stays NoMovement", listOf<MotionState>(), states)
        // The fps is measured during burn-in as well, so the first CurrentFrame already carries a
        // rate.
        assertTrue("burn-in frames are timed too: ${frames[0].fps} fps", frames[0].fps > 3)
        // A 40 px shift starts motion but is still within the latch time.
        feed(40)
        assertEquals(listOf(MotionState.MotionPending), states)
        // Three more shifts outlast the 50 ms latch and turn Pending into Detected.
        for (x in listOf(80, 120, 40)) feed(x)
        assertEquals(listOf(MotionState.MotionPending, MotionState.MotionDetected), states)
        val wakeLock = ShadowPowerManager.getLatestWakeLock()
        assertTrue(wakeLock.isHeld)
        // While motion is detected, the keyguard lock is held disabled along with the wake lock.
        val keyguardLock = ctx.stateListener!!.keyguardLock!!
        assertFalse(Shadow.extract<ShadowKeyguardManager.ShadowKeyguardLock>(keyguardLock).isEnabled)
        var frames = 0
        // Up to 60 still frames are fed until the state falls back to NoMovement. That also
        // releases the wake lock.
        while (states.last() != MotionState.NoMovement && frames++ < 60) feed(40)
        assertEquals(MotionState.NoMovement, states.last())
        assertFalse(wakeLock.isHeld)
    }

    @Test
    fun aFailingAnalyzerLeavesTheOthersTheirFrame() {
        val analyzer = CompoundImageAnalyzer()
        var seen = 0
        // The first analyzer throws. The second must still receive the frame.
        analyzer.addAnalyzer { throw IllegalStateException("broken") }
        analyzer.addAnalyzer { seen++ }
        analyzer.analyze(YuvFrames.fromLuma(2, 2, ByteArray(4)))
        assertEquals(1, seen)
    }

    @Test
    fun thresholdSettingsApplyWhileRunning() {
        // Written while the session runs. The config must reflect the new values without a
        // restart.
        prefs.edit().putString("motion_threshold", "20").putString("motion_threshold_ms", "300")
            .putString("motion_luma_sensitivity", "50").commit()
        val config = ctx.config.motionDetectionConfig
        assertEquals(0.2f, config.motionSensitivity)
        assertEquals(300, config.motionThresholdMs)
        assertEquals(50, config.lumaSensitivity)
    }
}
