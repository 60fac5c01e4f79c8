// Stand-in for android.text.Html's API 24 entry point under its decompiled name: fromHtml(String, int).
package html;

import android.text.Html;
import android.text.Spanned;

public final class HtmlApi24 {
    public static Spanned fromHtml(String source, int flags) {
        return Html.fromHtml(source, flags);
    }
}
