// Stand-in for androidx.appcompat.app.AlertController.AlertParams under its decompiled name: title and message.
package dialogs;

public final class DialogParams {
    public CharSequence title;
    public CharSequence message;
}
