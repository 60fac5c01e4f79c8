package app.lorravel.service;

import continuations.SuspendBlock;
import kotlin.coroutines.Continuation;
import app.camera.DispatchTask;
import kotlin.ResultKt;
import kotlin.Unit;
import app.mjpeg.MjpegServer;
import kotlinx.coroutines.CoroutineScope;

import kotlin.jvm.functions.Function2;

/**
 * Suspend block that rebinds the MJPEG server socket and then queues a follow-up task on its
 * executor.
 */
public final class MjpegServerStartContinuation extends SuspendBlock implements Function2 {
    public final MjpegServer server;

    public MjpegServerStartContinuation(MjpegServer server, Continuation completion) {
        super(completion);
        this.server = server;
    }

    /**
     * The value is not used: the new block carries only the server and the given completion.
     */
    @Override
    public final Continuation create(Continuation completion, Object value) {
        return new MjpegServerStartContinuation(this.server, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        CoroutineScope scopeValue = (CoroutineScope) scope;
        // A fresh instance is created per invocation so each run has its own completion.
        MjpegServerStartContinuation result = (MjpegServerStartContinuation) create((Continuation) completion, scopeValue);
        Unit unit = Unit.INSTANCE;
        // The suspend body's return is ignored; callers always get Unit.
        result.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failed result passed in is rethrown before the socket is touched.
        ResultKt.throwOnFailure(result);
        // Rebind runs before the dispatch task is submitted, so that task sees the socket already
        // bound.
        server.bindWithRetry(server.serverSocket, 0);
        // submit returns at once and its Future is dropped. This block does not wait for the task,
        // and an exception inside the task does not reach the caller.
        server.executor.submit(new DispatchTask(22, server));
        return Unit.INSTANCE;
    }
}
