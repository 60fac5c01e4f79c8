// Stands for Kotlin's SuspendLambda (a compiled suspend block); the blocks here never suspend, so invokeSuspend runs
// the body to its end.
package continuations;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

public abstract class SuspendBlock implements Continuation<Object> {
    public final Continuation<Object> completion;

    protected SuspendBlock(Continuation<Object> completion) {
        this.completion = completion;
    }

    public abstract Continuation<Object> create(Continuation<Object> completion, Object value);

    public abstract Object invokeSuspend(Object result);

    @Override
    public CoroutineContext getContext() {
        return completion == null ? EmptyCoroutineContext.INSTANCE : completion.getContext();
    }

    @Override
    public void resumeWith(Object result) {
        // Unlike Kotlin, the completion is never resumed with the result.
        invokeSuspend(result);
    }
}
