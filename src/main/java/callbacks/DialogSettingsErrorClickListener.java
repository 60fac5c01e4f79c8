package callbacks;

import android.content.Context;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;

import app.lorravel.service.DialogDismissListener;

import bk.appz.yakk.MainActivity;
import bk.appz.yakk.R;

import java.util.ArrayList;

/**
 * Click on the settings-error entry: shows every current error in a dialog, one paragraph each.
 */
public final class DialogSettingsErrorClickListener implements Preference.OnPreferenceClickListener {
    public final MainActivity.SettingsFragment fragment;
    public final int kind;
    /**
     * Kept by reference, so the dialog shows the list as it is at click time.
     */
    public final ArrayList<String> errors;

    public DialogSettingsErrorClickListener(MainActivity.SettingsFragment settingsFragment, int i, ArrayList<String> errors) {
        this.fragment = settingsFragment;
        this.kind = i;
        this.errors = errors;
    }

    @Override // androidx.preference.Preference.OnPreferenceClickListener
    public final boolean onPreferenceClick(Preference preference) {
        // requireContext throws IllegalStateException when the fragment is no longer attached.
        Context context = this.fragment.requireContext();
        new AlertDialog.Builder(context)
                .setTitle(context.getResources().getQuantityString(R.plurals.pref_error_title, this.errors.size()))
                .setMessage(TextUtils.join("\n\n", this.errors))
                .setPositiveButton("Close", new DialogDismissListener(1))
                .show();
        // true marks the click as handled.
        return true;
    }
}
