/*
 * Coroutine body that gets the process-wide camera provider for the controller's context and waits
 * up to ten seconds for it. The first caller creates the provider future under the holder's lock
 * and stores it in CameraProviderHolder.instance, so later calls reuse the same future. That
 * future is then transformed with a provider function bound to the context and run on a direct
 * executor. The transformed result is what the coroutine returns.
 */
package app.lorravel.service;

import android.content.Context;

import adapters.WrappedFunction;
import camera.Compat;
import camera.ContextConfigSource;
import continuations.SuspendBlock;
import kotlin.coroutines.Continuation;
import dispatch.DispatchResolver;
import dispatch.PreviewHolder;
import executors.DirectExecutor;
import executors.ExecutorUtils;
import futures.PendingResult;
import kotlin.ResultKt;
import kotlin.Unit;
import provider.CameraProviderHolder;
import provider.ProviderFunction;
import kotlinx.coroutines.CoroutineScope;
import transforms.FutureTransforms;

import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function2;

public final class CameraProviderContinuation extends SuspendBlock implements Function2 {
    public final YakkController service;

    public CameraProviderContinuation(YakkController controller, Continuation completion) {
        super(completion);
        this.service = controller;
    }

    @Override
    public final Continuation create(Continuation completion, Object value) {
        // Each start gets a fresh instance tied to the same controller; the passed value is not
        // kept.
        return new CameraProviderContinuation(this.service, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        CoroutineScope scopeValue = (CoroutineScope) scope;
        CameraProviderContinuation continuation = (CameraProviderContinuation) create((Continuation) completion, scopeValue);
        // Runs the body directly with Unit, so the blocking wait happens on the caller's thread.
        return continuation.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows a failed result before any work starts.
        ResultKt.throwOnFailure(result);
        CameraProviderHolder holder = CameraProviderHolder.instance;
        Context context = service.context;
        CameraProviderHolder instance = CameraProviderHolder.instance;
        PendingResult future;
        // Lazily create the shared provider future under the holder's lock
        synchronized (instance.lock) {
            future = instance.providerFuture;
            if (future == null) {
                ContextConfigSource configSource = new ContextConfigSource(context);
                // Only runs when no future exists yet. Holding the lock means two concurrent first
                // calls cannot create two providers.
                future = Compat.getFuture(new DispatchResolver(instance, 8, configSource));
                instance.providerFuture = future;
            }
        }
        ProviderFunction providerFunction = new ProviderFunction(0, context);
        WrappedFunction wrappedFunction = new WrappedFunction(8, providerFunction);
        DirectExecutor executor = ExecutorUtils.directExecutor();
        // The direct executor runs the transform on whichever thread completes the future. get
        // then blocks this call for at most ten seconds.
        return FutureTransforms.transform(future, new PreviewHolder(13, wrappedFunction), executor).get(10L, TimeUnit.SECONDS);
    }
}
