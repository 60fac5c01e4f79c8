// Stand-in for androidx.activity.ComponentActivity under a decompiled name; library internal that no job reaches; compiles only.
package app.base;

import androidx.activity.ComponentActivity;

public class BaseActivity extends ComponentActivity {
}
