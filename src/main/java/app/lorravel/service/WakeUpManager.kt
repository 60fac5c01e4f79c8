package app.lorravel.service

import android.app.KeyguardManager
import android.content.Context
import android.os.PowerManager

/**
 * Wakes the screen and lifts the keyguard while motion is detected; the motion state actions
 * acquire and release [wakeLock] and disable [keyguardLock] when the keyguard is locked.
 */
class WakeUpManager(context: Context) {

    @JvmField
    val wakeLock: Lazy<PowerManager.WakeLock> = lazy {
        SystemServiceProvider(context, 0).invoke() as PowerManager.WakeLock
    }

    @JvmField
    val keyguardManager: Lazy<KeyguardManager> = lazy {
        SystemServiceProvider(context, 1).invoke() as KeyguardManager
    }

    /**
     * Built in the constructor, so keyguardManager's lazy value is forced at once; only wakeLock
     * waits for first use.
     */
    @Suppress("DEPRECATION")
    @JvmField
    val keyguardLock: KeyguardManager.KeyguardLock? =
        keyguardManager.value.newKeyguardLock("bk.appz.yakk:keyguardLock")
}
