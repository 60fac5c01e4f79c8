// Stand-in for kotlin.jvm.internal.FunctionReferenceImpl under its decompiled name (a bound method reference).
package reflection;

import kotlin.jvm.internal.FunctionReferenceImpl;

public class MethodReference extends FunctionReferenceImpl {
    public MethodReference(int arity, Object receiver, Class owner, String name, String signature, int flags) {
        super(arity, receiver, owner, name, signature, flags);
    }
}
