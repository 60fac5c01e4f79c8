/*
 * Dialog button callback whose behavior depends on kind: kind 0 leaves the dialog open, and any
 * other kind cancels it.
 */
package app.lorravel.service;

import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnClickListener {
    public final int kind;

    public DialogDismissListener(int i) {
        this.kind = i;
    }

    private final void ignoreClick(DialogInterface dialog, int i) {}

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int i) {
        // The store-launch failure dialog uses kind 1 for its Close button.
        switch (this.kind) {
            case 0:
                break;
            case 1:
                dialog.cancel();
                break;
            default:
                dialog.cancel();
                return;
        }
    }
}
