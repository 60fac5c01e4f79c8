// Stand-in for an R8-merged helper class under a Sentry name: D/F/E (emoji2 font loading, which no job reaches) only compile.
package io.sentry.config;

import android.content.Context;
import android.net.Uri;

import java.nio.MappedByteBuffer;

public class a_2 {
    public static MappedByteBuffer D(Context context, Uri uri) {
        return null;
    }

    public void F(Object result) {
    }

    public void E(Throwable throwable) {
    }
}
