package app.lorravel.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import io.sentry.android.core.X_2;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import timber.log.Timber;

/** The crash-report switch initialises the reporter stand-in with an empty DSN ("Skip") or the code's DSN. */
@RunWith(RobolectricTestRunner.class)
public class CrashReportSettingTest {
    /**
     * Messages of every log call made while the tree below is planted.
     */
    private final List<String> logged = new ArrayList<>();

    @After
    public void uproot() {
        // Timber trees are process-wide, so the recording tree is removed before the next test.
        Timber.uprootAll();
    }

    @Test
    public void switchingCrashReportsOffAndOnReinitialisesReporter() {
        // Planted before the preference writes, so messages logged by their listeners are caught.
        Timber.plant(new Timber.Tree() {
            @Override
            protected void log(int priority, String tag, String message, Throwable t) {
                logged.add(message);
            }
        });
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

        // commit() returns once the write is done, so the asserts below see its effect.
        prefs.edit().putBoolean("enable_crash_reports", false).commit();
        assertEquals("", X_2.dsn);
        assertTrue(logged.contains("Skip Initializing Sentry"));

        prefs.edit().putBoolean("enable_crash_reports", true).commit();
        assertEquals("https://PUBLIC_KEY@o0.ingest.sentry.io/PROJECT_ID", X_2.dsn);
        assertTrue(X_2.enableAllAutoBreadcrumbs);
    }
}
