/*
 * Dialog button callback that starts the runtime permission request for a fixed set of permissions
 * once the user agrees.
 */
package app.lorravel.service;

import android.content.DialogInterface;

import bk.appz.yakk.MainActivity;

import java.util.LinkedHashSet;

import timber.log.Timber;

public final class PermissionRequestClickListener implements DialogInterface.OnClickListener {
    public final LinkedHashSet permissions;
    public final MainActivity.SettingsFragment activity;

    public PermissionRequestClickListener(LinkedHashSet linkedHashSet, MainActivity.SettingsFragment settingsFragment) {
        this.permissions = linkedHashSet;
        this.activity = settingsFragment;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        Timber.i("User accepted permission request, launching permission request for %s", this.permissions);
        // The LinkedHashSet keeps insertion order, so the array handed to the launcher lists the
        // permissions in the order they were added; an empty set gives an empty array.
        this.activity.cameraPermissionLauncher.launch((String[]) this.permissions.toArray(new String[0]));
    }
}
