/*
 * Sets the active flag on one of two targets, chosen by kind: a Camera2Control for kind 0, or a
 * CaptureController for any other kind. For the control, it either fails the waiting option
 * request or pushes the queued update to the camera.
 */
package app.camera;

import app.camera.task.CameraControlException;
import app.camera.task.Tasks;

import app.concurrent.CompleterRef;

import app.device.CaptureController;
import app.device.Camera;

import app.future.Futures;

import app.work.TaskCall;

public final class ActiveStateTask implements Runnable {
    public final boolean active;
    public final Object target;
    public final int kind;

    public ActiveStateTask(Object method, boolean z, int i) {
        this.kind = i;
        this.target = method;
        this.active = z;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                Camera2Control camera2Control = (Camera2Control) this.target;
                // An unchanged flag is a no-op, so repeated calls neither fail nor resend a
                // request.
                if (camera2Control.active != this.active) {
                    camera2Control.active = this.active;
                    // Going inactive fails the outstanding completer with CameraControlException
                    // and drops it, so its caller is not left pending.
                    if (!this.active) {
                        CameraControlException cameraControlException = new CameraControlException("The camera control has became inactive.");
                        CompleterRef completerRef = camera2Control.pendingCompleter;
                        if (completerRef != null) {
                            completerRef.setException(cameraControlException);
                            camera2Control.pendingCompleter = null;
                            return;
                        }
                        return;
                    } else if (camera2Control.pendingUpdate) {
                        Camera camera = camera2Control.camera;
                        Futures.from(Tasks.toFuture(new TaskCall(22, camera))).addListener(new DispatchTask(0, camera2Control), camera2Control.executor);
                        camera2Control.pendingUpdate = false;
                        return;
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            default:
                CaptureController captureController = (CaptureController) this.target;
                boolean z = this.active;
                captureController.enabled = z;
                // A refresh happens only when enabling while the controller's state equals 4;
                // disabling just stores the flag.
                if (z && captureController.state == 4) {
                    captureController.refresh(false);
                    return;
                }
                return;
        }
    }
}
