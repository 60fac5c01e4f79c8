/*
 * Routes settings-screen events to the settings fragment by kind. Kinds 0, 1, 2 and any other
 * answer preference clicks, while kinds 4, 5 and any other answer activity results. A click opens
 * the battery-optimization request, an in-app help dialog or a documentation page. A result calls
 * ServiceStarter.refresh for kinds 4 and 5, then updates the fragment's permission preferences and
 * configuration errors.
 */
package app.lorravel.service;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.widget.TextView;

import androidx.preference.Preference;

import bk.appz.yakk.MainActivity;
import bk.appz.yakk.R;

import java.util.Map;
import java.util.Set;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import services.ServiceStarter;

import timber.log.Timber;

public final class MainActivityHandler implements Preference.OnPreferenceClickListener, ActivityResultCallback {
    public final int kind;
    public final MainActivity.SettingsFragment activity;

    public MainActivityHandler(MainActivity.SettingsFragment settingsFragment, int i) {
        this.kind = i;
        this.activity = settingsFragment;
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public void onActivityResult(Object result) {
        MainActivity.SettingsFragment settingsFragment = this.activity;
        switch (this.kind) {
            // Kind 4 receives a map and kind 5 an ActivityResult; neither value is inspected, and
            // both run the same refresh and updates.
            case 4: {
                Map map = (Map) result;
                Set set = PreferenceChangeHandler.watchedKeys;
                ServiceStarter.refresh(settingsFragment.requireContext());
                settingsFragment.updatePermissionPreferences();
                settingsFragment.updateConfigErrors();
                return;
            }
            case 5: {
                ActivityResult outcome = (ActivityResult) result;
                Set set = PreferenceChangeHandler.watchedKeys;
                ServiceStarter.refresh(settingsFragment.requireContext());
                settingsFragment.updatePermissionPreferences();
                settingsFragment.updateConfigErrors();
                return;
            }
            // Any other kind skips ServiceStarter.refresh and only updates the preference screen.
            default: {
                ActivityResult outcome = (ActivityResult) result;
                settingsFragment.updatePermissionPreferences();
                settingsFragment.updateConfigErrors();
                return;
            }
        }
    }

    @Override // androidx.preference.Preference.OnPreferenceClickListener
    public boolean onPreferenceClick(Preference it) {
        MainActivity.SettingsFragment settingsFragment = this.activity;
        // Every branch returns true, so the preference library treats the click as consumed.
        switch (this.kind) {
            case 0:
                // The request is launched only while the fragment reports that optimization is
                // still enabled, so a tap after the exemption is granted does nothing.
                if (!settingsFragment.isBatteryOptimizationDisabled()) {
                    try {
                        Context context;
                        settingsFragment.batteryOptimizationLauncher.launch(new Intent("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS",
                                Uri.parse("package:" + ((context = settingsFragment.getContext()) != null
                                ? context.getPackageName() : null))));
                    } catch (ActivityNotFoundException e3) {
                        // A device with no activity for this settings action is only logged, and
                        // the click still counts as handled.
                        Timber.e(e3);
                    }
                }
                return true;
            case 1: {
                // requireContext throws IllegalStateException when the fragment is not attached.
                Context context = settingsFragment.requireContext();
                AlertDialog alertDialog = new AlertDialog.Builder(context).setTitle(R.string.faq).create();
                TextView textView = new TextView(context);
                String string = context.getResources().getString(R.string.faq_version, "release", "1.4.3");
                // The flags overload of Html.fromHtml exists from API 24 on; older releases use
                // the one-argument form.
                textView.setText(Build.VERSION.SDK_INT >= 24 ? Html.fromHtml(string, Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(string));
                // The padding is in pixels, so the 32-pixel margin looks narrower on denser
                // screens.
                textView.setPadding(32, 32, 32, 32);
                alertDialog.setView(textView);
                alertDialog.show();
                return true;
            }
            case 2:
                settingsFragment.openFaqUrl("https://docs.example/docs/configuration/");
                return true;
            default:
                settingsFragment.openFaqUrl("https://docs.example/docs/faq/");
                return true;
        }
    }
}
