// Stands for kotlinx.coroutines' launch builder (a null context and the defaults mask) and coroutineScope, as compiled
// Java calls them.
package scopes;

import coroutines.CoroutineContinuation;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

public final class CoroutineBuilders {
    private CoroutineBuilders() {
    }

    public static Job launch(CoroutineScope scope, CoroutineContext context,
            Function2<? super CoroutineScope, ? super Continuation<? super Unit>, ?> block, int defaults) {
        return BuildersKt.launch(scope, context == null ? EmptyCoroutineContext.INSTANCE : context,
                CoroutineStart.DEFAULT, block);
    }

    /** Runs the block in a child scope of the caller; returns its result or the suspension marker. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static Object runScoped(Function2 block, Continuation continuation) {
        return CoroutineScopeKt.coroutineScope(
                (Function2<CoroutineScope, Continuation<? super Object>, Object>) (scope, inner) ->
                        block.invoke((TaskScope) scope::getCoroutineContext, new CoroutineContinuation() {
                            @Override
                            public CoroutineContext getContext() {
                                return inner.getContext();
                            }

                            @Override
                            public void resumeWith(Object result) {
                                inner.resumeWith(result);
                            }
                        }),
                continuation);
    }
}
