package bk.appz.yakk

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.preference.PreferenceManager
import app.lorravel.service.PreferenceDefaults
import timber.log.Timber

/**
 * After boot, with "start on boot" on, opens MainActivity with the START_AFTER_BOOT extra: it starts
 * the background services and closes itself again.
 */
class BootReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // Any other broadcast returns at once without reading the preferences.
        if (intent.action != Intent.ACTION_BOOT_COMPLETED) {
            return
        }
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        // The default for "start_on_boot" must be a Boolean, or the cast throws.
        if (!prefs.getBoolean("start_on_boot", PreferenceDefaults.getDefault("start_on_boot") as Boolean)) {
            Timber.d("Start on boot is off, nothing to start")
            return
        }
        Timber.i("Boot completed, starting background services")
        context.startActivity(Intent(context, MainActivity::class.java).apply {
            putExtra("bk.appz.yakk.MainActivity.START_AFTER_BOOT", true)
            // A receiver's context is not an activity, so starting one from it needs
            // FLAG_ACTIVITY_NEW_TASK.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        })
    }
}
