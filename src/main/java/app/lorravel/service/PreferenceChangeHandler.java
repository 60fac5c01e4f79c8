/*
 * Reacts to settings changes by starting or stopping the background camera service and by
 * configuring crash reporting. The camera-related keys decide whether YakkService should run. The
 * crash-report key builds a SentryDsnConfigurator and hands it to X_2.a. refresh replays the
 * watched keys through a new handler, which runs the same listener logic.
 */
package app.lorravel.service;

import android.app.ForegroundServiceStartNotAllowedException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.preference.PreferenceManager;

import androidx.core.content.ContextCompat;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.SetsKt;

import bk.appz.yakk.YakkService;

import io.sentry.android.core.X_2;

import java.util.Set;

import timber.log.Timber;

public final class PreferenceChangeHandler implements SharedPreferences.OnSharedPreferenceChangeListener {
    public static final Set watchedKeys;
    public final Context context;

    static {
        Object defaults = PreferenceDefaults.INSTANCE;
        // refresh replays only two keys, and that covers the service, because the service branch
        // reads both motion_detect and camera_stream whichever camera key arrives.
        watchedKeys = SetsKt.setOf(new String[]{"motion_detect", "enable_crash_reports"});
    }

    public PreferenceChangeHandler(Context context) {
        this.context = context;
    }

    /**
     * Applies the stored settings as if each watched key had just changed: starts or stops the
     * service and initializes the crash reporter. Runs when the app is opened and after a
     * permission result.
     */
    public static void refresh(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        PreferenceChangeHandler handler = new PreferenceChangeHandler(context);
        for (Object key : watchedKeys) {
            handler.onSharedPreferenceChanged(sharedPreferences, (String) key);
        }
    }

    @Override // android.content.SharedPreferences.OnSharedPreferenceChangeListener
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String str) {
        String str2;
        if (sharedPreferences == null) {
            Timber.w("Can not handle onSharedPreferenceChanged event, got null SharedPreferences");
            return;
        }
        Object defaults = PreferenceDefaults.INSTANCE;
        Context context = this.context;
        // motion_detect, camera_stream, camera_select and camera_rotation all go to the service
        // logic below; other keys are checked for crash reporting or logged as unknown.
        if (!"motion_detect".equals(str) && !"camera_stream".equals(str) && !"camera_select".equals(str) && !"camera_rotation".equals(str)) {
            if ("enable_crash_reports".equals(str)) {
                // A missing crash-report flag counts as enabled, so the DSN is used unless the
                // user has switched reporting off.
                boolean z = sharedPreferences.getBoolean(str, true);
                String prefix = "";
                if (z) {
                    str2 = "https://PUBLIC_KEY@o0.ingest.sentry.io/PROJECT_ID";
                } else {
                    if (z) {
                        throw new NoWhenBranchMatchedException();
                    }
                    str2 = "";
                }
                Timber.v("%s Initializing Sentry", str2.length() == 0 ? "Skip" : prefix);
                SentryDsnConfigurator sentryDsnConfigurator = new SentryDsnConfigurator(str2);
                X_2.a(context, new io.sentry.android.core.r_2(3), sentryDsnConfigurator);
                return;
            }
            Timber.w("Don't know how to handle configuration [%s]", str);
            return;
        }
        Intent intent = new Intent(context, YakkService.class);
        int serviceState;
        // The service runs when either motion detection or streaming is on: motion_detect false
        // with camera_stream true still gives state 1, and only both false gives 0 and a stop.
        if (!sharedPreferences.getBoolean("motion_detect", (Boolean) PreferenceDefaults.getDefault("motion_detect"))
                && !sharedPreferences.getBoolean("camera_stream", (Boolean) PreferenceDefaults.getDefault("camera_stream"))) {
            serviceState = 0;
        } else {
            serviceState = 1;
        }
        if (serviceState == 1) {
            // 0 is PackageManager.PERMISSION_GRANTED; without camera permission nothing starts and
            // only a warning is logged.
            if (ContextCompat.checkSelfPermission(context, "android.permission.CAMERA") == 0) {
                try {
                    // From API 26 on, a service has to be started as a foreground service, and it
                    // must then call startForeground promptly.
                    if (Build.VERSION.SDK_INT >= 26) {
                        ContextCompat.startForegroundService(context, intent);
                        return;
                    }
                    context.startService(intent);
                    return;
                } catch (Exception e) {
                    // On API 31 and later the system refuses foreground starts while the app is in
                    // the background; that case is logged as a warning and any other failure as an
                    // error, and neither is rethrown.
                    if (Build.VERSION.SDK_INT >= 31 && (e instanceof ForegroundServiceStartNotAllowedException)) {
                        Timber.w("Trying to launch foreground service from the background is not allowed on Android 12+");
                    } else {
                        Timber.e(e, "Failed to start YakkService");
                    }
                    return;
                }
            }
            Timber.w("CAMERA permission is not granted, unable to start MotionDetectionService");
            return;
        }
        if (serviceState != 0) {
            throw new NoWhenBranchMatchedException();
        }
        // Stopping a service that is not running does no harm, so this runs whenever both switches
        // are off.
        context.stopService(intent);
    }
}
