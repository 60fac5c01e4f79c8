// Stand-in for kotlin.jvm.functions.Function0 under its decompiled name: produce() is invoke().
package functions;

import kotlin.jvm.functions.Function0;

public interface Producer extends Function0<Object> {
    Object produce();

    @Override
    default Object invoke() {
        return produce();
    }
}
