/*
 * Mutable settings for the stream's timestamp overlay: whether it is drawn, where it is placed and
 * at which text size, with value-based equals, hashCode and toString over those three fields.
 */
package app.mjpeg;

import kotlin.jvm.internal.Intrinsics;

public final class MjpegStreamConfig {
    public boolean enableOverlay;

    /**
     * Two configs are equal when all three fields match; areEqual treats two null strings as
     * equal.
     */
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof app.mjpeg.MjpegStreamConfig)) {
            return false;
        }
        app.mjpeg.MjpegStreamConfig obj2 = (app.mjpeg.MjpegStreamConfig) obj;
        if (this.enableOverlay != obj2.enableOverlay) {
            return false;
        }
        if (!Intrinsics.areEqual(this.overlayPosition, obj2.overlayPosition)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.overlayTextSize, obj2.overlayTextSize)) {
            return false;
        }
        return true;
    }

    /**
     * Uses 1231 for true and 1237 for false, the same values as Boolean.hashCode, then folds in
     * the two strings with multiplier 31. A null position or text size throws NullPointerException
     * here, unlike in equals.
     */
    public final int hashCode() {
        int i;
        int iHashCode;
        boolean z = this.enableOverlay;
        if (z) {
            i = 1231;
        } else {
            i = 1237;
        }
        iHashCode = this.overlayPosition.hashCode();
        return this.overlayTextSize.hashCode() + (iHashCode + (i * 31)) * 31;
    }

    public final String toString() {
        boolean overlayEnabled = this.enableOverlay;
        String str = this.overlayPosition;
        String str2 = this.overlayTextSize;
        StringBuilder sb = new StringBuilder();
        sb.append("MJPEGStreamConfig(enableOverlay=");
        sb.append(overlayEnabled);
        sb.append(", overlayPosition=");
        sb.append(str);
        sb.append(", overlayTextSize=");
        sb.append(str2);
        sb.append(")");
        return sb.toString();
    }

    /**
     * The analyzer draws for top_left, top_right, bottom_left or bottom_right; any other value
     * draws no text.
     */
    public String overlayPosition;
    /**
     * large and small select their own sizes; any other value uses the default size.
     */
    public String overlayTextSize;
}
