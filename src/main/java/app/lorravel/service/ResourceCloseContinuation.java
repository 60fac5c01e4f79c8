/*
 * Coroutine body that closes every Closeable in a ResourceHolder's list, in list order. It logs
 * each failure and continues, so one faulty resource does not keep the rest open. The body runs to
 * completion without suspending and returns Unit.
 */
package app.lorravel.service;

import continuations.SuspendBlock;
import kotlin.coroutines.Continuation;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;

import java.io.Closeable;
import java.util.List;

import kotlin.jvm.functions.Function2;

import timber.log.Timber;

public final class ResourceCloseContinuation extends SuspendBlock implements Function2 {
    public final ResourceHolder resources;

    public ResourceCloseContinuation(ResourceHolder resourceHolder, Continuation completion) {
        super(completion);
        this.resources = resourceHolder;
    }

    @Override
    public final Continuation create(Continuation completion, Object value) {
        return new ResourceCloseContinuation(this.resources, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        CoroutineScope scopeValue = (CoroutineScope) scope;
        ResourceCloseContinuation result = (ResourceCloseContinuation) create((Continuation) completion, scopeValue);
        Unit unit = Unit.INSTANCE;
        // The body's return value is discarded; Unit is returned either way, since the body never
        // suspends.
        result.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        ResourceHolder resources = this.resources;
        // Unchecked cast: the list must hold only Closeable items, or the loop throws
        // ClassCastException.
        for (Closeable closeable : (List<Closeable>) resources.closeables) {
            try {
                closeable.close();
            } catch (Exception e) {
                // Logs only the class's simple name, such as "Failed to close resource
                // FileInputStream".
                Timber.e(e, "Failed to close resource %s", closeable.getClass().getSimpleName());
            }
        }
        return Unit.INSTANCE;
    }
}
