// Sentry stand-in (Sentry is not a dependency); library internal that no job reaches; compiles only. Stands for the replay ScreenshotRecorder.
package io.sentry.android.replay;

import android.graphics.Bitmap;

import java.util.concurrent.atomic.AtomicBoolean;

public class u_2 {
    public Bitmap U;
    public Object W;
    public ScreenshotRecorderCallback Q;
    public final AtomicBoolean Z = new AtomicBoolean();
    public final AtomicBoolean X = new AtomicBoolean();
}
