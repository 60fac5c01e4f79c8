package app.lorravel.service;

import continuations.SuspendBlock;
import coroutines.CoroutineContinuation;
import app.camera.DispatchTask;
import kotlin.Unit;
import app.mjpeg.MjpegServer;
import scopes.TaskScope;

import kotlin.jvm.functions.Function2;

/**
 * Suspend block that rebinds the MJPEG server socket and then queues a follow-up task on its
 * executor.
 */
public final class ControllerStopContinuation extends SuspendBlock implements Function2 {
    public final MjpegServer controller;

    public ControllerStopContinuation(MjpegServer controller, CoroutineContinuation completion) {
        super(completion);
        this.controller = controller;
    }

    @Override
    public final CoroutineContinuation create(CoroutineContinuation completion, Object value) {
        return new ControllerStopContinuation(this.controller, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        TaskScope scopeValue = (TaskScope) scope;
        // A fresh instance is created per invocation so each run has its own completion.
        ControllerStopContinuation result = (ControllerStopContinuation) create((CoroutineContinuation) completion, scopeValue);
        Unit unit = Unit.INSTANCE;
        // The suspend body's return is ignored; callers always get Unit.
        result.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        io.sentry.config.a_2.U(result);
        // Rebind runs before the dispatch task is submitted, so that task sees the socket already
        // bound.
        controller.bindWithRetry(controller.serverSocket, 0);
        ControllerStopContinuation controllerStopContinuation = this;
        controllerStopContinuation.controller.executor.submit(new DispatchTask(22, controllerStopContinuation.controller));
        return Unit.INSTANCE;
    }
}
