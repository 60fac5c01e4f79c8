/*
 * Static one-call wrappers over the platform ContentInfo.Builder and over WindowInsets
 * rounded-corner lookups.
 */
package app.lorravel.service;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContentInfo;
import android.view.RoundedCorner;
import android.view.WindowInsets;

public abstract class ContentInfoHelper {
    public static android.view.ContentInfo.Builder newContentInfoBuilder(ClipData clipData, int i) {
        return new android.view.ContentInfo.Builder(clipData, i);
    }

    public static RoundedCorner getTopLeftCorner(WindowInsets windowInsets) {
        // Position 0 is RoundedCorner.POSITION_TOP_LEFT; the result is null when the display has
        // no rounded corner there.
        return windowInsets.getRoundedCorner(0);
    }

    public static void setContentFlags(ContentInfo.Builder builder, int i) {
        builder.setFlags(i);
    }

    public static void setContentLinkUri(ContentInfo.Builder builder, Uri uri) {
        builder.setLinkUri(uri);
    }

    public static void setContentExtras(ContentInfo.Builder builder, Bundle bundle) {
        builder.setExtras(bundle);
    }

    public static RoundedCorner getTopRightCorner(WindowInsets windowInsets) {
        // Position 1 is RoundedCorner.POSITION_TOP_RIGHT, and the result is likewise null when no
        // corner exists.
        return windowInsets.getRoundedCorner(1);
    }
}
