// Stands for a lambda adapter to androidx.arch.core.util.Function (the provider future's transform).
package dispatch;

import androidx.arch.core.util.Function;

import adapters.WrappedFunction;

public final class PreviewHolder implements Function<Object, Object> {
    public final WrappedFunction function;

    public PreviewHolder(int kind, WrappedFunction function) {
        this.function = function;
    }

    @Override
    public Object apply(Object input) {
        return function.apply(input);
    }
}
