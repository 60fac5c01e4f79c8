// Stands for Kotlin's ContinuationImpl (the continuation of a compiled suspend function).
package continuations;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public abstract class ContinuationBase extends ContinuationImpl {
    @SuppressWarnings("unchecked")
    protected ContinuationBase(ContinuationBase completion) {
        super((Continuation<Object>) (Continuation<?>) completion);
    }
}
