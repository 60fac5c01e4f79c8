// Stands for kotlin.jvm.internal.FunctionReferenceImpl (an unbound function reference) under its obfuscated name.
package S1;

import kotlin.jvm.internal.FunctionReferenceImpl;

public abstract class g_2 extends FunctionReferenceImpl {
    protected g_2(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }
}
