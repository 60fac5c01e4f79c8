// Stand-in for kotlin.jvm.functions.Function1<String, CharSequence> under its decompiled name.
package functions;

import kotlin.jvm.functions.Function1;

public interface SingleArgFunction extends Function1<String, CharSequence> {
}
