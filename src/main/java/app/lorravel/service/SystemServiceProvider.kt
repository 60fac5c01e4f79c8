package app.lorravel.service

import android.app.KeyguardManager
import android.content.Context
import android.os.PowerManager

/*
provides system services (i.e. need context to access)
kind 0 gives a wake lock, any other kind the keyguard manager
 */
class SystemServiceProvider(
    val context: Context,
    val kind: Int
):
    () -> Any {
    /**
     * Each call builds a new wake lock, so callers must acquire and release the instance they got.
     */
    override fun invoke(): Any = when(kind) {
        0 -> {
            val pm =  context.getSystemService(Context.POWER_SERVICE) as PowerManager
            // FULL_WAKE_LOCK with ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is
            // acquired; ON_AFTER_RELEASE keeps it lit briefly after release.
            pm.newWakeLock(
                PowerManager.FULL_WAKE_LOCK or
                        PowerManager.ACQUIRE_CAUSES_WAKEUP or
                        PowerManager.ON_AFTER_RELEASE,
                "bk.appz.yakk:wakeUpManagerLock"
            )
        }
        else -> context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
    }
}
