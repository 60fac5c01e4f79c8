// Stand-in for kotlin.text.Charsets under its decompiled name: DEFAULT is Charsets.UTF_8.
package app.text;

import java.nio.charset.Charset;

import kotlin.text.Charsets;

public final class Encodings {
    public static final Charset DEFAULT = Charsets.UTF_8;
}
