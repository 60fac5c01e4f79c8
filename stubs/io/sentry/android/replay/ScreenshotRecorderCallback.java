// Sentry stand-in (Sentry is not a dependency); library internal that no job reaches; compiles only.
package io.sentry.android.replay;

import android.graphics.Bitmap;

public interface ScreenshotRecorderCallback {
    void v(Bitmap bitmap);
}
