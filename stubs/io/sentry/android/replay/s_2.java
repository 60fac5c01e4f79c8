// Sentry stand-in (Sentry is not a dependency); library internal that no job reaches; compiles only. Stands for a replay lambda.
package io.sentry.android.replay;

import android.graphics.Canvas;

public class s_2 {
    public s_2(u_2 recorder, int kind, Canvas canvas) {
    }
}
