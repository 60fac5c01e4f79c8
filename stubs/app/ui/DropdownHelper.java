// Stand-in for Material DropdownMenuEndIconDelegate; library internal that no job reaches; compiles only.
package app.ui;

import android.widget.AutoCompleteTextView;

public class DropdownHelper {
    public AutoCompleteTextView autoCompleteView;
    public boolean popupShowing;

    public void updateState(boolean popupShowing) {
    }
}
