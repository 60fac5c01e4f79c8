// Stands for kotlin.jvm.functions.Function0 under the name the code uses (get = invoke).
package util;

import kotlin.jvm.functions.Function0;

public interface Provider extends Function0<Object> {
    Object get();

    @Override
    default Object invoke() {
        return get();
    }
}
