package app.lorravel.service;

import continuations.SuspendBlock;
import coroutines.CoroutineContinuation;
import kotlin.Unit;
import scopes.TaskScope;

import java.io.Closeable;
import java.util.List;

import kotlin.jvm.functions.Function2;

import timber.log.Timber;

/**
 * Suspend block that closes every registered Closeable held by a ResourceHolder.
 */
public final class ResourceCloseContinuation extends SuspendBlock implements Function2 {
    public final ResourceHolder resources;

    public ResourceCloseContinuation(ResourceHolder resourceHolder, CoroutineContinuation completion) {
        super(completion);
        this.resources = resourceHolder;
    }

    @Override
    public final CoroutineContinuation create(CoroutineContinuation completion, Object value) {
        return new ResourceCloseContinuation(this.resources, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        TaskScope scopeValue = (TaskScope) scope;
        ResourceCloseContinuation result = (ResourceCloseContinuation) create((CoroutineContinuation) completion, scopeValue);
        Unit unit = Unit.INSTANCE;
        result.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        io.sentry.config.a_2.U(result);
        ResourceHolder resources = this.resources;
        // The list is cast to Closeable; any other element type fails with ClassCastException
        // here.
        for (Closeable closeable : (List<Closeable>) resources.closeables) {
            try {
                closeable.close();
            } catch (Exception e) {
                Timber.e(e, "Failed to close resource %s", closeable.getClass().getSimpleName());
            }
        }
        return Unit.INSTANCE;
    }
}
