// Stand-in for emoji2 FontRequestEmojiCompatConfig.FontRequestMetadataLoader; library internal that no job reaches; compiles only.
package app.emoji.font;

import android.content.Context;

import app.font.FontRequestResult;

public class FontLoader {
    public final Object lock = new Object();
    public io.sentry.config.a_2 callback;
    public Context context;

    public FontRequestResult fetchFont() {
        return null;
    }

    public void finish() {
    }
}
