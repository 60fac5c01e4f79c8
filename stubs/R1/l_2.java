// Stands for kotlin.jvm.functions.Function1 under its obfuscated name (h = invoke).
package R1;

import kotlin.jvm.functions.Function1;

@SuppressWarnings("rawtypes")
public interface l_2 extends Function1 {
    Object h(Object value);

    @Override
    default Object invoke(Object value) {
        return h(value);
    }
}
