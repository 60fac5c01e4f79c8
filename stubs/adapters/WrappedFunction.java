// Stands for a Kotlin lambda adapter around the provider future's transform.
package adapters;

import provider.ProviderFunction;

public final class WrappedFunction {
    public final ProviderFunction function;

    public WrappedFunction(int kind, ProviderFunction function) {
        this.function = function;
    }

    public Object apply(Object input) {
        return function.apply(input);
    }
}
