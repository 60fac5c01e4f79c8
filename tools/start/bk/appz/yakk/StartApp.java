package bk.appz.yakk;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;
import androidx.preference.TwoStatePreference;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import javax.imageio.ImageIO;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowService;

/**
 * The start command: runs the app in Robolectric the way Android starts it (YakkApplication, then the launcher
 * MainActivity), plays the system's part for started services and activities, and keeps it running for
 * -Dyakk.seconds so that the stream on localhost:2112 can be used. Each screen is written to target/screens/.
 * Options (all -D): yakk.seconds (default 5), yakk.frames (a folder of same-size images fed to the camera in name
 * order, repeated, about 10 per second), yakk.set (key=value,... set through the settings screen's preferences),
 * yakk.deny (do not grant CAMERA), yakk.boot (the yakk.set values are stored, then BOOT_COMPLETED is delivered
 * instead of opening the launcher),
 * yakk.open (title of a settings entry to click once the screen is up).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowApplication system = shadowOf(app);
    private final File screens = new File(System.getProperty("yakk.screens", "target/screens"));
    private final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    private ServiceController<YakkService> service;
    private int startId;
    private boolean screenAwake;

    @Test
    public void run() throws Exception {
        RuntimeEnvironment.setQualifiers("+h5000dp"); // tall enough that every settings entry is laid out
        // the app's log lines go to the console
        timber.log.Timber.plant(new timber.log.Timber.DebugTree() {
            @Override
            protected void log(int priority, String tag, String message, Throwable t) {
                System.out.println("log " + tag + ": " + message + (t == null ? "" : " (" + t + ")"));
            }
        });
        screens.mkdirs();
        CameraManager cameras = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        addCamera(cameras, "0", CameraCharacteristics.LENS_FACING_BACK);
        addCamera(cameras, "1", CameraCharacteristics.LENS_FACING_FRONT);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FRONT, true);
        // install-time (normal) permissions, then the ones the user grants
        system.grantPermissions(Manifest.permission.FOREGROUND_SERVICE, Manifest.permission.FOREGROUND_SERVICE_CAMERA,
                Manifest.permission.WAKE_LOCK, Manifest.permission.DISABLE_KEYGUARD, Manifest.permission.INTERNET,
                Manifest.permission.RECEIVE_BOOT_COMPLETED, Manifest.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
        // Any value, even an empty -Dyakk.deny, withholds both CAMERA and POST_NOTIFICATIONS.
        if (System.getProperty("yakk.deny") == null) {
            system.grantPermissions(Manifest.permission.CAMERA, Manifest.permission.POST_NOTIFICATIONS);
        }
        String set = System.getProperty("yakk.set", "");
        String[] pairs = set.isEmpty() ? new String[0] : set.split(",");
        if (System.getProperty("yakk.boot") != null) {
            // the settings were stored before the device restarted
            android.content.SharedPreferences.Editor stored = androidx.preference.PreferenceManager.getDefaultSharedPreferences(app).edit();
            for (String pair : pairs) {
                // The limit of 2 keeps any later '=' in the value, so "a=b=c" gives key "a" and
                // value "b=c". A pair without '=' throws here.
                String[] kv = pair.split("=", 2);
                // Only the exact strings "true" and "false" become booleans. Every other value is
                // stored as a string.
                if (kv[1].equals("true") || kv[1].equals("false")) stored.putBoolean(kv[0], Boolean.parseBoolean(kv[1]));
                else stored.putString(kv[0], kv[1]);
            }
            // commit is synchronous, so the boot receiver reads the new values.
            stored.commit();
            system.clearStartedServices(); // what the stored settings started before the restart is gone
            // The values are already stored. Emptying pairs keeps them from being applied again
            // through the settings screen, which is not open on this path, so change would throw.
            pairs = new String[0];
            app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        } else {
            launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        }
        settle();
        for (String pair : pairs) {
            String[] kv = pair.split("=", 2);
            change(kv[0], kv[1]);
            settle();
        }
        String open = System.getProperty("yakk.open");
        if (open != null) {
            click(open);
            settle();
        }
        dumpAll();

        List<Bitmap> frames = loadFrames(System.getProperty("yakk.frames"));
        // Seconds become milliseconds, so the default "5" runs for 5000 ms. A non-numeric value
        // throws.
        long end = System.currentTimeMillis() + 1000L * Long.parseLong(System.getProperty("yakk.seconds", "5"));
        System.out.println("Yakk is running until " + new java.util.Date(end) + (service != null && androidx.preference.PreferenceManager.getDefaultSharedPreferences(app).getBoolean("camera_stream", false)
                ? ", stream on http://127.0.0.1:2112/" : ""));
        for (int i = 0; System.currentTimeMillis() < end; i++) {
            if (!frames.isEmpty()) {
                // The index wraps, so 3 frames play 0,1,2,0,1,...
                provider.CameraProviderHolder.feed(provider.YuvFrames.fromBitmap(frames.get(i % frames.size())));
            }
            // Each turn also pays for settle, so the frame rate stays at or below 10 per second.
            Thread.sleep(100);
            settle();
            boolean awake = wakeLockHeld();
            // Printed only when the held state changes, not on every turn.
            if (awake != screenAwake) System.out.println(awake ? "Motion: screen woken up" : "Motion stopped: wake lock released");
            screenAwake = awake;
        }
        dumpAll();
        for (ActivityController<? extends Activity> controller : activities) {
            // Destroyed activities are skipped, since driving their lifecycle again would fail.
            if (!controller.get().isDestroyed()) controller.pause().stop().destroy();
        }
        if (service != null) {
            service.destroy();
            // settle lets the main looper run whatever the service's destruction posted.
            settle();
        }
    }

    private static void addCamera(CameraManager cameras, String id, int facing) {
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics shadow = Shadow.extract(characteristics);
        shadow.set(CameraCharacteristics.LENS_FACING, facing);
        ((org.robolectric.shadows.ShadowCameraManager) Shadow.extract(cameras)).addCamera(id, characteristics);
    }

    private static List<Bitmap> loadFrames(String folder) throws IOException {
        List<Bitmap> frames = new ArrayList<>();
        // A missing folder, or a path that is not a directory, gives null from listFiles and so an
        // empty list.
        File[] files = folder == null ? null : new File(folder).listFiles(File::isFile);
        if (files == null) return frames;
        // Files play in path-name order.
        Arrays.sort(files);
        for (File file : files) {
            java.awt.image.BufferedImage image = ImageIO.read(file);
            // Files ImageIO cannot decode are skipped rather than failing the run.
            if (image == null) continue;
            // Row-major ARGB with a stride of the image width, which is the layout createBitmap
            // expects.
            int[] argb = image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
            frames.add(Bitmap.createBitmap(argb, image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888));
        }
        System.out.println("Camera frames: " + frames.size() + " from " + folder);
        return frames;
    }

    /** Runs the main looper and does what the system does with the services and activities the app started. */
    private void settle() {
        // Gives up after 20 rounds even if work is still arriving. Otherwise it stops at the first
        // round that finds nothing to do.
        for (int round = 0; round < 20; round++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            boolean busy = false;
            Intent intent;
            // Stops are handled before starts so a stop followed by a start in the same round
            // leaves a fresh service.
            while ((intent = system.getNextStoppedService()) != null) {
                busy = true;
                stopService();
            }
            // stopSelf is not reported through getNextStoppedService, so the shadow is asked
            // directly.
            if (service != null && ((ShadowService) Shadow.extract(service.get())).isStoppedBySelf()) {
                busy = true;
                stopService();
            }
            while ((intent = system.getNextStartedService()) != null) {
                busy = true;
                // Only one service instance exists. Later starts reuse it and only get another
                // startCommand, as Android does.
                if (service == null) service = Robolectric.buildService(YakkService.class, intent).create();
                // startId keeps counting across service instances and is never reset.
                if (service != null) service.withIntent(intent).startCommand(0, ++startId);
            }
            while ((intent = system.getNextStartedActivity()) != null) {
                busy = true;
                if (!launch(intent)) System.out.println("Started outside the app: " + intent);
            }
            if (!busy) return;
        }
    }

    private void stopService() {
        if (service == null) return;
        service.destroy();
        service = null;
        System.out.println("YakkService stopped");
    }

    @SuppressWarnings("unchecked")
    private boolean launch(Intent intent) {
        // Only activities of this app's package are built here. Anything else returns false and is
        // reported by settle as started outside the app.
        if (intent.getComponent() == null || !app.getPackageName().equals(intent.getComponent().getPackageName())) {
            return false;
        }
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            activities.add(controller);
            System.out.println("Opened " + type.getSimpleName());
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * Returns the first live activity's PreferenceFragmentCompat. It throws when none is open, so
     * change and click need the settings screen up.
     */
    private PreferenceFragmentCompat settings() {
        for (ActivityController<? extends Activity> controller : activities) {
            Activity activity = controller.get();
            if (activity instanceof FragmentActivity && !activity.isDestroyed()) {
                for (androidx.fragment.app.Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                    if (fragment instanceof PreferenceFragmentCompat) return (PreferenceFragmentCompat) fragment;
                }
            }
        }
        throw new IllegalStateException("the settings screen is not open");
    }

    /** Changes a setting the way its entry on the settings screen does. */
    private void change(String key, String value) {
        Preference preference = settings().findPreference(key);
        if (preference == null) throw new IllegalArgumentException("no setting " + key);
        // For switches and checkboxes, anything but "true" (ignoring case) becomes false.
        Object newValue = preference instanceof TwoStatePreference ? (Object) Boolean.parseBoolean(value) : value;
        // The listener runs first, as a tap on the entry does, so the app can reject the value
        // before it is stored.
        if (!preference.callChangeListener(newValue)) {
            System.out.println("Refused: " + key + "=" + value);
        } else if (preference instanceof TwoStatePreference) {
            ((TwoStatePreference) preference).setChecked((Boolean) newValue);
        } else if (preference instanceof EditTextPreference) {
            ((EditTextPreference) preference).setText(value);
        } else if (preference instanceof ListPreference) {
            ((ListPreference) preference).setValue(value);
        }
        System.out.println("Set " + key + "=" + value);
    }

    private void click(String title) {
        Preference found = find(settings().getPreferenceScreen(), title);
        if (found == null) throw new IllegalArgumentException("no entry titled " + title);
        found.performClick();
    }

    /**
     * Depth-first, so the first entry with that title in screen order wins.
     */
    private static Preference find(PreferenceGroup group, String title) {
        for (int i = 0; i < group.getPreferenceCount(); i++) {
            Preference preference = group.getPreference(i);
            // An entry without a title compares as the text "null".
            if (title.equals(String.valueOf(preference.getTitle()))) return preference;
            if (preference instanceof PreferenceGroup) {
                Preference inner = find((PreferenceGroup) preference, title);
                if (inner != null) return inner;
            }
        }
        return null;
    }

    private void dumpAll() throws IOException {
        for (ActivityController<? extends Activity> controller : activities) {
            Activity activity = controller.get();
            // Finishing activities are left out so the dump shows only what stays on screen.
            if (activity.isDestroyed() || activity.isFinishing()) continue;
            StringBuilder out = new StringBuilder("== " + activity.getClass().getSimpleName() + ": " + activity.getTitle() + "\n");
            dumpView(activity.getWindow().getDecorView(), "", out);
            write(activity.getClass().getSimpleName(), out);
        }
        // Only the most recently created dialog is dumped.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            StringBuilder out = new StringBuilder("== Dialog\n");
            dumpView(dialog.getWindow().getDecorView(), "", out);
            write("Dialog", out);
        }
        StringBuilder out = new StringBuilder("== Notifications (service " + (service == null ? "stopped" : "running") + ")\n");
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            out.append(notification.extras.getCharSequence(Notification.EXTRA_TITLE)).append(" | ")
                    .append(notification.extras.getCharSequence(Notification.EXTRA_TEXT)).append('\n');
            if (notification.contentView != null) {
                dumpView(notification.contentView.apply(app, new android.widget.FrameLayout(app)), "  ", out);
            }
        }
        if (service != null) {
            Notification foreground = ((ShadowService) Shadow.extract(service.get())).getLastForegroundNotification();
            out.append("foreground: ").append(foreground == null ? "none" : foreground.extras.getCharSequence(Notification.EXTRA_TITLE)).append('\n');
        }
        // Only the latest wake lock created is checked, so an older lock still held is not seen.
        out.append("screen wake lock: ").append(wakeLockHeld() ? "held" : "not held").append('\n');
        write("Notifications", out);
    }

    private static boolean wakeLockHeld() {
        android.os.PowerManager.WakeLock lock = org.robolectric.shadows.ShadowPowerManager.getLatestWakeLock();
        return lock != null && lock.isHeld();
    }

    private static void dumpView(View view, String indent, StringBuilder out) {
        // Hidden or gone views are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) return;
        String state = (view.isEnabled() ? "" : " [disabled]") + (view instanceof Checkable ? (((Checkable) view).isChecked() ? " [x]" : " [ ]") : "");
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(indent).append(((TextView) view).getText()).append(state).append('\n');
        } else if (!state.isEmpty() && view instanceof Checkable) {
            out.append(indent).append(view.getClass().getSimpleName()).append(state).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children keep the parent's indent, so a screen comes out as a flat list.
            for (int i = 0; i < group.getChildCount(); i++) dumpView(group.getChildAt(i), indent, out);
        }
    }

    private void write(String name, StringBuilder out) throws IOException {
        // Files.write replaces any earlier file, so the final dump overwrites the first one of the
        // same name.
        Files.write(new File(screens, name + ".txt").toPath(), out.toString().getBytes(StandardCharsets.UTF_8));
        System.out.print(out);
    }
}
