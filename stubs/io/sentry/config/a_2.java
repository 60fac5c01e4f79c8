// Stand-in for an R8-merged helper class under a Sentry name: f = Preconditions.checkArgument, U = Result.throwOnFailure, P = setOf; D/F/E (emoji2 font loading, which no job reaches) only compile.
package io.sentry.config;

import android.content.Context;
import android.net.Uri;

import androidx.core.util.Preconditions;

import java.nio.MappedByteBuffer;
import java.util.Set;

import kotlin.ResultKt;
import kotlin.collections.SetsKt;

public class a_2 {
    public static void f(boolean expression, String message) {
        Preconditions.checkArgument(expression, message);
    }

    public static void U(Object result) {
        ResultKt.throwOnFailure(result);
    }

    public static Set P(Object... elements) {
        return SetsKt.setOf(elements);
    }

    public static MappedByteBuffer D(Context context, Uri uri) {
        return null;
    }

    public void F(Object result) {
    }

    public void E(Throwable throwable) {
    }
}
