// Stand-in for androidx.appcompat.app.AlertDialog.Builder under its decompiled name: its params (title, message)
// go to setTitle/setMessage when the dialog is shown; setButton is setPositiveButton.
package dialogs;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

public final class DialogBuilder extends AlertDialog.Builder {
    public final DialogParams params = new DialogParams();

    public DialogBuilder(Context context) {
        super(context);
    }

    public DialogBuilder setButton(CharSequence text, DialogInterface.OnClickListener listener) {
        setPositiveButton(text, listener);
        return this;
    }

    @Override
    public AlertDialog show() {
        setTitle(params.title);
        setMessage(params.message);
        return super.show();
    }
}
