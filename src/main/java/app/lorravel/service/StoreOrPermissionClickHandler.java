/*
 * Handles two settings-screen clicks, chosen by kind. Kind 0 opens the app's store listing, and
 * every other kind works through the permissions that the settings fragment reports as missing.
 * The permission branch takes one route per click, in this order of priority: the overlay settings
 * screen, an explanatory dialog, or the system permission prompt.
 */
package app.lorravel.service;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.preference.Preference;

import bk.appz.yakk.MainActivity;

import androidx.appcompat.app.AlertDialog;

import androidx.fragment.app.Fragment;

import java.util.LinkedHashSet;

public final class StoreOrPermissionClickHandler implements Preference.OnPreferenceClickListener {
    public final int kind;
    public final MainActivity.SettingsFragment activity;
    public final Preference preference;

    public StoreOrPermissionClickHandler(MainActivity.SettingsFragment settingsFragment, Preference preference, int i) {
        this.kind = i;
        this.activity = settingsFragment;
        this.preference = preference;
    }

    @Override // androidx.preference.Preference.OnPreferenceClickListener
    public final boolean onPreferenceClick(Preference it) {
        switch (this.kind) {
            case 0: {
                Fragment fragment = this.activity;
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.app"));
                // Because the intent is limited to the store app's package, a device without that
                // app throws ActivityNotFoundException, which is caught below.
                intent.setPackage("com.android.vending");
                try {
                    fragment.startActivity(intent);
                } catch (ActivityNotFoundException unused) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this.preference.getContext());
                    builder.setTitle("Couldn't launch GooglePlay");
                    builder.setMessage("Can't leave review, GooglePlay is not installed!");
                    // DialogDismissListener kind 1 cancels the dialog when Close is tapped.
                    builder.setPositiveButton("Close", new DialogDismissListener(1));
                    builder.show();
                }
                return true;
            }
            default: {
                MainActivity.SettingsFragment settingsFragment = this.activity;
                LinkedHashSet missingPermissions = settingsFragment.getMissingPermissions();
                // The overlay permission comes first: while it is missing, no other permission is
                // requested from this click, and below API 29 the click does nothing.
                if (missingPermissions.contains("android.settings.action.MANAGE_OVERLAY_PERMISSION")) {
                    if (Build.VERSION.SDK_INT >= 29) {
                        Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION",
                                Uri.parse("package:" + this.preference.getContext().getPackageName()));
                        settingsFragment.overlayPermissionLauncher.launch(intent);
                    }
                } else if (settingsFragment.shouldShowRationaleForAny(missingPermissions)) {
                    // When any missing permission needs a rationale, the dialog is shown instead
                    // of the system prompt.
                    settingsFragment.showPermissionDialog(missingPermissions);
                } else {
                    // Otherwise all missing permissions are requested in a single prompt.
                    String[] array = (String[]) missingPermissions.toArray(new String[0]);
                    settingsFragment.cameraPermissionLauncher.launch(array);
                }
                return true;
            }
        }
    }
}
