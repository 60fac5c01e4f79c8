/*
 * Records a new capture-option request on a Camera2Control and pushes it to the camera immediately
 * when the control is active. Each control keeps only one outstanding request: a newer one fails
 * the previous completer with CameraControlException. The stored completer is later completed with
 * null by DispatchTask kind 0 once the camera future finishes, or failed by ActiveStateTask if the
 * control goes inactive first. The control's fields are updated here without taking its lock.
 */
package app.camera;

import app.camera.task.CameraControlException;
import app.camera.task.Tasks;

import app.concurrent.CompleterRef;

import app.device.Camera;

import app.future.Futures;

import app.work.TaskCall;

public final class OptionsApplyTask implements Runnable {
    public final Camera2Control control;
    public final CompleterRef completer;
    public final int kind;

    public OptionsApplyTask(Camera2Control camera2Control, CompleterRef completerRef, int i) {
        this.kind = i;
        this.control = camera2Control;
        this.completer = completerRef;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                Camera2Control camera2Control = this.control;
                CompleterRef completerRef = this.completer;
                // pendingUpdate is set first, so if the control is inactive, ActiveStateTask sends
                // the update once the control becomes active.
                camera2Control.pendingUpdate = true;
                CameraControlException cameraControlException = new CameraControlException("Camera2CameraControl was updated with new options.");
                // Failing the earlier completer before replacing it keeps that caller from being
                // left pending.
                CompleterRef previousCompleter = camera2Control.pendingCompleter;
                if (previousCompleter != null) {
                    previousCompleter.setException(cameraControlException);
                    camera2Control.pendingCompleter = null;
                }
                camera2Control.pendingCompleter = completerRef;
                // When active, the camera task is submitted now and pendingUpdate is cleared. When
                // inactive, the new completer simply waits in pendingCompleter.
                if (camera2Control.active) {
                    Camera camera = camera2Control.camera;
                    Futures.from(Tasks.toFuture(new TaskCall(22, camera))).addListener(new DispatchTask(0, camera2Control), camera2Control.executor);
                    camera2Control.pendingUpdate = false;
                    return;
                }
                return;
            // Runs the same sequence as kind 0: queue the update, fail the previous completer,
            // store the new one, and push it only while active.
            default:
                Camera2Control targetControl = this.control;
                CompleterRef newCompleter = this.completer;
                targetControl.pendingUpdate = true;
                CameraControlException updateException = new CameraControlException("Camera2CameraControl was updated with new options.");
                CompleterRef replacedCompleter = targetControl.pendingCompleter;
                if (replacedCompleter != null) {
                    replacedCompleter.setException(updateException);
                    targetControl.pendingCompleter = null;
                }
                targetControl.pendingCompleter = newCompleter;
                if (targetControl.active) {
                    Camera targetCamera = targetControl.camera;
                    Futures.from(Tasks.toFuture(new TaskCall(22, targetCamera))).addListener(new DispatchTask(0, targetControl), targetControl.executor);
                    targetControl.pendingUpdate = false;
                    return;
                }
                return;
        }
    }
}
