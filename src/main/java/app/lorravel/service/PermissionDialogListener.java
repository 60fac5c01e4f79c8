/*
 * Dialog click listener whose kind picks the action. Kinds 0 and 1 close the CameraPreviewActivity
 * held in target. Any other kind treats target as a LinkedHashSet of permission names and logs
 * them as declined.
 */
package app.lorravel.service;

import android.content.DialogInterface;

import bk.appz.yakk.CameraPreviewActivity;

import kotlin.collections.CollectionsKt;

import java.util.LinkedHashSet;

import timber.log.Timber;

public final class PermissionDialogListener implements DialogInterface.OnClickListener {

    public final int kind;

    /**
     * The required type depends on kind; a mismatch fails with ClassCastException when the dialog
     * is clicked.
     */
    public final Object target;

    public PermissionDialogListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                ((CameraPreviewActivity) target).finish();
                return;
            case 1:
                ((CameraPreviewActivity) target).finish();
                return;
            default:
                // Joins every name with ", " and no limit, so a set of CAMERA and RECORD_AUDIO
                // logs "CAMERA, RECORD_AUDIO".
                String permissionsString = CollectionsKt.joinToString((LinkedHashSet) target, ", ", "", "", -1, "...", null);
                Timber.w("User opted out from granting permissions %s", permissionsString);
                return;
        }
    }
}
