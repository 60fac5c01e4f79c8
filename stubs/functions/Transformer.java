// Stands for kotlin.jvm.functions.Function1 under the name the compiled function objects use (apply = invoke).
package functions;

import kotlin.jvm.functions.Function1;

@SuppressWarnings("rawtypes")
public interface Transformer extends Function1 {
    Object apply(Object value);

    @Override
    default Object invoke(Object value) {
        return apply(value);
    }
}
