// Stand-in for FontsContractCompat.FontInfo; library internal that no job reaches; compiles only.
package app.font;

import android.net.Uri;

public class FontRequestResult {
    public int statusCode;
    public Uri uri;
}
