// Stands for kotlin.coroutines.Continuation.
package coroutines;

import kotlin.coroutines.Continuation;

public interface CoroutineContinuation extends Continuation<Object> {
}
