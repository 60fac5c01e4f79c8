// Stands for Kotlin's SuspendLambda (a compiled suspend block); the blocks here never suspend, so invokeSuspend runs
// the body to its end.
package continuations;

import coroutines.CoroutineContinuation;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

public abstract class SuspendBlock implements CoroutineContinuation {
    public final CoroutineContinuation completion;

    protected SuspendBlock(CoroutineContinuation completion) {
        this.completion = completion;
    }

    public abstract CoroutineContinuation create(CoroutineContinuation completion, Object value);

    public abstract Object invokeSuspend(Object result);

    @Override
    public CoroutineContext getContext() {
        return completion == null ? EmptyCoroutineContext.INSTANCE : completion.getContext();
    }

    @Override
    public void resumeWith(Object result) {
        invokeSuspend(result);
    }
}
