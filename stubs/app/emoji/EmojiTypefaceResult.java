// Stand-in for emoji2 MetadataRepo; library internal that no job reaches; compiles only.
package app.emoji;

import android.graphics.Typeface;

public class EmojiTypefaceResult {
    public EmojiTypefaceResult(Typeface typeface, Object metadata) {
    }
}
