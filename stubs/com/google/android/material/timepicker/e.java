// Stand-in for an obfuscated Material time-picker class (no such class in Material 1.4.0); library internal that no job reaches; compiles only.
package com.google.android.material.timepicker;

public class e {
    public void m() {
    }
}
