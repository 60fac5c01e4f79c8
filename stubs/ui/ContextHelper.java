// Stand-in for androidx.activity.EdgeToEdge under its decompiled name: with activity 1.3.1 (no EdgeToEdge) it hands
// on to WindowCompat.setDecorFitsSystemWindows(window, false).
package ui;

import androidx.activity.ComponentActivity;
import androidx.core.view.WindowCompat;

public final class ContextHelper {
    public static void enableEdgeToEdge(ComponentActivity activity) {
        WindowCompat.setDecorFitsSystemWindows(activity.getWindow(), false);
    }
}
